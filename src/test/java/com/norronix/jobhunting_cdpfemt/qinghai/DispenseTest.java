/*
 * Takes a dispense application through WheelChairInfoActivity. A first declare rejects the empty
 * name. The form is then filled and saved as a draft, reopened and declared. The stored row is
 * checked, shown read-only and deleted from the list. The list's controller is stopped while
 * another screen is in front and restarted afterwards, so its reload on return runs. The Qinghai
 * helpers fill the form's fields and pickers.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.date;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.pick;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.row;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class DispenseTest extends AppTest {

    @Test
    public void applicationIsDeclaredShownAndDeleted() {
        // Keeps the logged-in member_id, later used to find the stored application.
        String me = Store.str(Qinghai.logIn("3"), "member_id");
        ActivityController<WheelChairListActivity> screen = Robolectric.buildActivity(WheelChairListActivity.class).setup();
        WheelChairListActivity list = screen.get();
        // ll_notListId is the empty view; waiting for it means the first load finished with no
        // rows.
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(list, R.id.tv_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        // Pausing and stopping the list mirrors it going behind the form, so the later
        // restart().resume() replays its return.
        screen.pause().stop();
        WheelChairInfoActivity form = Robolectric.buildActivity(WheelChairInfoActivity.class, add).setup().get();
        click(form, R.id.saveTv);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // A declaration that fails its checks leaves the form editable: its staff list opens for entry.
        click(form, R.id.personLrTv);
        assertEquals("1", shadowOf(form).getNextStartedActivity().getStringExtra("status"));
        type(form, R.id.nameEt, "李四");
        type(form, R.id.iphoneEt, "13900002222");
        type(form, R.id.idCardEt, "63010219800101123X11");
        pick(form, R.id.cjAdrTv, "青海省", "西宁市", "城中区");
        // The stored dispense_time below shows that this helper takes the month as written (12),
        // not zero-based.
        date(form, R.id.dateTv, 2026, 12, 1);
        pick(form, R.id.et_demandContext, "开办盲人按摩店");
        type(form, R.id.numEt, "3");
        type(form, R.id.openAdrEt, "西宁市城中区南大街1号");
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        // Another new form's picker chooses another area; the draft, reopened and declared, keeps its own.
        pick(Robolectric.buildActivity(WheelChairInfoActivity.class, add).setup().get(), R.id.cjAdrTv, "青海省", "西宁市", "城西区");
        screen.restart().resume();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Tapping the row's slide area opens the saved draft.
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        WheelChairInfoActivity draft = Robolectric.buildActivity(WheelChairInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The draft fills its fields after setup, so the name is awaited before declaring.
        waitFor(() -> text(draft, R.id.nameEt).equals("李四"));
        click(draft, R.id.saveTv);
        waitFor(draft::isFinishing);

        JsonObject application = StubServer.store().first("dispense_applications", "member_id", me);
        // assess_status "2" is the state the list later labels 初审阶段 and the form 待初审.
        assertEquals("2", Store.str(application, "assess_status"));
        // three_cityid must match the area picked on the draft, not the one chosen on the dropped
        // form.
        assertEquals("630103", Store.str(application, "three_cityid"));
        assertEquals("2026-12-01", Store.str(application, "dispense_time"));

        screen.restart().resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && "初审阶段".equals(text(row(rows, 0), R.id.equStatusTv)));
        View row = row(rows, 0);
        assertEquals("申领原因：开办盲人按摩店", ((android.widget.TextView) row.findViewById(R.id.equNameTv)).getText().toString());
        row.findViewById(R.id.sl_slide).performClick();
        WheelChairInfoActivity shown = Robolectric.buildActivity(WheelChairInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(shown, R.id.nameEt).equals("李四"));
        assertEquals("青海省西宁市城中区", text(shown, R.id.cjAdrTv));
        assertEquals("待初审", text(shown, R.id.notPassTv));
        // A declared application opens read-only, with the declare button hidden.
        assertFalse(shown.findViewById(R.id.saveTv).isShown());

        row(rows, 0).findViewById(R.id.deletetv).performClick();
        // Deleting from the row removes the stored entry, and the list falls back to its empty
        // view.
        waitFor(() -> StubServer.store().find("dispense_applications", "member_id", me).isEmpty());
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
    }
}
