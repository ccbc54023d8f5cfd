/*
 * Tests the add, edit and delete cycle of one education entry. The list screen hides its ListView
 * while the seeker has no entries. The add row starts an editor whose dates, level and specialty
 * are set through the date dialog and wheel pickers. Saving writes a row to the stub store's
 * "resume_edus" table, and the list reloads once it is sent a result. Clicking a list item starts
 * an editor in edit mode, and a later editor built from that same intent deletes the entry after a
 * confirm dialog.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEduActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEduAddAndDelActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeEducationTest extends AppTest {

    @Test
    public void addEditAndDeleteAnEducationEntry() throws Exception {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeEduActivity list = Robolectric.buildActivity(ResumeEduActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_add_edu_listView);
        // With no entries the ListView is hidden, so GONE is the signal that the empty list has
        // loaded.
        waitFor(() -> rows.getVisibility() == View.GONE);

        // Add
        Accounts.click(list.findViewById(R.id.ll_add_edu_exp));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeEduAddAndDelActivity editor = Robolectric.buildActivity(ResumeEduAddAndDelActivity.class, add).setup().get();
        // The delete row is hidden in add mode.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_del_edu_exp).getVisibility());
        ((EditText) editor.findViewById(R.id.et_school_name)).setText("青海大学");
        Accounts.click(editor.findViewById(R.id.et_school_into));
        // The start date is confirmed as 2008/09/01, which is later stored as "sdate".
        Resumes.date(2008, 9, 1);
        // OK without moving the wheels keeps the date the picker opens at, the one just confirmed.
        Accounts.click(editor.findViewById(R.id.et_school_out));
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_ok).performClick();
        assertEquals("2008/09/01", ((TextView) editor.findViewById(R.id.et_school_out)).getText().toString());
        Accounts.click(editor.findViewById(R.id.et_school_out));
        // Cancelling the end-date dialog empties the field again: the saved "edate" is "" and the
        // list row reads "至今".
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_cancle).performClick();
        Accounts.click(editor.findViewById(R.id.et_school_xl));
        // Wheel position 5 is stored as education code "06".
        Resumes.pick(5);
        Accounts.click(editor.findViewById(R.id.et_school_zy));
        // The three-column path 0, 0, 1 picks specialty "080902", which is shown as "软件工程".
        Resumes.pick(0, 0, 1);
        assertEquals("软件工程", ((TextView) editor.findViewById(R.id.et_school_zy)).getText().toString());
        Accounts.click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);

        // Exactly one row must exist for this member after a single save.
        List<JsonObject> saved = StubServer.store().find("resume_edus", "member_id", id);
        assertEquals(1, saved.size());
        JsonObject row = saved.get(0);
        assertEquals("2008/09/01", Store.str(row, "sdate"));
        assertEquals("", Store.str(row, "edate"));
        assertEquals("06", Store.str(row, "eduation"));
        assertEquals("080902", Store.str(row, "specialty"));

        // Result code 12 is what the list reloads on here; the intent is empty.
        shadowOf(list).receiveResult(add, 12, new Intent());
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null);
        // The row view is built straight from the adapter, with no convertView, so no layout pass
        // is needed.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("2008/09/01 - 至今", ((TextView) first.findViewById(R.id.tv_edu_time)).getText().toString());
        assertEquals("软件工程", ((TextView) first.findViewById(R.id.tv_eduZY)).getText().toString());

        // Edit
        rows.performItemClick(first, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeEduAddAndDelActivity editor2 = Robolectric.buildActivity(ResumeEduAddAndDelActivity.class, edit).setup().get();
        ((EditText) editor2.findViewById(R.id.et_school_name)).setText("青海师范大学");
        Accounts.click(editor2.findViewById(R.id.et_school_out));
        Resumes.date(2012, 7, 1);
        Accounts.click(editor2.findViewById(R.id.tv_save));
        waitFor(editor2::isFinishing);
        // The edit is checked on the same row object read before, so the store is expected to
        // update that object in place.
        assertEquals("青海师范大学", Store.str(row, "name"));
        assertEquals("2012/07/01", Store.str(row, "edate"));
        // Fields left untouched in the editor, such as the specialty, keep their values.
        assertEquals("080902", Store.str(row, "specialty"));

        // Delete
        ResumeEduAddAndDelActivity editor3 = Robolectric.buildActivity(ResumeEduAddAndDelActivity.class, edit).setup().get();
        Accounts.click(editor3.findViewById(R.id.ll_del_edu_exp));
        // Deleting only happens after the confirm dialog is accepted.
        Resumes.confirm();
        waitFor(editor3::isFinishing);
        assertTrue(StubServer.store().find("resume_edus", "member_id", id).isEmpty());
    }
}
