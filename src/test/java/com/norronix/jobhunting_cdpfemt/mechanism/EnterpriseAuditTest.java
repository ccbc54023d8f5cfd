/*
 * Approves one company's certificate from the instructor's to-do screen. Two companies are seeded
 * with status 2. The second list row opens the audit activity for a result with request code 1,
 * the audit activity's third fragment lists the company's fields, and pass approves the company.
 * The result is then handed back to the to-do activity by hand, after which the list holds one row
 * and the first tab's count reads 1.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.EnterpriseAuthAuditActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.EnterpriseAuthAuditFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.EnterpriseAuthAuditListFragment;
import com.norronix.jobhunting_cdpfemt.view.NumberTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class EnterpriseAuditTest extends AppTest {

    /** List, detail, approve: the row leaves the list, the count drops, the company is approved. */
    @Test
    public void approveCertificate() {
        Mechanism.logIn();
        JsonObject first = Mechanism.company("青海高原食品有限公司");
        JsonObject second = Mechanism.company("西宁雪域服饰有限公司");

        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        EnterpriseAuthAuditListFragment page = (EnterpriseAuthAuditListFragment) todo.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        View row = Mechanism.row(list, 1);
        // The check on row 1 ties the list order to the order the companies were seeded in.
        assertTrue(Mechanism.text(row).contains("西宁雪域服饰有限公司"));
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(todo).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);

        EnterpriseAuthAuditActivity audit = Robolectric.buildActivity(EnterpriseAuthAuditActivity.class, started.intent).setup().get();
        // The audit screen holds several fragments; index 2 is the one with the content list and
        // the passTv field.
        EnterpriseAuthAuditFragment auditPage = (EnterpriseAuthAuditFragment) audit.getSupportFragmentManager().getFragments().get(2);
        RecyclerView rows = auditPage.getView().findViewById(R.id.contentView);
        assertEquals("企业名称 西宁雪域服饰有限公司", Mechanism.text(Mechanism.row(rows, 0)));
        assertEquals("联系人 王强", Mechanism.text(Mechanism.row(rows, 1)));
        Mechanism.row(rows, 6).findViewById(R.id.passTv).performClick();
        ((View) ReflectionHelpers.getField(auditPage, "passTv")).performClick();
        waitFor(audit::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Only the audited company turns to status 1, and the other keeps 2.
        synchronized (Mechanism.db()) {
            assertEquals("1", Store.str(second, "status"));
            assertEquals("2", Store.str(first, "status"));
        }

        Intent result = shadowOf(audit).getResultIntent();
        // The audit's result code and intent are handed to the to-do activity with receiveResult;
        // the row count and tab number are checked only after that.
        shadowOf(todo).receiveResult(started.intent, shadowOf(audit).getResultCode(), result);
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
        assertEquals(1, list.getAdapter().getItemCount());
        NumberTab tab = (NumberTab) ((TabLayout) todo.findViewById(R.id.tabLayout)).getTabAt(0).getCustomView();
        // The count sits in a field named number on the tab's second child, read by reflection:
        // two pending minus the approved one leaves 1.
        assertEquals("1", ReflectionHelpers.getField(tab.getChildAt(1), "number"));
    }
}
