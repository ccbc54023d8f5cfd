/*
 * Runs an ongoing training entry through add, edit and delete. The editor's date dialogs set the
 * start date. An end date is confirmed and then cleared by cancelling its dialog, so the saved
 * resume_trainings row keeps an empty edate. Returning the add result to the list reloads it and
 * shows the new row's name. A row click opens the editor on that row; saving the edit keeps the
 * empty end date. A confirmed delete then removes the row. Each editor is built from the intent
 * read from the list's shadow.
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
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeTrainAddAndDelActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeTrainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeTrainingTest extends AppTest {

    @Test
    public void addEditAndDeleteAnOngoingTraining() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeTrainActivity list = Robolectric.buildActivity(ResumeTrainActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_add_job_listView);
        waitFor(() -> rows.getVisibility() == View.GONE);

        Accounts.click(list.findViewById(R.id.ll_add_train_exp));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeTrainAddAndDelActivity editor = Robolectric.buildActivity(ResumeTrainAddAndDelActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.et_train_name)).setText("会计培训");
        Accounts.click(editor.findViewById(R.id.et_train_into));
        // Resumes.date sets the showing dialog's DatePicker and presses OK; the month passed here
        // is one-based and is shifted to DatePicker's zero-based month.
        Resumes.date(2013, 1, 2);
        // OK without moving the wheels keeps the date the picker opens at, the one just confirmed.
        Accounts.click(editor.findViewById(R.id.et_train_out));
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_ok).performClick();
        // The end field shows the same day as the start, formatted yyyy/MM/dd.
        assertEquals("2013/01/02", ((TextView) editor.findViewById(R.id.et_train_out)).getText().toString());
        Accounts.click(editor.findViewById(R.id.et_train_out));
        // Cancelling the reopened end dialog clears the end date, so the row saves with an empty
        // edate, as asserted below.
        Resumes.dialogWith(R.id.tp_time).findViewById(R.id.tv_cancle).performClick();
        ((EditText) editor.findViewById(R.id.et_train_content)).setText("初级会计实务");
        Accounts.click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);

        List<JsonObject> saved = StubServer.store().find("resume_trainings", "member_id", id);
        assertEquals(1, saved.size());
        JsonObject row = saved.get(0);
        assertEquals("会计培训", Store.str(row, "name"));
        assertEquals("初级会计实务", Store.str(row, "content"));
        // The start date is stored in the same slash format the field displays.
        assertEquals("2013/01/02", Store.str(row, "sdate"));
        assertEquals("", Store.str(row, "edate"));

        // The list reloads on this result, which has code 15 and an empty intent, and shows its
        // ListView once it has rows.
        shadowOf(list).receiveResult(add, 15, new Intent());
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("会计培训", ((TextView) first.findViewById(R.id.tv_trainName)).getText().toString());

        // Clicking the first row starts the editor for a result, with an intent that opens it on
        // that row.
        rows.performItemClick(first, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeTrainAddAndDelActivity editor2 = Robolectric.buildActivity(ResumeTrainAddAndDelActivity.class, edit).setup().get();
        // An ongoing training keeps its 至今 end, so it saves without touching the dates.
        ((EditText) editor2.findViewById(R.id.et_train_name)).setText("初级会计培训");
        Accounts.click(editor2.findViewById(R.id.tv_save));
        waitFor(editor2::isFinishing);
        // These asserts read the row fetched earlier, so they depend on the save updating it in
        // place.
        assertEquals("初级会计培训", Store.str(row, "name"));
        assertEquals("", Store.str(row, "edate"));

        // A third editor, built from the same edit intent, deletes the row; Resumes.confirm
        // presses the submit button of the yes/no dialog.
        ResumeTrainAddAndDelActivity editor3 = Robolectric.buildActivity(ResumeTrainAddAndDelActivity.class, edit).setup().get();
        Accounts.click(editor3.findViewById(R.id.ll_del_train_exp));
        Resumes.confirm();
        waitFor(editor3::isFinishing);
        assertTrue(StubServer.store().find("resume_trainings", "member_id", id).isEmpty());
    }
}
