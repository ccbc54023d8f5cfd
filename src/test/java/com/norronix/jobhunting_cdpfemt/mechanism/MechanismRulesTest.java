/*
 * Exercises three agency-side rules and one error path under Robolectric, each test building real
 * activities and checking either the screen or the store behind Mechanism.db(). Data is seeded
 * through Mechanism helpers before a screen opens. List loads and server answers arrive
 * asynchronously, so each check that depends on them goes through waitFor from AppTest.
 * JsonObjects held by the store are read inside synchronized on Mechanism.db(). The last test
 * stops the StubServer and restarts it in a finally block, so a failed assertion still leaves a
 * running server for the tests after it.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.MechanismUserInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.DetailsServiceAgenciesActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TrainEnrollAuditActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

public class MechanismRulesTest extends AppTest {

    /** Reopening the founding-date picker after a cancel opens on today, not a month earlier. */
    @Test
    public void datePickerReopensOnToday() {
        Mechanism.logIn();
        MechanismUserInfoBean bean = new MechanismUserInfoBean();
        bean.id = Mechanism.AGENCY_ID;
        bean.dwmc = "西宁市城东区残疾人就业服务中心";
        // The bean carries only an id and a name and is handed to the edit screen under the "muib"
        // extra.
        DetailsServiceAgenciesActivity edit = Robolectric.buildActivity(DetailsServiceAgenciesActivity.class,
                new Intent().putExtra("muib", bean)).setup().get();
        // Open, cancel, reopen is the sequence under test; getLatestDialog is called again after
        // the second click, so the picker checked belongs to the reopened dialog and not the
        // cancelled one.
        Accounts.click(edit.findViewById(R.id.et_mscData));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        Accounts.click(edit.findViewById(R.id.et_mscData));
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.tp_time);
        // Only month and day are compared with today's Calendar, so the year the picker shows
        // plays no part in the assertion.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    /** Loading the next page of resumes appends it and leaves the list where it was scrolled to. */
    @Test
    public void resumesLoadMoreKeepsPlace() {
        Mechanism.logIn();
        // Twelve seekers fill a first page of ten and leave two for the next, which is what the
        // waits for 10 and then 12 items below expect.
        for (int i = 1; i <= 12; i++) {
            Mechanism.seeker("求职者" + i, "4", "客服专员");
        }
        RecommendingResumeCompanyActivity resumes = Robolectric.buildActivity(RecommendingResumeCompanyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = resumes.findViewById(R.id.tuijianListView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end moves the list to its last rows, and the test relies on this
        // to start loading the next page; first is taken before that page arrives, so the later
        // comparison shows that appending did not move the view.
        list.scrollBy(0, 100000);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // first > 0 proves the scroll really moved; if first stayed 0, the equality at the end
        // would hold even if appending reset the list to the top.
        assertTrue(first > 0);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** A project's places are a limit: once they are taken, approving another sign-up is refused. */
    @Test
    public void approvingBeyondPlacesIsRefused() {
        Mechanism.logIn();
        // The project has "1" place and the first sign-up is marked status "1" before the screen
        // opens, so the only place is already taken when the second applicant, 李四, is audited.
        JsonObject project = Mechanism.project("面点师培训", "1");
        Mechanism.signUp(project, "张三").addProperty("status", "1");
        JsonObject li = Mechanism.signUp(project, "李四");
        // The audit screen is opened for the second applicant's apply_id with tab 1.
        TrainEnrollAuditActivity audit = Robolectric.buildActivity(TrainEnrollAuditActivity.class,
                new Intent().putExtra("id", Store.str(li, "apply_id")).putExtra("tab", 1)).setup().get();
        RecyclerView rows = audit.findViewById(R.id.contentView);
        // The passTv inside row 10 of the form is tapped first, then the activity's own passTv
        // field, fetched by reflection; the approval is attempted only after both taps.
        Mechanism.row(rows, 10).findViewById(R.id.passTv).performClick();
        ((View) ReflectionHelpers.getField(audit, "passTv")).performClick();
        // The refusal is seen as a toast, and the store is then read under the db lock to show
        // that the applicant's status stayed "0".
        waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Mechanism.db()) {
            assertEquals("0", Store.str(li, "status"));
        }
    }

    /** A failed industry call, here a tap on an industry of the search filters, shows its message. */
    @Test
    public void failedIndustryCallShowsItsMessage() throws Exception {
        // No logIn here: the search screen opens with an empty keyword and a region code, and the
        // test needs only its industry filter.
        ActivityController<JobSearchResultInfoActivity> screen = Robolectric.buildActivity(JobSearchResultInfoActivity.class,
                new Intent().putExtra("keyword", "").putExtra("code_value", "630100")).setup();
        try {
            Accounts.click(screen.get().findViewById(R.id.tv_search_change_1));
            RecyclerView industries = screen.get().findViewById(R.id.hangye_recyclerView);
            View first = Mechanism.row(industries, 0);
            View child = Mechanism.row(first.findViewById(R.id.recyclerView), 0);
            // The server is stopped only after the filter rows are on screen, so only the request
            // started by the tap fails; the inner finally restarts the server and the outer one
            // takes the activity through pause, stop and destroy.
            StubServer.stop();
            try {
                child.performClick();
                waitFor(() -> "Failed to connect to /127.0.0.1:8090".equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                StubServer.start();
            }
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
