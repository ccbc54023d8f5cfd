package com.norronix.jobhunting_cdpfemt.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Shared setup of the company tests: a registered company that is logged in, and the options picker. */
final class Companies {

    private Companies() {
    }

    /**
     * A users row as /com/regist/save leaves it (user_type 3, status "0"), and the preferences its
     * registration writes (RegisterAndUpdFinishActivity.onLoadResult).
     */
    static JsonObject logIn() {
        JsonObject u = new JsonObject();
        synchronized (StubServer.store()) {
            Store db = StubServer.store();
            String mobile = "138" + String.format("%08d", Integer.parseInt(db.newId()));
            u.addProperty("login_id", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("password", "e99a18c428cb38d5f260853678922e03");
            u.addProperty("user_type", "3");
            u.addProperty("diminutive", mobile);
            u.addProperty("status", "0");
            u.addProperty("token", "0123456789abcdef0123456789abcdef");
            db.insert("users", "member_id", u);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.sp_save_islogin), true)
                .putString(ctx.getString(R.string.sp_save_login), Store.str(u, "login_id"))
                .putString(ctx.getString(R.string.sp_save_userId), Store.str(u, "member_id"))
                .putString(ctx.getString(R.string.sp_save_usertype), "3")
                .putString(ctx.getString(R.string.sp_save_token), Store.str(u, "token"))
                .putString(ctx.getString(R.string.sp_save_iphone), Store.str(u, "mobile"))
                .commit();
        return u;
    }

    /** Waits for the options picker, chooses the given position on each level and confirms. */
    static void pick(int... positions) {
        List<View> views = new ArrayList<>();
        AppTest.waitFor(() -> {
            views.clear();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), views);
            }
            return views.stream().anyMatch(v -> v instanceof ListView);
        });
        List<ListView> lists = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) {
                lists.add((ListView) v);
            } else if (v instanceof TextView && v.hasOnClickListeners()) {
                buttons.add((TextView) v);
            }
        }
        for (int level = 0; level < positions.length; level++) {
            ListView list = lists.get(level);
            list.performItemClick(null, positions[level], positions[level]);
        }
        buttons.get(buttons.size() - 1).performClick();
    }

    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Taps a picture slot and answers the picture picker it opens with a small PNG file. */
    static void pickPicture(Activity a, int slot) {
        click(a.findViewById(slot));
        Intent pick = shadowOf(a).getNextStartedActivity();
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** A click through xUtils' @Event, which drops a click within 300 ms of the one before. */
    static void click(View v) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    static JsonObject row(String table, String field, String value) {
        synchronized (StubServer.store()) {
            return StubServer.store().first(table, field, value);
        }
    }
}
