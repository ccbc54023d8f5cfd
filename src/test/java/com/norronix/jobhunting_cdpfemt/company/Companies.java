/*
 * Builds company-test fixtures directly in the stub server's store, so a test can start from a
 * known state without walking the screens. Each builder writes rows shaped like those the matching
 * endpoint leaves, holding the store's monitor while it writes; the lookups at the end take the
 * same lock. logIn and approved also make a company the logged-in user through Accounts.saveLogin.
 * The other helpers drive screens: pick works an open options-picker dialog, pickPicture answers a
 * picture request, item and shown fetch RecyclerView rows, and pureText reads a private field.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Shared setup of the company tests: a registered company that is logged in, and the options picker. */
final class Companies {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private Companies() {
    }

    /**
     * A users row as /com/regist/save leaves it (user_type 3, status "0"), and the preferences its
     * registration writes (RegisterAndUpdFinishActivity.onLoadResult).
     */
    static JsonObject logIn() {
        JsonObject u;
        // newUser and the edits that follow run under one lock, so any other code locking the
        // store sees the row only once it is complete.
        synchronized (StubServer.store()) {
            u = Accounts.newUser("3");
            u.addProperty("diminutive", Store.str(u, "mobile"));
            u.addProperty("status", "0");
            u.addProperty("token", "0123456789abcdef0123456789abcdef");
        }
        // saveLogin writes the session from the finished row, so it has to come after the edits
        // above.
        return Accounts.saveLogin(u);
    }

    /**
     * A logged-in company whose information was saved and whose certification the agency approved
     * (the companies row as /com/saveCompanyInfo and the audit leave it).
     */
    static JsonObject approved(String name) {
        // approved starts from logIn, so the company's member_id is the logged-in user's.
        JsonObject u = logIn();
        JsonObject c = new JsonObject();
        // The companies row is tied to the user by member_id, and its linkphone repeats the user's
        // mobile.
        c.addProperty("member_id", Store.str(u, "member_id"));
        c.addProperty("name", name);
        c.addProperty("provinceid", "630000");
        c.addProperty("cityid", "630100");
        c.addProperty("three_cityid", "630102");
        c.addProperty("hy", "01");
        c.addProperty("pr", "02");
        c.addProperty("mun", "02");
        c.addProperty("linkman", "李女士");
        c.addProperty("linktel", "0971-7654321");
        c.addProperty("linkphone", Store.str(u, "mobile"));
        c.addProperty("linkmail", "");
        c.addProperty("content", "单位简介");
        c.addProperty("address", "西宁市城东区八一路2号");
        // status "1" on the companies row marks the certification as approved.
        c.addProperty("status", "1");
        synchronized (StubServer.store()) {
            StubServer.store().table("companies").add(c);
        }
        return c;
    }

    /** A positions row as /com/companyJob/saveCompanyJob leaves a new post of the company. */
    static JsonObject post(JsonObject company, String name) {
        JsonObject p = new JsonObject();
        // A random UUID without dashes gives each post a 32-character id that does not clash with
        // other posts in the same test.
        p.addProperty("id", java.util.UUID.randomUUID().toString().replace("-", ""));
        // eid and member_id both hold the company's member_id; deliver later copies eid from the
        // post.
        p.addProperty("eid", Store.str(company, "member_id"));
        p.addProperty("member_id", Store.str(company, "member_id"));
        p.addProperty("status_id", "390");
        p.addProperty("datetime", "2026-12-01 09:00:00");
        p.addProperty("lastupdate", "2026-12-01 09:00:00");
        // The remaining fields are name-value pairs added in one loop; every value is a string,
        // including the empty ones.
        String[][] fields = {{"name", name}, {"type", "01"}, {"number_id", "02"}, {"salary", "03"},
                {"sdate", "2026-12-01"}, {"edate", "2027-06-30"}, {"only_disabled_kbn", "0"}, {"edu", "05"},
                {"exp_id", "03"}, {"description", "岗位职责"}, {"job1", "01"}, {"job1_son", "0101"},
                {"job_post", "010101"}, {"provinceid", "630000"}, {"cityid", "630100"}, {"three_cityid", "630104"},
                {"distype1", "4"}, {"distype2", ""}, {"distype3", ""}};
        for (String[] f : fields) {
            p.addProperty(f[0], f[1]);
        }
        synchronized (StubServer.store()) {
            StubServer.store().table("positions").add(p);
        }
        return p;
    }

    /**
     * A job seeker with a resume (users, resumes and resume_expects rows as registration and the
     * resume screens leave them).
     */
    static JsonObject seeker(String name, String edu, String exp, String salary, String expectJobIds, String three_cityid, String distype) {
        synchronized (StubServer.store()) {
            Store db = StubServer.store();
            JsonObject u = new JsonObject();
            // The mobile is 137 followed by the store's next id, zero-padded to eight digits: an
            // id of "42" gives 13700000042. newId must return a decimal string, or parseInt
            // throws.
            String mobile = "137" + String.format("%08d", Integer.parseInt(db.newId()));
            u.addProperty("login_id", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("user_type", "2");
            u.addProperty("userName", name);
            u.addProperty("diminutive", name);
            // insert gives the user a member_id, which the resume rows below copy.
            db.insert("users", "member_id", u);
            JsonObject r = new JsonObject();
            r.addProperty("member_id", Store.str(u, "member_id"));
            r.addProperty("name", name);
            r.addProperty("telphone", mobile);
            r.addProperty("edu", edu);
            r.addProperty("exp", exp);
            r.addProperty("disabled_type1", distype);
            r.addProperty("shieldstatus", "2");
            // The day in update_time grows with the number of resumes already stored, so later
            // seekers are newer: with two resumes already present, the day is 12.
            r.addProperty("update_time", "2026-12-" + (10 + db.table("resumes").size()) + " 10:00:00");
            db.table("resumes").add(r);
            JsonObject e = new JsonObject();
            e.addProperty("member_id", Store.str(u, "member_id"));
            e.addProperty("job_property", "01");
            e.addProperty("expectJobIds", expectJobIds);
            // job_name follows expectJobIds: an id starting with 0101 gets the first title, any
            // other id gets the second.
            e.addProperty("job_name", expectJobIds.startsWith("0101") ? "Java开发工程师" : "前台接待");
            e.addProperty("provinceid", "630000");
            // cityid is the first four characters of three_cityid followed by 00, so 630104 gives
            // 630100; three_cityid needs at least four characters.
            e.addProperty("cityid", three_cityid.substring(0, 4) + "00");
            e.addProperty("three_cityid", three_cityid);
            e.addProperty("salary", salary);
            db.table("resume_expects").add(e);
            return u;
        }
    }

    /** A deliveries row as the seeker's /user/delivery/saveUserIdJob leaves it. */
    static JsonObject deliver(JsonObject seeker, JsonObject post, String datetime) {
        JsonObject d = new JsonObject();
        d.addProperty("job_id", Store.str(post, "id"));
        d.addProperty("eid", Store.str(post, "eid"));
        d.addProperty("member_id", Store.str(seeker, "member_id"));
        d.addProperty("userid_job_type", "0");
        d.addProperty("datetime", datetime);
        d.addProperty("is_browse", "0");
        d.addProperty("is_feedback", "0");
        synchronized (StubServer.store()) {
            // insert assigns the delivery's id and returns the row, which the caller keeps.
            return StubServer.store().insert("deliveries", "id", d);
        }
    }

    /** A resume_collects row as /com/companyReceiveResume/updateCTalentpool leaves it. */
    static void collect(JsonObject company, JsonObject seeker, String collectTime) {
        JsonObject r = new JsonObject();
        r.addProperty("com_id", Store.str(company, "member_id"));
        r.addProperty("member_id", Store.str(seeker, "member_id"));
        r.addProperty("collectTime", collectTime);
        synchronized (StubServer.store()) {
            // Java picks between this row builder and the private view walker of the same name by
            // argument types.
            StubServer.store().insert("resume_collects", "id", r);
        }
    }

    /** A message_models row as /com/companyReceiveResume/updateCompanyMessageModel leaves it. */
    static void template(JsonObject company, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("member_id", Store.str(company, "member_id"));
        m.addProperty("messagemodel1", text);
        synchronized (StubServer.store()) {
            // The row is added directly rather than through insert, so it gets no generated id.
            StubServer.store().table("message_models").add(m);
        }
    }

    /** Waits for the options picker, chooses the given position on each level and confirms. */
    static void pick(int... positions) {
        // views is cleared on every poll, so each attempt reads the current dialog instead of
        // adding to the last one.
        List<View> views = new ArrayList<>();
        AppTest.waitFor(() -> {
            views.clear();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts, since the latest dialog may already be dismissed.
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), views);
            }
            // The picker counts as ready once its window holds at least one ListView.
            return views.stream().anyMatch(v -> v instanceof ListView);
        });
        List<ListView> lists = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        // Views come in depth-first order, so level n uses the n-th ListView found, and the
        // clickable texts keep their tree order.
        for (View v : views) {
            if (v instanceof ListView) {
                lists.add((ListView) v);
            } else if (v instanceof TextView && v.hasOnClickListeners()) {
                buttons.add((TextView) v);
            }
        }
        for (int level = 0; level < positions.length; level++) {
            ListView list = lists.get(level);
            // performItemClick with a null view passes the position as both position and id; only
            // the list's item-click listener sees the choice.
            list.performItemClick(null, positions[level], positions[level]);
        }
        // The last clickable TextView in tree order is clicked as the confirm button, even when
        // positions is empty; with no clickable text this throws IndexOutOfBoundsException.
        buttons.get(buttons.size() - 1).performClick();
    }

    /**
     * Adds v and then all its descendants, depth first, each parent before its children.
     */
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
        Accounts.click(a.findViewById(slot));
        // The tap must start an activity for the picture, and that intent is answered below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        // nanoTime in the name gives each call its own file in the cache directory.
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        } catch (IOException e) {
            // A write failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // receiveResult hands the file's Uri back to the activity as a successful pick for the
        // request matching this intent.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The view of a list's row, after laying the whole list out (tall enough for every row). */
    static View item(RecyclerView list, int position) {
        // The width is exactly 1080 and the height at most 20000, so the list lays out every row
        // that fits in that height; a row beyond it has no holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of a list's row as the screen shows it, scrolled into view. */
    static View shown(RecyclerView list, int position) {
        // scrollToPosition only requests a new layout, so the holder is polled until the row has
        // been laid out.
        list.scrollToPosition(position);
        AppTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The value a SimpleTextView row draws on its right (it has no getter). */
    static String pureText(View row) {
        try {
            // getDeclaredField looks only at the row's own class; a missing field or a failed
            // access becomes an AssertionError.
            java.lang.reflect.Field f = row.getClass().getDeclaredField("pureText");
            f.setAccessible(true);
            return (String) f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The company's talent-pool row for a job seeker, or null. */
    static JsonObject collected(String comId, String memberId) {
        synchronized (StubServer.store()) {
            // find returns the seeker's rows for every company; the loop returns the first whose
            // com_id matches, or null when none does.
            for (JsonObject r : StubServer.store().find("resume_collects", "member_id", memberId)) {
                if (comId.equals(Store.str(r, "com_id"))) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Reads under the store's lock, like collected, and returns the first row whose field equals
     * value.
     */
    static JsonObject row(String table, String field, String value) {
        synchronized (StubServer.store()) {
            return StubServer.store().first(table, field, value);
        }
    }
}
