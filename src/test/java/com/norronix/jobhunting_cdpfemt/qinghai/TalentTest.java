/*
 * Runs a talent application from an empty list through save, resubmission and deletion. The form
 * opens filled from the account: the phone from the users row and the name from the userName that
 * Qinghai.logIn set. A cleared name is refused with a toast. After the picks and one picture,
 * tv_save stores the application with status 3. Reopening the row loads it, saveTv changes status
 * to 0, and the list shows 待审核. Deleting the row empties talent_applications.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.Accounts.click;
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
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class TalentTest extends AppTest {

    @Test
    public void applicationStartsFromTheAccountIsSavedEditedAndDeleted() throws Exception {
        // The users row is kept because the form's prefilled phone and name are checked against
        // it.
        JsonObject user = Qinghai.logIn("2");
        String me = Store.str(user, "member_id");
        ActivityController<TalentApplicationActivity> screen = Robolectric.buildActivity(TalentApplicationActivity.class).setup();
        TalentApplicationActivity list = screen.get();
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(list, R.id.tv_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        // The list is paused and stopped while the form covers it, and restarted after the form
        // finishes.
        screen.pause().stop();
        TalentApplicationInfoActivity form = Robolectric.buildActivity(TalentApplicationInfoActivity.class, add).setup().get();
        // The prefill arrives by request, so the phone field is polled; once it matches, the name
        // is checked without waiting.
        waitFor(() -> text(form, R.id.iphoneEt).equals(Store.str(user, "mobile")));
        assertEquals(Store.str(user, "userName"), text(form, R.id.nameEt));
        // Clearing the name makes the save fail validation.
        type(form, R.id.nameEt, "");
        click(form, R.id.tv_save);
        // Checked at once, since the empty name is rejected before any request.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.nameEt, "周八");
        type(form, R.id.homeAddrEt, "西宁市城北区");
        pick(form, R.id.skillZCTv, "保健按摩");
        pick(form, R.id.skillProTv, "精通");
        pick(form, R.id.appleLevelTv, "市级");
        type(form, R.id.et_skillContext, "推拿十年");
        type(form, R.id.et_matchContext, "开过按摩店");
        RecyclerView pictures = form.findViewById(R.id.rv_img);
        // The picture grid starts with only its add cell.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        click(row(pictures, 0).findViewById(R.id.iv_image));
        Qinghai.givePicture(form);
        // One picture ahead of the add cell makes 2 cells.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        JsonObject saved = StubServer.store().first("talent_applications", "member_id", me);
        // tv_save stores status 3.
        assertEquals("3", Store.str(saved, "status"));
        // The 保健按摩 pick is stored as skillname 1.
        assertEquals("1", Store.str(saved, "skillname"));

        screen.restart().resume();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The row shows the skill name behind a spaced label.
        assertEquals("技 能 名 称：保健按摩", ((TextView) row(rows, 0).findViewById(R.id.shillNameTv)).getText().toString());
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        TalentApplicationInfoActivity draft = Robolectric.buildActivity(TalentApplicationInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The reopened form fills by request, so the name is polled.
        waitFor(() -> text(draft, R.id.nameEt).equals("周八"));
        assertEquals("市级", text(draft, R.id.appleLevelTv));
        assertEquals(2, ((RecyclerView) draft.findViewById(R.id.rv_img)).getAdapter().getItemCount());
        // saveTv, unlike tv_save, moves the status to 0.
        click(draft, R.id.saveTv);
        waitFor(draft::isFinishing);
        assertEquals("0", Store.str(saved, "status"));

        screen.restart().resume();
        // The restarted list shows 待审核 only after its reload.
        waitFor(() -> "待审核".equals(((TextView) row(rows, 0).findViewById(R.id.typeTv)).getText().toString()));
        // This list's delete button has the id deleteTv.
        row(rows, 0).findViewById(R.id.deleteTv).performClick();
        waitFor(() -> StubServer.store().table("talent_applications").isEmpty());
        // With its only row gone, the list shows the empty view again.
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
    }
}
