/*
 * Checks that the training badge on the to-do screen drops by one for each approved sign-up across
 * two projects. auditProject chains the applicant list and the audit form, each opened for a
 * result, and returns each result by hand. With backOutOfNext it also opens the next applicant and
 * returns RESULT_CANCELED. This shows that a cancelled audit leaves the count unchanged.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.util.ReflectionHelpers;

public class TrainBadgeTest extends AppTest {

    /** The training badge drops with each project's audits, also after backing out of an applicant. */
    @Test
    public void trainBadgeCountsEveryAudit() {
        Mechanism.logIn();
        // Two sign-ups on 面点师培训 and one on 电商客服培训 give a starting count of 3.
        JsonObject baking = Mechanism.project("面点师培训", "10");
        Mechanism.signUp(baking, "张三");
        Mechanism.signUp(baking, "李四");
        Mechanism.signUp(Mechanism.project("电商客服培训", "10"), "王五");
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        TabLayout tabs = todo.findViewById(R.id.tabLayout);
        // The badge view is fetched once and read again after each project.
        View badge = ((NumberTab) tabs.getTabAt(1).getCustomView()).getChildAt(1);
        waitFor(() -> "3".equals(ReflectionHelpers.getField(badge, "number")));
        RecyclerView projects = ((TrainEnrollAuditListFragment) todo.getSupportFragmentManager().getFragments().get(1))
                .getView().findViewById(R.id.recyclerView);

        // The first project is audited with a back-out; the count goes from 3 to 2.
        auditProject(todo, Mechanism.row(projects, 0), true);
        assertEquals("2", ReflectionHelpers.getField(badge, "number"));
        // Both projects still have a waiting applicant, so the list must show two rows again
        // before row 1 is used.
        waitFor(() -> projects.getAdapter().getItemCount() == 2);
        // Auditing row 1 without a back-out brings the count to 1.
        auditProject(todo, Mechanism.row(projects, 1), false);
        assertEquals("1", ReflectionHelpers.getField(badge, "number"));
    }

    /** Opens the project's applicants, approves the first, optionally backs out of the next, goes back. */
    private static void auditProject(TodoActivity todo, View projectRow, boolean backOutOfNext) {
        projectRow.performClick();
        ShadowActivity.IntentForResult toPersons = shadowOf(todo).getNextStartedActivityForResult();
        TrainSignedPersonActivity persons = Robolectric.buildActivity(TrainSignedPersonActivity.class, toPersons.intent).setup().get();
        RecyclerView list = persons.findViewById(R.id.recyclerView);
        // Row 0 is the first waiting applicant, whose audit form is approved below.
        Mechanism.row(list, 0).performClick();
        ShadowActivity.IntentForResult toAudit = shadowOf(persons).getNextStartedActivityForResult();
        TrainEnrollAuditActivity audit = Robolectric.buildActivity(TrainEnrollAuditActivity.class, toAudit.intent).setup().get();
        // As in the other audit tests, the passTv in form row 10 is tapped, then the activity's
        // passTv field.
        Mechanism.row((RecyclerView) audit.findViewById(R.id.contentView), 10).findViewById(R.id.passTv).performClick();
        ((View) ReflectionHelpers.getField(audit, "passTv")).performClick();
        waitFor(audit::isFinishing);
        // The audit result is returned before the back-out, so row 0 of the list is then the next
        // applicant.
        shadowOf(persons).receiveResult(toAudit.intent, shadowOf(audit).getResultCode(), shadowOf(audit).getResultIntent());
        if (backOutOfNext) {
            Mechanism.row(list, 0).performClick();
            // The second audit screen is never built; only its started Intent is returned, with
            // RESULT_CANCELED and no data.
            shadowOf(persons).receiveResult(shadowOf(persons).getNextStartedActivityForResult().intent,
                    android.app.Activity.RESULT_CANCELED, null);
        }
        // Back then sends the applicant list's own result to the to-do screen, and the badge
        // assertions in the test follow from this.
        persons.onBackPressed();
        shadowOf(todo).receiveResult(toPersons.intent, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
    }
}
