/*
 * Static helpers shared by the instructor area's tests. The seeding methods insert rows into the
 * stub server's store under its lock, shaped as the app's own calls would leave them. They return
 * the inserted row so tests can read its ids or change its fields. The view helpers wait for list
 * rows to exist, flatten a row's text, search a view tree by type and text, and drive the latest
 * options picker. Tests call logIn first so the app holds the seeded instructor's session before
 * any activity starts.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The seeded agency (seed-mechanism.json) and the rows other roles' calls leave in the Store
 *, for the instructor area's tests.
 */
final class Mechanism {

    /**
     * The seeded agency's key in the instructors table, also set as jjfwjgid on the projects and
     * store applications seeded here.
     */
    static final String AGENCY_ID = "8f14e45fceea167a5a36dedd4bea2543";
    /**
     * Member id of the seeded instructor user: logIn saves this user's row, and feedback rows are
     * looked up by it.
     */
    static final String MEMBER_ID = "800001";

    private Mechanism() {
    }

    /** Writes what the seeded instructor's login writes (HttpUtils.saveLogin and LoginActivity). */
    static void logIn() {
        // The user row is read under the store lock, the same lock each helper here takes for its
        // inserts.
        synchronized (db()) {
            Accounts.saveLogin(db().first("users", "member_id", MEMBER_ID));
        }
    }

    static Store db() {
        return StubServer.store();
    }

    static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        // Pairs are read as alternating key and value, so row("a", "1", "b", "2") gives a=1 and
        // b=2; an odd count fails on the last key with an index out of bounds.
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** A company that completed its information and sent its certificates (status "2"). */
    static JsonObject company(String name) {
        Store db = db();
        synchronized (db) {
            // The new id also builds the login and phone strings, so each company seeded gets
            // distinct ones.
            String memberId = db.newId();
            db.insert("users", "member_id", row("member_id", memberId, "login_id", "1390000" + memberId,
                    "mobile", "1390000" + memberId, "user_type", "3", "status", "0"));
            // The companies row is returned, not the users row, so callers can change its status,
            // as post does.
            return db.insert("companies", "member_id", row("member_id", memberId, "name", name,
                    "provinceid", "630000", "cityid", "630100", "three_cityid", "630102", "hy", "01",
                    "linkman", "王强", "linktel", "0971-6000000", "linkphone", "1390000" + memberId,
                    "address", "西宁市城东区建国路1号", "check_id", "http://127.0.0.1:8090/files/1/license.png",
                    "certId", "http://127.0.0.1:8090/files/2/idcard.png", "status", "2",
                    "lastupdate", "2026-12-16 10:00:00"));
        }
    }

    /** A training project organised by the seeded agency. */
    static JsonObject project(String name, String num) {
        Store db = db();
        synchronized (db) {
            // No project_id is given here; signUp reads it from the row this insert returns.
            return db.insert("train_projects", "project_id", row("project_name", name, "num", num,
                    "jjfwjgid", AGENCY_ID, "apply_start_time", "2026-12-01 00:00", "apply_end_time", "2026-12-31 00:00"));
        }
    }

    /** A job seeker's sign-up as /train/saveTrainPerson leaves it. */
    static JsonObject signUp(JsonObject project, String name) {
        Store db = db();
        synchronized (db) {
            // Each sign-up gets a fresh member id, so several can be made for one project.
            return db.insert("train_applies", "apply_id", row("project_id", Store.str(project, "project_id"),
                    "member_id", db.newId(), "name", name, "phone", "13912345678", "email", "a@b.cn",
                    "describe", "认真负责", "location", "西宁市", "experience", "做过两年客服", "position_will", "是",
                    "disabled_cardId", "63010219900101123411", "apply_time", "2026-12-16 09:00:00", "status", "0"));
        }
    }

    /** A person's application for a store, addressed to the seeded agency. */
    static JsonObject shop(String name) {
        Store db = db();
        synchronized (db) {
            // Each application points at the seeded agency through jjfwjgid and starts with
            // audit_status 0.
            return db.insert("shop_applies", "id", row("jjfwjgid", AGENCY_ID, "apply_type", "1", "name", name,
                    "id_card", "630102199001011234", "mobilephone", "13911112222", "telphone", "0971-1234567",
                    "email", "shop@b.cn", "apply_date", "2026-12-15 08:30:00", "audit_status", "0"));
        }
    }

    /** The view of a list's row, once the list shows at least that many rows. */
    static View row(RecyclerView list, int position) {
        // Each poll scrolls to the position once the adapter has enough items, so a row off screen
        // gets bound. Polling stops when a holder exists for it, and the holder is looked up again
        // after the wait.
        AppTest.waitFor(() -> {
            if (list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a row whose views are (key, value) TextViews, e.g. KeyValueViewBinder's. */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        // SimpleTextView is tested before TextView because it is cast as one; its shown text is
        // joined with its pureText field.
        if (view instanceof SimpleTextView) {
            text.append(((TextView) view).getText()).append(' ')
                    .append((String) ReflectionHelpers.getField(view, "pureText"));
        } else if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are flattened in order with a space after each, and the final trim drops
            // the trailing one, so a key and value pair reads as "key value".
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(text(group.getChildAt(i))).append(' ');
            }
        }
        return text.toString().trim();
    }

    /** In the latest options picker, chooses the item at position and confirms. */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker is searched from the window's decor view: the first ListView holds the
        // options, and the first TextView whose text is the confirm label is pressed.
        View root = dialog.getWindow().getDecorView();
        ListView options = find(root, ListView.class, null);
        // The wait lets the options finish loading past position; the click then passes position
        // as both the row and the id.
        AppTest.waitFor(() -> options.getAdapter().getCount() > position);
        options.performItemClick(null, position, position);
        find(root, TextView.class, "确定").performClick();
    }

    /** The first view of that type (and text, when given) under root. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // With text given, the first view of the type is cast to TextView, so a type that is not a
        // TextView fails there.
        if (type.isInstance(root) && (text == null
                || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The search is depth first with children in order: the first match wins, and null comes
        // back when none matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A job seeker with a resume (basic information, disability entry, expectation) as the resume calls leave it. */
    static JsonObject seeker(String name, String disabledType, String jobName) {
        Store db = db();
        synchronized (db) {
            String memberId = db.newId();
            // Seekers get user_type 2 where company() uses 3, and their login and phone strings
            // are built from the new id.
            db.insert("users", "member_id", row("member_id", memberId, "login_id", "1380000" + memberId,
                    "mobile", "1380000" + memberId, "user_type", "2", "diminutive", name, "userName", name));
            // The job name goes on the expectation row and the disability type on the resume row;
            // all three rows share the member id.
            db.insert("resume_expects", "member_id", row("member_id", memberId, "job_property", "01",
                    "expectJobIds", "0101", "job_name", jobName, "provinceid", "630000", "cityid", "630100",
                    "three_cityid", "630102", "salary", "03", "status", "01"));
            return db.insert("resumes", "member_id", row("member_id", memberId, "name", name, "sex", "1",
                    "telphone", "1380000" + memberId, "edu", "12", "exp", "03", "disabled_type1", disabledType,
                    "update_time", "2026-12-10 09:00:00"));
        }
    }

    /** An approved company's published post, as the publish call leaves it. */
    static JsonObject post(String companyName, String name) {
        Store db = db();
        // company() takes the store lock itself and returns before this block. Its status is then
        // set to 1 under the lock, so the post's owner is stored as approved.
        JsonObject company = company(companyName);
        synchronized (db) {
            company.addProperty("status", "1");
            String memberId = Store.str(company, "member_id");
            // eid and member_id both hold the company's member id.
            return db.insert("positions", "id", row("eid", memberId, "member_id", memberId, "name", name,
                    "type", "01", "number_id", "02", "salary", "03", "sdate", "2026-12-01", "edate", "2027-01-31",
                    "only_disabled_kbn", "1", "edu", "05", "exp_id", "02", "description", "负责客户咨询",
                    "job1", "01", "job1_son", "0101", "job_post", "010101", "provinceid", "630000",
                    "cityid", "630100", "three_cityid", "630102", "distype1", "4", "status_id", "390",
                    "lastupdate", "2026-12-12 08:00:00", "datetime", "2026-12-12 08:00:00"));
        }
    }
}
