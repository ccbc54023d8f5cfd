/*
 * Drives the staff roster of a star-evaluation form. The form starts the roster with an assess_id
 * extra, and the roster starts a person screen to add and later edit a staff member. A save
 * without a job type is refused with a toast. After the job type and a certificate picture are
 * given, the row lands in assessment_staff under that id as apply_id. Back on the restarted roster
 * the test checks the row texts, edits the phone and deletes the row. Each server change is
 * awaited with waitFor.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.pick;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.row;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.PersonnelNameInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.PersonnelNameListActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvauateInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

public class StaffTest extends AppTest {

    @Test
    public void staffMemberIsAddedEditedAndDeleted() throws Exception {
        Qinghai.logIn("3");
        StarEvauateInfoActivity form = Robolectric.buildActivity(StarEvauateInfoActivity.class,
                new Intent().putExtra("status", "1")).setup().get();
        click(form, R.id.personLrTv);
        // Started with a plain start rather than for a result; the assess_id extra is what ties
        // staff rows to the assessment.
        Intent toRoster = shadowOf(form).getNextStartedActivity();
        String assessId = toRoster.getStringExtra("assess_id");
        ActivityController<PersonnelNameListActivity> screen =
                Robolectric.buildActivity(PersonnelNameListActivity.class, toRoster).setup();
        PersonnelNameListActivity roster = screen.get();
        waitFor(() -> roster.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(roster, R.id.tv_add);
        Intent add = shadowOf(roster).getNextStartedActivity();
        // Paused and stopped while the person screen covers the roster, and restarted once it
        // finishes.
        screen.pause().stop();
        PersonnelNameInfoActivity person = Robolectric.buildActivity(PersonnelNameInfoActivity.class, add).setup().get();
        type(person, R.id.nameEt, "孙七");
        type(person, R.id.iphoneEt, "13900005555");
        type(person, R.id.idCardEt, "63010219850101121112");
        click(person, R.id.tv_save);
        // The check runs at once, so the missing job type is rejected before any request, and the
        // screen stays open for the later save.
        assertEquals("岗位类型不能为空", ShadowToast.getTextOfLatestToast());
        pick(person, R.id.jobTv, "保健按摩技师");
        click(person, R.id.zgzIv);
        Qinghai.givePicture(person);
        // Waits until the uploaded URL is held in certificatePic, since givePicture only waits for
        // the dialog.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(person, "certificatePic")));
        click(person, R.id.tv_save);
        waitFor(person::isFinishing);
        // The staff row's apply_id equals the assess_id the form passed to the roster.
        JsonObject saved = StubServer.store().first("assessment_staff", "apply_id", assessId);
        // person_type is stored as 3 although no step here picks it.
        assertEquals("3", Store.str(saved, "person_type"));
        // The certificate upload is the only files row, and its URL becomes massage_certificate.
        assertEquals(Store.str(StubServer.store().table("files").get(0), "file_url"), Store.str(saved, "massage_certificate"));

        screen.restart().resume();
        RecyclerView rows = roster.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The row shows blindness and sex labels that the person screen never asked for.
        assertEquals("是否盲人：是", ((TextView) row(rows, 0).findViewById(R.id.isCJTv)).getText().toString());
        assertEquals("性别：男", ((TextView) row(rows, 0).findViewById(R.id.sexTv)).getText().toString());
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        PersonnelNameInfoActivity edit = Robolectric.buildActivity(PersonnelNameInfoActivity.class,
                shadowOf(roster).getNextStartedActivity()).setup().get();
        // The edit screen is filled from the saved row, job type included.
        assertEquals("保健按摩技师", ((TextView) edit.findViewById(R.id.jobTv)).getText().toString());
        type(edit, R.id.iphoneEt, "13900006666");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // The row found at the first save now holds the edited phone.
        assertEquals("13900006666", Store.str(saved, "phone"));

        screen.restart().resume();
        // The restarted roster shows the new phone only after its reload, so the text is polled.
        waitFor(() -> "联系方式：13900006666".equals(((TextView) row(rows, 0).findViewById(R.id.moblieTv)).getText().toString()));
        row(rows, 0).findViewById(R.id.deletetv).performClick();
        // The delete goes through a request, so the table is polled until empty.
        waitFor(() -> StubServer.store().table("assessment_staff").isEmpty());
        screen.pause().stop().destroy();
    }
}
