/*
 * Drives the refusal of a shop application from the to-do screen. The fragment at index 2 lists
 * applications, and a tapped row opens the audit screen for a result. That result is then handed
 * back by hand to check the list. Submitting without a reason must keep the screen open and show a
 * prompt. With a reason, the stored application gets audit_status "2" and the reason text in
 * statusbody.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ShopApplyAuditActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.ShopApplyAuditListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class ShopAuditTest extends AppTest {

    /** A refusal needs a reason; with one, the application is refused and leaves the list. */
    @Test
    public void refuseApplicationWithReason() {
        Mechanism.logIn();
        Mechanism.shop("赵六");
        JsonObject sun = Mechanism.shop("孙七");

        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        // The fragment at index 2 is cast to the shop list, so the test depends on that tab order.
        ShopApplyAuditListFragment page = (ShopApplyAuditListFragment) todo.getSupportFragmentManager().getFragments().get(2);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // 孙七 was seeded second and is expected in row 1; row 0 is 赵六.
        View row = Mechanism.row(list, 1);
        assertTrue(Mechanism.text(row).startsWith("孙七"));
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(todo).getNextStartedActivityForResult();

        ShopApplyAuditActivity audit = Robolectric.buildActivity(ShopApplyAuditActivity.class, started.intent).setup().get();
        RecyclerView rows = audit.findViewById(R.id.contentView);
        // Rows 0 and 1 of the audit form must show the applicant's name and id number, each after
        // its label.
        assertEquals("姓名 孙七", Mechanism.text(Mechanism.row(rows, 0)));
        assertEquals("身份证号 630102199001011234", Mechanism.text(Mechanism.row(rows, 1)));
        // The submit control is the activity's passTv field, reached by reflection and reused for
        // both attempts.
        View submit = ReflectionHelpers.getField(audit, "passTv");
        submit.performClick();
        waitFor(() -> "请填写审核不通过的原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(audit.isFinishing());

        // The reason field sits in row 6 of the form.
        EditText reason = Mechanism.row(rows, 6).findViewById(R.id.editText);
        reason.setText("身份证信息不清晰");
        // Submitting waits until more than 400 ms have passed since typing; ShadowToast.reset then
        // ensures that the toast read after finishing comes from the second submit.
        long typed = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - typed > 400);
        ShadowToast.reset();
        submit.performClick();
        waitFor(audit::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        synchronized (Mechanism.db()) {
            assertEquals("2", Store.str(sun, "audit_status"));
            assertEquals("身份证信息不清晰", Store.str(sun, "statusbody"));
        }

        // The audit result is handed back to the to-do screen, after which only 赵六 is expected in
        // the list.
        shadowOf(todo).receiveResult(started.intent, shadowOf(audit).getResultCode(), shadowOf(audit).getResultIntent());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Mechanism.text(Mechanism.row(list, 0)).startsWith("赵六"));
    }
}
