/*
 * Takes an equipment claim through its list and form. The form rejects saves with missing fields
 * one message at a time. It is completed with a sex pick and one picture, then saved. The stored
 * claim, its single file row and the reopened form are checked before the claim is deleted from
 * the list. The list's controller is stopped while the form is in front and restarted so it
 * reloads.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.Accounts.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.pick;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.row;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class EquipmentTest extends AppTest {

    @Test
    public void claimIsCreatedReopenedAndDeleted() throws Exception {
        String me = Store.str(Qinghai.logIn("2"), "member_id");
        ActivityController<EquipmentActivity> screen = Robolectric.buildActivity(EquipmentActivity.class).setup();
        EquipmentActivity list = screen.get();
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(list, R.id.tv_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        screen.pause().stop();
        EquipmentInfoActivity form = Robolectric.buildActivity(EquipmentInfoActivity.class, add).setup().get();
        RecyclerView pictures = form.findViewById(R.id.zmimgRv);
        // The picture list starts with one row before any image; waiting for it means the form has
        // bound its adapter.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);

        click(form, R.id.tv_save);
        // With nothing filled, the name is reported first; with all but sex filled, the sex
        // message follows.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.nameEt, "张三");
        type(form, R.id.iphoneEt, "13900001111");
        type(form, R.id.homeAddrEt, "西宁市城中区");
        type(form, R.id.equNameEt, "轮椅");
        type(form, R.id.equNumEt, "2");
        type(form, R.id.equLogoEt, "鱼跃");
        type(form, R.id.ggxhEt, "H050");
        type(form, R.id.equComEt, "鱼跃医疗");
        type(form, R.id.equMoneyEt, "800");
        type(form, R.id.et_equTheme, "行动不便");
        type(form, R.id.et_equContext, "折叠手动轮椅");
        click(form, R.id.tv_save);
        assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
        // A draft save that fails its checks leaves the pictures editable.
        click(form, R.id.saveTv);
        // Both save buttons stop at the same check, so the message is unchanged.
        assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.sexTv, "女");
        // Tapping the first picture row's image starts the picture request that givePicture then
        // answers.
        click(row(pictures, 0).findViewById(R.id.iv_image));
        Qinghai.givePicture(form);
        // One image given adds one row, taking the count from 1 to 2.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);

        JsonObject claim = StubServer.store().first("equipment_claims", "member_id", me);
        assertEquals("行动不便", Store.str(claim, "apply_describe"));
        assertEquals("折叠手动轮椅", Store.str(claim, "device_describe"));
        // The picked 女 is stored as code "2" and shown back as 女 when the claim is reopened.
        assertEquals("2", Store.str(claim, "sex"));
        // Exactly one file row is linked to the claim through file_bus_id.
        assertEquals(1, StubServer.store().find("files", "file_bus_id", Store.str(claim, "id")).size());

        screen.restart().resume();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        EquipmentInfoActivity reopened = Robolectric.buildActivity(EquipmentInfoActivity.class, open).setup().get();
        waitFor(() -> text(reopened, R.id.nameEt).equals("张三"));
        assertEquals("行动不便", text(reopened, R.id.et_equTheme));
        assertEquals("折叠手动轮椅", text(reopened, R.id.et_equContext));
        assertEquals("女", text(reopened, R.id.sexTv));
        // The reopened form again shows two picture rows, so the stored file is loaded back.
        assertEquals(2, ((RecyclerView) reopened.findViewById(R.id.zmimgRv)).getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.deletetv).performClick();
        // Deleting from the row removes the stored claim, and the list shows its empty view again.
        waitFor(() -> StubServer.store().find("equipment_claims", "member_id", me).isEmpty());
        waitFor(() -> list.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
    }
}
