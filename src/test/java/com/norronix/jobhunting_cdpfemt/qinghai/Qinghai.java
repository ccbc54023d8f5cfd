package com.norronix.jobhunting_cdpfemt.qinghai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Shared steps of the public-service tests: a logged-in user, typing, the option picker and the
 * picture picker.
 */
final class Qinghai {

    private Qinghai() {
    }

    /**
     * A users row as registration leaves it, and the preference keys the login writes
     * (HttpUtils.saveLogin, LoginActivity): the screens read sp_save_userId.
     */
    static JsonObject logIn(String userType) {
        Store db = StubServer.store();
        JsonObject user;
        synchronized (db) {
            user = Accounts.newUser(userType);
            user.addProperty("userName", "用户" + Store.str(user, "mobile").substring(7));
            user.addProperty("fwjg_id", "f630103");
            user.addProperty("fwjg_name", "城中区残疾人就业服务中心");
        }
        return Accounts.saveLogin(user);
    }

    static void click(Activity a, int id) {
        Accounts.click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and chooses the items of those texts, one a level, in the option picker it opens. */
    static void pick(Activity a, int id, String... items) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, id);
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), ListView.class) != null);
        View root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup columns = (ViewGroup) find(root, ListView.class).getParent();
        for (int level = 0; level < items.length; level++) {
            ListView list = (ListView) columns.getChildAt(level);
            for (int i = 0; i < list.getCount(); i++) {
                if (items[level].equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        TextView confirm = (TextView) ((ViewGroup) ((ViewGroup) columns.getParent()).getChildAt(0)).getChildAt(2);
        confirm.performClick();
    }

    /** Clicks the view and sets the date in the date picker it opens (month 1-12). */
    static void date(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picture picker the screen started with one new picture file, and waits for the upload. */
    static void givePicture(Activity a) throws IOException {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The progress dialog closes; the screen shares it with its other requests, so callers then wait until the form holds the URL.
        AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The item view at a position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        return AppTest.layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
