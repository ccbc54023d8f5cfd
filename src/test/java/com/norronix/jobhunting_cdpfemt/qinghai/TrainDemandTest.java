/*
 * Runs a training demand from an empty list through draft, submission and deletion. A save without
 * a training category is refused with a toast. After the category and level picks, tv_save stores
 * status 0 with expectProject 1. The list row then shows the service centre set at login.
 * Reopening the row loads the draft, and saveTv submits it (status 2), so the list shows 已提交.
 * Deleting the row empties train_demands and brings back the empty view.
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
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class TrainDemandTest extends AppTest {

    @Test
    public void demandIsDraftedSubmittedAndDeleted() {
        String me = Store.str(Qinghai.logIn("2"), "member_id");
        ActivityController<TrainDemandActivity> screen = Robolectric.buildActivity(TrainDemandActivity.class).setup();
        TrainDemandActivity list = screen.get();
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(list, R.id.tv_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        // The list is paused and stopped while the form covers it, and restarted after the form
        // finishes.
        screen.pause().stop();
        TrainDemandMessageActivity form = Robolectric.buildActivity(TrainDemandMessageActivity.class, add).setup().get();
        type(form, R.id.iphoneEt, "13900007777");
        type(form, R.id.et_demandContext, "想学保健按摩");
        type(form, R.id.addrEt, "西宁市城东区");
        click(form, R.id.tv_save);
        // Checked at once, since the missing category is rejected before any request.
        assertEquals("培训类别不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.trainTypeTv, "保健按摩");
        pick(form, R.id.messageLevelTv, "县级");
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        JsonObject saved = StubServer.store().first("train_demands", "member_id", me);
        // tv_save stores status 0.
        assertEquals("0", Store.str(saved, "status"));
        // The 保健按摩 pick is stored as expectProject 1.
        assertEquals("1", Store.str(saved, "expectProject"));

        screen.restart().resume();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The centre name is the fwjg_name that Qinghai.logIn put on the users row.
        assertEquals("城中区残疾人就业服务中心", ((TextView) row(rows, 0).findViewById(R.id.jigouNameTv)).getText().toString());
        assertEquals("培训类别：保健按摩", ((TextView) row(rows, 0).findViewById(R.id.trainTypeTv)).getText().toString());
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        TrainDemandMessageActivity draft = Robolectric.buildActivity(TrainDemandMessageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The reopened form fills by request, so the demand text is polled.
        waitFor(() -> text(draft, R.id.et_demandContext).equals("想学保健按摩"));
        assertEquals("县级", text(draft, R.id.messageLevelTv));
        // saveTv, unlike tv_save, submits the demand, and status becomes 2.
        click(draft, R.id.saveTv);
        waitFor(draft::isFinishing);
        assertEquals("2", Store.str(saved, "status"));

        screen.restart().resume();
        // The restarted list shows 已提交 only after its reload.
        waitFor(() -> "已提交".equals(((TextView) row(rows, 0).findViewById(R.id.typeTv)).getText().toString()));
        // This list's delete button has the id delete_Tv.
        row(rows, 0).findViewById(R.id.delete_Tv).performClick();
        waitFor(() -> StubServer.store().table("train_demands").isEmpty());
        // With its only row gone, the list shows the empty view again.
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
    }
}
