/*
 * Tests the disability-certificate screens from list to editor to stored resume. The list screen
 * shows each certificate slot of the logged-in seeker's resume. Tapping a slot or the add row
 * starts an editor, and the test captures that intent and builds the editor itself. In the editor,
 * chooseDetail flips a row switch in the details RecyclerView, and saving writes the chosen detail
 * code into the stub server's resume record, which the test reads back. Each result is then handed
 * to the list through receiveResult so that the list reloads and shows the new detail text.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeCanJiInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeCanjiListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeDisabilityTest extends AppTest {

    /**
     * Edits slot 1 of a single-type certificate and checks both the stored code and the refreshed
     * list label.
     */
    @Test
    public void listAndEditTheCertificateEntry() {
        // Certificate number: type 4 (肢体残疾), level 2.
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        ResumeCanjiListActivity list = Robolectric.buildActivity(ResumeCanjiListActivity.class).setup().get();
        TextView name1 = list.findViewById(R.id.tv_canji_name1);
        // The list loads on its own, so the test waits until the slot title reads type name and
        // level name joined by a slash.
        waitFor(() -> "肢体残疾/二级".equals(name1.getText().toString()));
        // With this certificate the add row stays hidden, unlike the type 7 case in the next test,
        // where it is visible.
        assertEquals(View.GONE, list.findViewById(R.id.ll_add_canji_exp).getVisibility());

        Accounts.click(list.findViewById(R.id.ll_canji1));
        // Robolectric only records the started intent and does not launch it, so the editor is
        // built by hand from that same intent.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeCanJiInfoActivity editor = Robolectric.buildActivity(ResumeCanJiInfoActivity.class, edit).setup().get();
        TextView type = editor.findViewById(R.id.et_resume_canjiType);
        // Waiting for the type field makes sure the editor has loaded the slot before a detail is
        // chosen.
        waitFor(() -> "肢体残疾".equals(type.getText().toString()));
        // Per the asserts, position 1 saves "0402" here, and position 2 saves "0403" in the next
        // test.
        chooseDetail(editor, 1);
        Accounts.click(editor.findViewById(R.id.tv_save));
        // Saving runs on its own, so the editor finishing is the signal that the write has reached
        // the store.
        waitFor(editor::isFinishing);

        JsonObject resume = StubServer.store().first("resumes", "member_id", Store.str(user, "member_id"));
        assertEquals("0402", Store.str(resume, "disabled_detail1"));
        // Even a cancelled result makes the list reload, and the next wait depends on that.
        shadowOf(list).receiveResult(edit, Activity.RESULT_CANCELED, null);
        TextView detail1 = list.findViewById(R.id.tv_canji_type1);
        // Slot detail labels carry the "残疾等级描述：" prefix in front of the detail's name.
        waitFor(() -> "残疾等级描述：下肢功能障碍".equals(detail1.getText().toString()));
    }

    /**
     * Covers the add row for multi-type certificates, editing an existing slot without changes,
     * and saving a slot-2 detail in one-entry mode.
     */
    @Test
    public void addOpensTheNextSlotAndDetailsLandInTheEditedSlot() {
        // Type 7 (多重残疾): up to three entries; adding opens slot 2 with the list's bean.
        String several = Store.str(Resumes.logInSeeker("63010219900307123X71"), "member_id");
        ResumeCanjiListActivity list = Robolectric.buildActivity(ResumeCanjiListActivity.class).setup().get();
        TextView name1 = list.findViewById(R.id.tv_canji_name1);
        waitFor(() -> "多重残疾/一级".equals(name1.getText().toString()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_add_canji_exp).getVisibility());
        Accounts.click(list.findViewById(R.id.ll_add_canji_exp));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        // The "type" extra names the slot to edit, here 2, the next free one after slot 1.
        assertEquals(2, add.getIntExtra("type", 0));
        assertNotNull(add.getSerializableExtra("bean"));
        ResumeCanJiInfoActivity editor = Robolectric.buildActivity(ResumeCanJiInfoActivity.class, add).setup().get();
        // The save button starts out enabled in add mode.
        assertTrue(editor.findViewById(R.id.tv_save).isEnabled());
        // An entry's editor lists the slot's own detail, chosen, and saving keeps it.
        Resumes.setResume(several, "disabled_detail1", "0701");
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        waitFor(() -> "残疾等级描述：两种残疾".equals(((TextView) list.findViewById(R.id.tv_canji_type1)).getText().toString()));
        Accounts.click(list.findViewById(R.id.ll_canji1));
        Intent edit1 = shadowOf(list).getNextStartedActivityForResult().intent;
        ResumeCanJiInfoActivity editor1 = Robolectric.buildActivity(ResumeCanJiInfoActivity.class, edit1).setup().get();
        // layOut forces a layout pass so that the view holder at position 0 exists before it is
        // read.
        View row = layOut(editor1.findViewById(R.id.lv_canjiList)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("两种残疾", ((TextView) row.findViewById(R.id.tv_canji_content)).getText().toString());
        // The slot's saved detail appears first and is already switched on.
        assertTrue(((android.widget.Checkable) row.findViewById(R.id.iv_switch)).isChecked());
        Accounts.click(editor1.findViewById(R.id.tv_save));
        waitFor(editor1::isFinishing);
        // Saving without touching the switches leaves the stored detail as it was.
        assertEquals("0701", Store.str(StubServer.store().first("resumes", "member_id", several), "disabled_detail1"));

        // One-entry mode with a second entry: the detail chosen for slot 2 is saved in slot 2.
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        // "is_more_disable" "0" with a filled slot 2 sets up one-entry mode with a second entry;
        // slot 2 starts with an empty detail.
        Resumes.setResume(id, "is_more_disable", "0", "disabled_type1", "4", "disabled_level1", "2",
                "disabled_detail1", "0401", "disabled_type2", "1", "disabled_level2", "3", "disabled_detail2", "");
        ResumeCanjiListActivity list2 = Robolectric.buildActivity(ResumeCanjiListActivity.class).setup().get();
        TextView name2 = list2.findViewById(R.id.tv_canji_name2);
        // Slot 2 is titled from disabled_type2 "1" and disabled_level2 "3".
        waitFor(() -> "视力残疾/三级".equals(name2.getText().toString()));
        Accounts.click(list2.findViewById(R.id.ll_canji2));
        Intent edit = shadowOf(list2).getNextStartedActivityForResult().intent;
        ResumeCanJiInfoActivity editor2 = Robolectric.buildActivity(ResumeCanJiInfoActivity.class, edit).setup().get();
        RecyclerView details = editor2.findViewById(R.id.lv_canjiList);
        // The editor for slot 2 must list four details before position 2 can be chosen.
        waitFor(() -> details.getAdapter().getItemCount() == 4);
        chooseDetail(editor2, 2);
        Accounts.click(editor2.findViewById(R.id.tv_save));
        waitFor(editor2::isFinishing);
        JsonObject resume = StubServer.store().first("resumes", "member_id", id);
        assertEquals("0403", Store.str(resume, "disabled_detail2"));
        // Slot 1 keeps "0401", so the choice landed only in slot 2.
        assertEquals("0401", Store.str(resume, "disabled_detail1"));
    }

    /** Switches on the detail at position in the editor's list (its row radio, as a tap does). */
    private static void chooseDetail(ResumeCanJiInfoActivity editor, int position) {
        RecyclerView details = editor.findViewById(R.id.lv_canjiList);
        // Waits until the adapter holds more than position rows, so the row to be clicked exists.
        waitFor(() -> details.getAdapter().getItemCount() > position);
        // The click goes to the row's own switch, the same view a tap would hit.
        layOut(details).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_switch).performClick();
        // The condition is already true, so this call serves only to run whatever waitFor does
        // before its check, letting the click settle before the caller saves.
        waitFor(() -> true);
    }
}
