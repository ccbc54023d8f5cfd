/*
 * Follows the approval of one training sign-up through three screens, each opened for a result.
 * The screens are the to-do screen's training list (fragment index 1), the project's applicant
 * list and the audit form. Each result is handed back by hand with receiveResult. That lets the
 * test check the applicant list, the places text in infoTv and the tab badge after the approval.
 * The store is read under the db lock to confirm that only the audited sign-up changed.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TrainEnrollAuditActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TrainSignedPersonActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.TrainEnrollAuditListFragment;
import com.norronix.jobhunting_cdpfemt.view.NumberTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class TrainAuditTest extends AppTest {

    /** Project list, its applicants, one sign-up approved: places left and the to-do count drop. */
    @Test
    public void approveSignUp() {
        Mechanism.logIn();
        JsonObject project = Mechanism.project("电商客服培训", "20");
        // 张三 and 李四 both wait on a project with "20" places.
        JsonObject zhang = Mechanism.signUp(project, "张三");
        JsonObject li = Mechanism.signUp(project, "李四");

        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        TrainEnrollAuditListFragment page = (TrainEnrollAuditListFragment) todo.getSupportFragmentManager().getFragments().get(1);
        View projectRow = Mechanism.row((RecyclerView) page.getView().findViewById(R.id.recyclerView), 0);
        assertTrue(Mechanism.text(projectRow).startsWith("电商客服培训"));
        projectRow.performClick();
        ShadowActivity.IntentForResult toPersons = shadowOf(todo).getNextStartedActivityForResult();

        TrainSignedPersonActivity persons = Robolectric.buildActivity(TrainSignedPersonActivity.class, toPersons.intent).setup().get();
        TextView info = persons.findViewById(R.id.infoTv);
        // The infoTv text is saved first, so that afterwards the only expected change is 20/20
        // becoming 19/20.
        String before = info.getText().toString();
        // Row 1 of the applicant list is 李四, the second sign-up.
        View liRow = Mechanism.row((RecyclerView) persons.findViewById(R.id.recyclerView), 1);
        assertTrue(Mechanism.text(liRow).startsWith("李四"));
        liRow.performClick();
        ShadowActivity.IntentForResult toAudit = shadowOf(persons).getNextStartedActivityForResult();

        TrainEnrollAuditActivity audit = Robolectric.buildActivity(TrainEnrollAuditActivity.class, toAudit.intent).setup().get();
        RecyclerView rows = audit.findViewById(R.id.contentView);
        assertEquals("姓名 李四", Mechanism.text(Mechanism.row(rows, 0)));
        // The passTv inside row 10 of the form is tapped, then the activity's passTv field by
        // reflection, before the screen finishes.
        Mechanism.row(rows, 10).findViewById(R.id.passTv).performClick();
        ((View) ReflectionHelpers.getField(audit, "passTv")).performClick();
        waitFor(audit::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        synchronized (Mechanism.db()) {
            // Only 李四 moves to "1"; 张三 stays "0".
            assertEquals("1", Store.str(li, "status"));
            assertEquals("0", Store.str(zhang, "status"));
        }

        // Once the audit result is back, the applicant list must hold one row and the places text
        // must drop by one.
        shadowOf(persons).receiveResult(toAudit.intent, shadowOf(audit).getResultCode(), shadowOf(audit).getResultIntent());
        assertEquals(1, ((RecyclerView) persons.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(before.replace("20/20", "19/20"), info.getText().toString());
        // Pressing back on the applicant list produces the result handed to the to-do screen; the
        // tab-1 badge then reads 1, for 张三.
        persons.onBackPressed();
        shadowOf(todo).receiveResult(toPersons.intent, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        NumberTab tab = (NumberTab) ((TabLayout) todo.findViewById(R.id.tabLayout)).getTabAt(1).getCustomView();
        assertEquals("1", ReflectionHelpers.getField(tab.getChildAt(1), "number"));
    }
}
