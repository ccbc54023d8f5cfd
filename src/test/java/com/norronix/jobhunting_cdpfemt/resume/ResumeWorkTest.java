/*
 * Runs a work-experience entry through add, edit and delete. The company and position fields are
 * filled in. The start-date dialog is cancelled once, then confirmed at today, then set to a
 * chosen day. An end date is confirmed and then cleared by cancelling, so the saved resume_works
 * row keeps an empty edate. Returning the add result reloads the list, which shows the company
 * name. A row click opens the editor, where changing only the company keeps the empty end date. A
 * confirmed delete removes the row.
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
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeWorkAddAndDelActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeWorkListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeWorkTest extends AppTest {

    @Test
    public void addEditAndDeleteAWorkEntry() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeWorkListActivity list = Robolectric.buildActivity(ResumeWorkListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_add_job_listView);
        waitFor(() -> rows.getVisibility() == View.GONE);

        Accounts.click(list.findViewById(R.id.ll_add_job_exp));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeWorkAddAndDelActivity editor = Robolectric.buildActivity(ResumeWorkAddAndDelActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.et_work_name)).setText("文员");
        ((EditText) editor.findViewById(R.id.et_compayName)).setText("西宁某公司");
        // Closed once, the picker opens at today again, and OK without moving the wheels takes it.
        Accounts.click(editor.findViewById(R.id.et_work_into));
        // Cancelling here only closes the dialog; the next open shows the default date again.
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_cancle).performClick();
        Accounts.click(editor.findViewById(R.id.et_work_into));
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_ok).performClick();
        // The expected text is today's date in the field's yyyy/MM/dd format, computed when the
        // assert runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                ((TextView) editor.findViewById(R.id.et_work_into)).getText().toString());
        // The start field is reopened to replace today with a fixed day through Resumes.date.
        Accounts.click(editor.findViewById(R.id.et_work_into));
        Resumes.date(2013, 1, 2);
        // OK without moving the wheels keeps the date the picker opens at, the one just confirmed.
        Accounts.click(editor.findViewById(R.id.et_work_out));
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_ok).performClick();
        assertEquals("2013/01/02", ((TextView) editor.findViewById(R.id.et_work_out)).getText().toString());
        Accounts.click(editor.findViewById(R.id.et_work_out));
        // Cancelling the reopened end dialog clears the end date, which is why edate is saved
        // empty.
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_cancle).performClick();
        ((EditText) editor.findViewById(R.id.et_posts_content)).setText("整理档案");
        Accounts.click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);

        List<JsonObject> saved = StubServer.store().find("resume_works", "member_id", id);
        assertEquals(1, saved.size());
        JsonObject row = saved.get(0);
        // job_name holds the position typed into et_work_name, while name holds the company.
        assertEquals("文员", Store.str(row, "job_name"));
        assertEquals("西宁某公司", Store.str(row, "name"));
        assertEquals("2013/01/02", Store.str(row, "sdate"));
        assertEquals("", Store.str(row, "edate"));

        // This result, with code 11 and an empty intent, makes the list reload and show the new
        // row.
        shadowOf(list).receiveResult(add, 11, new Intent());
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null);
        View first = rows.getAdapter().getView(0, null, rows);
        // Each list row shows the company name, not the position.
        assertEquals("西宁某公司", ((TextView) first.findViewById(R.id.tv_workName)).getText().toString());

        rows.performItemClick(first, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeWorkAddAndDelActivity editor2 = Robolectric.buildActivity(ResumeWorkAddAndDelActivity.class, edit).setup().get();
        ((EditText) editor2.findViewById(R.id.et_compayName)).setText("海东某公司");
        Accounts.click(editor2.findViewById(R.id.tv_save));
        waitFor(editor2::isFinishing);
        assertEquals("海东某公司", Store.str(row, "name"));
        assertEquals("", Store.str(row, "edate"));

        // A third editor on the same row deletes it after Resumes.confirm accepts the yes/no
        // dialog.
        ResumeWorkAddAndDelActivity editor3 = Robolectric.buildActivity(ResumeWorkAddAndDelActivity.class, edit).setup().get();
        Accounts.click(editor3.findViewById(R.id.ll_del_job_exp));
        Resumes.confirm();
        waitFor(editor3::isFinishing);
        assertTrue(StubServer.store().find("resume_works", "member_id", id).isEmpty());
    }
}
