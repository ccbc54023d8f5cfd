package com.norronix.jobhunting_cdpfemt.train;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A logged-in job seeker (Accounts): the users row registration leaves (schema.md) with the
 * training area's fields.
 */
public final class Session {

    private Session() {
    }

    /** A job seeker of the area code (JJ_AREA) that registration took from the registry. */
    public static JsonObject seeker(String areaCode) {
        JsonObject u;
        synchronized (StubServer.store()) {
            u = Accounts.newUser("2");
            u.addProperty("userName", "张三");
            u.addProperty("diminutive", "张三");
            u.addProperty("id_number", areaCode + "19900101123X");
            u.addProperty("code_value", areaCode);
            u.addProperty("token", "t" + Store.str(u, "mobile"));
        }
        return Accounts.saveLogin(u);
    }
}
