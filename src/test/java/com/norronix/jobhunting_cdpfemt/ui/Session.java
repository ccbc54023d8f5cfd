package com.norronix.jobhunting_cdpfemt.ui;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The shell tests' users and data: rows put in the stand-in's Store the way registration and a
 * company's publishing leave them (Accounts.saveLogin logs them in).
 */
final class Session {

    private Session() {
    }

    /** A users row as registration leaves it, under the name. */
    static JsonObject user(String userType, String name) {
        Store db = StubServer.store();
        synchronized (db) {
            JsonObject row = Accounts.newUser(userType);
            row.addProperty("diminutive", name);
            row.addProperty("token", db.newId());
            return row;
        }
    }

    /** A company user with its certified companies row. */
    static JsonObject company(String name) {
        JsonObject user = user("3", name);
        JsonObject company = new JsonObject();
        company.addProperty("member_id", user.get("member_id").getAsString());
        company.addProperty("name", name);
        company.addProperty("logo", "http://127.0.0.1:8090/files/logo/" + user.get("member_id").getAsString() + ".png");
        company.addProperty("status", "1");
        StubServer.store().insert("companies", "member_id", company);
        return user;
    }

    /** An agency's instructor account with its instructors row (administrators create both). */
    static JsonObject agency(String name) {
        JsonObject user = user("5", name);
        JsonObject agency = new JsonObject();
        agency.addProperty("member_id", user.get("member_id").getAsString());
        agency.addProperty("dwmc", name);
        StubServer.store().insert("instructors", "id", agency);
        return user;
    }

    /** A valid post of the company, as /com/companyJob/saveCompanyJob leaves it. */
    static JsonObject post(JsonObject company, String name, String jobPost, String lastupdate) {
        Store db = StubServer.store();
        synchronized (db) {
            JsonObject row = new JsonObject();
            row.addProperty("id", db.newId());
            row.addProperty("eid", company.get("member_id").getAsString());
            row.addProperty("member_id", company.get("member_id").getAsString());
            row.addProperty("name", name);
            row.addProperty("salary", "03");
            row.addProperty("job_post", jobPost);
            row.addProperty("status_id", "390");
            row.addProperty("lastupdate", lastupdate);
            row.addProperty("datetime", lastupdate);
            return db.insert("positions", "id", row);
        }
    }
}
