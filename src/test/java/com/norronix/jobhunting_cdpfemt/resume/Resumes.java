package com.norronix.jobhunting_cdpfemt.resume;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** A job seeker for the resume tests (a users row as registration leaves it, logged in), and the resume screens' dialogs. */
final class Resumes {

    private Resumes() {
    }

    /**
     * Inserts a job seeker (user_type "2") whose id_number is idNumber and writes the preference
     * keys that HttpUtils.saveLogin and LoginActivity write. Returns the users row.
     */
    static JsonObject logInSeeker(String idNumber) {
        Store db = StubServer.store();
        JsonObject row;
        synchronized (db) {
            row = Accounts.newUser("2");
            row.addProperty("userName", "张三");
            row.addProperty("diminutive", "张三");
            row.addProperty("id_number", idNumber);
        }
        return Accounts.saveLogin(row);
    }

    /**
     * Sets fields of the member's resumes row (created with only member_id when missing), as the
     * registration and the save calls leave them (given as name, value, ...).
     */
    static JsonObject setResume(String memberId, String... fieldsAndValues) {
        Store db = StubServer.store();
        synchronized (db) {
            JsonObject row = db.first("resumes", "member_id", memberId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("member_id", memberId);
                db.table("resumes").add(row);
            }
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                row.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            return row;
        }
    }

    /** The options picker that is showing (the pickerview stand-in's dialog: lists in a dialog), or null. */
    static android.app.Dialog picker() {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = dialogs.get(i);
            List<android.widget.ListView> lists = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), lists, new ArrayList<>());
            if (dialog.isShowing() && !lists.isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the options picker, chooses the item at each level's position, and confirms. */
    static void pick(int... positions) {
        AppTest.waitFor(() -> picker() != null);
        List<android.widget.ListView> lists = new ArrayList<>();
        List<android.widget.TextView> texts = new ArrayList<>();
        collect(picker().getWindow().getDecorView(), lists, texts);
        for (int level = 0; level < positions.length; level++) {
            android.widget.ListView list = lists.get(level);
            list.performItemClick(null, positions[level], positions[level]);
        }
        for (android.widget.TextView text : texts) {
            if ("确定".equals(text.getText().toString())) {
                text.performClick();
            }
        }
    }

    /** The showing dialog that holds the view id (the latest such), or null. */
    static android.app.Dialog dialogWith(int viewId) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** In the date dialog that is showing (dialog_select_birthday), turns the picker to the date and confirms. */
    static void date(int year, int month, int day) {
        android.app.Dialog dialog = dialogWith(R.id.tp_time);
        ((android.widget.DatePicker) dialog.findViewById(R.id.tp_time)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Clicks save with the stand-in stopped, waits for the failure toast and returns whether save
     * is enabled again; the stand-in then starts afresh (a new store).
     */
    static boolean enabledAfterFailedSave(android.view.View save) throws java.io.IOException {
        StubServer.stop();
        try {
            Accounts.click(save);
            AppTest.waitFor(() -> "服务器连接失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            return save.isEnabled();
        } finally {
            StubServer.start();
        }
    }

    /** Confirms the yes/no dialog that is showing (dialog_yesorno_title). */
    static void confirm() {
        dialogWith(R.id.sumbit).findViewById(R.id.sumbit).performClick();
    }

    private static void collect(android.view.View view, List<android.widget.ListView> lists,
                                List<android.widget.TextView> texts) {
        if (view instanceof android.widget.ListView) {
            lists.add((android.widget.ListView) view);
        } else if (view instanceof android.widget.TextView) {
            texts.add((android.widget.TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lists, texts);
            }
        }
    }

    /** A row of table for the member, as the app's save call leaves it (fields given as name, value, ...). */
    static JsonObject addEntry(String table, String memberId, String... fieldsAndValues) {
        Store db = StubServer.store();
        JsonObject row = new JsonObject();
        row.addProperty("member_id", memberId);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        synchronized (db) {
            return db.insert(table, "id", row);
        }
    }
}
