/*
 * Runs a star-evaluation application from an empty list through draft, declaration and deletion.
 * The list starts the form; a save without an application mode is refused with a toast. After the
 * picks and one picture, tv_save stores a draft with assess_status 1 and level 3. Reopening the
 * row loads the draft, saveTv declares it (status 2), and the list then shows 初审阶段. Deleting the
 * row empties star_assessments and brings back the empty view.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.Accounts.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.date;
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
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvaluateActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvauateInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class StarEvaluateTest extends AppTest {

    @Test
    public void applicationIsDraftedDeclaredAndDeleted() throws Exception {
        String me = Store.str(Qinghai.logIn("3"), "member_id");
        ActivityController<StarEvaluateActivity> screen = Robolectric.buildActivity(StarEvaluateActivity.class).setup();
        StarEvaluateActivity list = screen.get();
        // An empty list shows ll_notListId once its load finishes.
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(list, R.id.tv_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        // The list is paused and stopped while the form covers it, and restarted after the form
        // finishes.
        screen.pause().stop();
        StarEvauateInfoActivity form = Robolectric.buildActivity(StarEvauateInfoActivity.class, add).setup().get();
        type(form, R.id.nameEt, "赵六");
        type(form, R.id.tMoblieEt, "13900003333");
        type(form, R.id.iphoneEt, "13900004444");
        type(form, R.id.jgNameEt, "明目保健按摩中心");
        type(form, R.id.jgAdrEt, "西宁市城西区");
        type(form, R.id.yzbmEt, "810000");
        type(form, R.id.farenNameEt, "赵六");
        type(form, R.id.jobEt, "经理");
        type(form, R.id.jobNameEt, "高级技师");
        // The month is 1-12, as Qinghai.date takes it.
        date(form, R.id.startTimeTv, 2020, 5, 1);
        click(form, R.id.tv_save);
        // Checked without waiting, since the missing mode is rejected before any request.
        assertEquals("申请模式不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.modeTv, "首次评定");
        // 三星级 is stored as assess_level 3.
        pick(form, R.id.starLevelTv, "三星级");
        type(form, R.id.bedNumTv, "12");
        type(form, R.id.areaTv, "300");
        RecyclerView pictures = form.findViewById(R.id.rvImg);
        // Row 0 of the picture grid is the add cell, and one picture raises the count from 1 to 2.
        // This is the one-argument click on a view.
        click(row(pictures, 0).findViewById(R.id.iv_image));
        Qinghai.givePicture(form);
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        // tv_save keeps the application as a draft, assess_status 1.
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        JsonObject saved = StubServer.store().first("star_assessments", "member_id", me);
        assertEquals("1", Store.str(saved, "assess_status"));
        // The three-star pick is saved as level 3.
        assertEquals("3", Store.str(saved, "assess_level"));

        screen.restart().resume();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Clicking the row's slide view starts the form again for this draft.
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        StarEvauateInfoActivity draft = Robolectric.buildActivity(StarEvauateInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The draft's fields arrive by request, so the form is polled until the centre name shows.
        waitFor(() -> text(draft, R.id.jgNameEt).equals("明目保健按摩中心"));
        assertEquals("三星级", text(draft, R.id.starLevelTv));
        // The reloaded grid again holds the saved picture plus the add cell.
        assertEquals(2, ((RecyclerView) draft.findViewById(R.id.rvImg)).getAdapter().getItemCount());
        // saveTv, unlike tv_save, declares the application, and status becomes 2.
        click(draft, R.id.saveTv);
        waitFor(draft::isFinishing);
        assertEquals("2", Store.str(saved, "assess_status"));

        screen.restart().resume();
        // The restarted list shows the declared status text only after its reload.
        waitFor(() -> "初审阶段".equals(((TextView) row(rows, 0).findViewById(R.id.statusTv)).getText().toString()));
        row(rows, 0).findViewById(R.id.deletetv).performClick();
        waitFor(() -> StubServer.store().table("star_assessments").isEmpty());
        // With its only row gone, the list falls back to the empty view.
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
    }
}
