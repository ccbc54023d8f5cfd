package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.R;

import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The shell tests' users and data: rows put in the stand-in's Store the way registration and a
 * company's publishing leave them, and the preference keys a login writes (LoginActivity and
 * HttpUtils.saveLogin).
 */
final class Session {

    private Session() {
    }

    /** A users row as registration leaves it. */
    static JsonObject user(String userType, String name) {
        Store db = StubServer.store();
        synchronized (db) {
            JsonObject row = new JsonObject();
            String mobile = "138" + String.format("%08d", Integer.parseInt(db.newId()));
            row.addProperty("login_id", mobile);
            row.addProperty("mobile", mobile);
            row.addProperty("user_type", userType);
            row.addProperty("diminutive", name);
            row.addProperty("token", db.newId());
            return db.insert("users", "member_id", row);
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

    /** The preferences a login through LoginActivity leaves. */
    static void logIn(JsonObject user) {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.sp_save_islogin), true)
                .putString(ctx.getString(R.string.sp_save_userId), user.get("member_id").getAsString())
                .putString(ctx.getString(R.string.sp_save_usertype), user.get("user_type").getAsString())
                .putString(ctx.getString(R.string.sp_save_login), user.get("login_id").getAsString())
                .putString(ctx.getString(R.string.sp_save_iphone), user.get("mobile").getAsString())
                .putString(ctx.getString(R.string.sp_save_nickname), user.get("diminutive").getAsString())
                .putString(ctx.getString(R.string.sp_save_token), user.get("token").getAsString())
                .commit();
    }
}
