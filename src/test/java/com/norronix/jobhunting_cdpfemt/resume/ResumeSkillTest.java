/*
 * Drives one skill through the list screen and its editor: add, edit and delete. An empty list
 * hides its ListView, and the add button starts the editor for a result. Saving writes one
 * resume_skills row holding the name, a mastery code and a mastery name. Handing a result back
 * makes the list reload. A row click reopens the editor showing the saved level, and choosing
 * another level updates the same row. The delete button, once its dialog is confirmed, removes the
 * row. Robolectric does not launch started activities, so each started intent is read from the
 * list's shadow and built by hand.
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
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeJiNengAddInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeJiNengListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeSkillTest extends AppTest {

    @Test
    public void addEditAndDeleteASkill() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeJiNengListActivity list = Robolectric.buildActivity(ResumeJiNengListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_add_jineng_listView);
        // An empty list is shown by hiding the ListView, so waiting for GONE means the first load
        // has finished.
        waitFor(() -> rows.getVisibility() == View.GONE);

        Accounts.click(list.findViewById(R.id.ll_add_jineng_exp));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeJiNengAddInfoActivity editor = Robolectric.buildActivity(ResumeJiNengAddInfoActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.et_jineng_name)).setText("Excel");
        Accounts.click(editor.findViewById(R.id.ll_canji_chiose3));
        Accounts.click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);

        List<JsonObject> saved = StubServer.store().find("resume_skills", "member_id", id);
        assertEquals(1, saved.size());
        JsonObject row = saved.get(0);
        assertEquals("Excel", Store.str(row, "name"));
        // The store keeps the chosen level both as a code and as its display name; both are
        // asserted.
        assertEquals("42", Store.str(row, "masteryDegree"));
        assertEquals("熟练", Store.str(row, "masteryDegreeName"));

        // Handing the list a result for the add request makes it load again, and the ListView
        // turns visible with an adapter once a row exists.
        shadowOf(list).receiveResult(add, 0, null);
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null);
        View first = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(first, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeJiNengAddInfoActivity editor2 = Robolectric.buildActivity(ResumeJiNengAddInfoActivity.class, edit).setup().get();
        // The editor opened from a row shows the stored level name, not its code.
        assertEquals("熟练", ((TextView) editor2.findViewById(R.id.et_jineng_level)).getText().toString());
        Accounts.click(editor2.findViewById(R.id.ll_canji_chiose4));
        Accounts.click(editor2.findViewById(R.id.tv_save));
        waitFor(editor2::isFinishing);
        // These asserts read the object fetched before the edit, so they depend on the store
        // updating that row in place.
        assertEquals("43", Store.str(row, "masteryDegree"));
        assertEquals("精通", Store.str(row, "masteryDegreeName"));

        // The edit intent is reused to open a third editor on the same row, this time to delete
        // it.
        ResumeJiNengAddInfoActivity editor3 = Robolectric.buildActivity(ResumeJiNengAddInfoActivity.class, edit).setup().get();
        Accounts.click(editor3.findViewById(R.id.ll_del_jineng_exp));
        Resumes.confirm();
        waitFor(editor3::isFinishing);
        assertTrue(StubServer.store().find("resume_skills", "member_id", id).isEmpty());
    }
}
