package com.norronix.jobhunting_cdpfemt.train;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.R;

import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A logged-in job seeker: the users row registration leaves (schema.md) and the preferences that
 * HttpUtils.saveLogin and LoginActivity write.
 */
public final class Session {

    private Session() {
    }

    /** A job seeker of the area code (JJ_AREA) that registration took from the registry. */
    public static JsonObject seeker(String areaCode) {
        JsonObject u = new JsonObject();
        synchronized (StubServer.store()) {
            Store db = StubServer.store();
            String mobile = "139" + String.format("%08d", Integer.parseInt(db.newId()));
            u.addProperty("login_id", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("user_type", "2");
            u.addProperty("userName", "张三");
            u.addProperty("diminutive", "张三");
            u.addProperty("id_number", areaCode + "19900101123X");
            u.addProperty("code_value", areaCode);
            u.addProperty("token", "t" + mobile);
            db.insert("users", "member_id", u);
        }
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.sp_save_userId), Store.str(u, "member_id"))
                .putString(app.getString(R.string.sp_save_usertype), "2")
                .putString(app.getString(R.string.sp_save_token), Store.str(u, "token"))
                .putString(app.getString(R.string.sp_save_login), Store.str(u, "login_id"))
                .putString(app.getString(R.string.sp_save_iphone), Store.str(u, "mobile"))
                .putString(app.getString(R.string.sp_save_nickname), Store.str(u, "diminutive"))
                .putBoolean(app.getString(R.string.sp_save_islogin), true)
                .commit();
        return u;
    }
}
