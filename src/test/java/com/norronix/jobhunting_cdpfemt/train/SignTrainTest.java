/*
 * Tests the seeker's training sign-up list and its detail screen, using train_applies rows
 * inserted straight into the stub store. One test checks the status labels and cancels a waiting
 * sign-up: its row is deleted, and once the detail's result is handed back, the list shrinks.
 * Another checks that a refused sign-up shows its reason and hides the sign button. The third
 * checks that a second page is appended, and that returning from a detail reloads page one.
 */
package com.norronix.jobhunting_cdpfemt.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.news.Lists;
import com.norronix.jobhunting_cdpfemt.ui.train.SignTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.SignTrainInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class SignTrainTest extends AppTest {

    /** A sign-up as /train/saveTrainPerson leaves it, with the status an audit may have set. */
    private static String signUp(JsonObject user, String projectId, String status, String reason) {
        // The row takes member_id, userName and mobile from the user. A reason is added only when
        // one is given. The row is inserted under the store's lock, and the generated apply_id is
        // returned.
        JsonObject a = new JsonObject();
        a.addProperty("project_id", projectId);
        a.addProperty("member_id", Store.str(user, "member_id"));
        a.addProperty("name", Store.str(user, "userName"));
        a.addProperty("phone", Store.str(user, "mobile"));
        a.addProperty("status", status);
        if (reason != null) {
            a.addProperty("reason", reason);
        }
        a.addProperty("apply_time", "2026-12-01 10:00:00");
        synchronized (StubServer.store()) {
            return Store.str(StubServer.store().insert("train_applies", "apply_id", a), "apply_id");
        }
    }

    private static SignTrainInfoActivity detail(Intent open) {
        SignTrainInfoActivity info = Robolectric.buildActivity(SignTrainInfoActivity.class, open).setup().get();
        // The detail loads asynchronously after setup, so it is returned only once the training
        // name is filled.
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_trainName)).length() > 0);
        return info;
    }

    @Test
    public void mySignUpsAndCancellingOne() throws Exception {
        JsonObject user = Session.seeker("630102");
        // The labels asserted below pair each status with a text: 0 with 待审核, 1 with 审核通过 and 2
        // with 审核失败.
        signUp(user, "tp2", "1", null);
        String waiting = signUp(user, "tp1", "0", null);
        SignTrainActivity mine = Robolectric.buildActivity(SignTrainActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.lv_share);
        // The waiting sign-up was inserted second but is at row 0, as the labels asserted below
        // show.
        waitFor(() -> Lists.count(list) == 2);
        Intent open = TrainTest.tapRow(mine, list, 0);
        assertEquals("待审核", text(list.getChildAt(0), R.id.tv_shenhe_type));
        assertEquals("审核通过", text(list.getChildAt(1), R.id.tv_shenhe_type));
        assertEquals(waiting, open.getStringExtra("apply_id"));
        // The detail is started for a result with request code 17.
        assertEquals(17, shadowOf(mine).getNextStartedActivityForResult().requestCode);

        SignTrainInfoActivity info = detail(open);
        assertEquals("盲人保健按摩培训", text(info.getWindow().getDecorView(), R.id.tv_trainName));
        assertEquals("待审核", text(info, R.id.tv_shenhe_type));
        assertTrue(info.findViewById(R.id.tv_shenhe_type).isShown());
        assertEquals("取消报名", text(info, R.id.bt_sign_btn));
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_sign_btn).getVisibility());
        // For a waiting sign-up the button cancels it: the row is deleted and the detail finishes
        // with result code TRAIN.
        Accounts.click(info.findViewById(R.id.bt_sign_btn));
        waitFor(info::isFinishing);
        assertEquals(SignTrainInfoActivity.TRAIN, shadowOf(info).getResultCode());
        synchronized (StubServer.store()) {
            assertNull(StubServer.store().first("train_applies", "apply_id", waiting));
        }
        // Handing the detail's result back makes the list reload, leaving only the approved
        // sign-up.
        shadowOf(mine).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> Lists.count(list) == 1);
        assertEquals("审核通过", text(list.getChildAt(0), R.id.tv_shenhe_type));
    }

    /** A refused sign-up shows the audit's reason and offers no cancelling. */
    @Test
    public void auditedSignUpsShowTheirStateAndStay() throws Exception {
        JsonObject user = Session.seeker("630102");
        // A refused sign-up carries status 2 and the reason that the detail shows.
        String refused = signUp(user, "tp2", "2", "名额已满");
        SignTrainActivity mine = Robolectric.buildActivity(SignTrainActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.lv_share);
        waitFor(() -> Lists.count(list) == 1);
        SignTrainInfoActivity info = detail(TrainTest.tapRow(mine, list, 0));
        assertEquals("审核失败", text(info.getWindow().getDecorView(), R.id.tv_shenhe_type));
        assertEquals("名额已满", text(info.getWindow().getDecorView(), R.id.tv_shenhe_content));
        assertEquals(View.GONE, info.findViewById(R.id.bt_sign_btn).getVisibility());
    }

    /** Six sign-ups: the second page is added; back from a detail the list starts again at page 1. */
    @Test
    public void laterPagesAreAddedAndReturningReloadsPageOne() throws Exception {
        JsonObject user = Session.seeker("630102");
        // Six sign-ups are one more than the five rows the first page shows.
        for (int i = 0; i < 6; i++) {
            signUp(user, "tp1", "0", null);
        }
        SignTrainActivity mine = Robolectric.buildActivity(SignTrainActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.lv_share);
        waitFor(() -> Lists.count(list) == 5);
        Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> Lists.count(list) == 6);
        Intent open = TrainTest.tapRow(mine, list, 5);
        // Any return from the detail, here with code 0 and no data, reloads from page one, so the
        // count drops back to five.
        shadowOf(mine).receiveResult(open, 0, null);
        waitFor(() -> Lists.count(list) == 5);
        // Sleeping and then idling the main looper lets any late page load arrive; the count must
        // still be five.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, Lists.count(list));
    }
}
