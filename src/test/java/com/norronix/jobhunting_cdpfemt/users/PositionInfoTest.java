/*
 * Checks the position screen, opened with a position id in the ecd200 extra. It covers the fields
 * the screen shows and its similar positions, what a user of type 5 is not offered, collecting and
 * uncollecting, and the login screen for a user not logged in. It also covers a position id the
 * store lacks and a single resume delivery. Most tests go through the local open, which returns
 * only once the position has loaded.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class PositionInfoTest extends SeekerTest {

    /**
     * Hides the base open for this screen. The wait ends once the job name text is non-empty,
     * which never happens for a position the store lacks, so the gone-position test calls the base
     * open instead.
     */
    private PositionInfoActivity open(String positionId) {
        Intent intent = new Intent().putExtra("ecd200", positionId);
        PositionInfoActivity activity = open(PositionInfoActivity.class, intent);
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_jobName)).getText().length() > 0);
        return activity;
    }

    @Test
    public void showsThePositionWithSimilarOnesThatOpenInTurn() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String java = Seeker.position(company, "Java开发工程师");
        String android = Seeker.position(company, "Android开发工程师");
        // Differs from the others only in job1_son, which keeps it out of the similar list.
        Seeker.position(company, "网络管理员", "job1_son=0102");
        Seeker.logIn("2");
        PositionInfoActivity activity = open(java);
        assertEquals("Java开发工程师", text(activity, R.id.tv_jobName));
        assertEquals("(3000-5000元)", text(activity, R.id.tv_jobMoney));
        assertEquals("1-3年", text(activity, R.id.tv_job_yeas));
        assertEquals("大专", text(activity, R.id.tv_job_edus));
        assertEquals("青海软件有限公司", text(activity, R.id.tv_companyName));
        assertEquals("投递简历", text(activity, R.id.tv_goto));
        ListView similar = activity.findViewById(R.id.list_job);
        // Only the Android position is similar: the shown position itself and the one with another
        // job1_son are left out.
        assertEquals(1, similar.getAdapter().getCount());
        // performItemClick with a null view still calls the list's item click listener, which
        // opens the similar position's screen.
        similar.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(android, next.getStringExtra("ecd200"));
    }

    @Test
    public void instructorsGetNeitherCollectNorApply() {
        String position = Seeker.position(Seeker.company("青海软件有限公司", null, null), "Java开发工程师");
        // Logged in as a user of type 5, the screen hides collect, apply and the fl_info block.
        Seeker.logIn("5");
        PositionInfoActivity activity = open(position);
        assertEquals(View.GONE, activity.findViewById(R.id.job_iv_collcetion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_gooJob).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_info).getVisibility());
    }

    @Test
    public void collectsAndUncollectsThePosition() {
        String position = Seeker.position(Seeker.company("青海软件有限公司", null, null), "Java开发工程师");
        String user = Seeker.logIn("2");
        PositionInfoActivity activity = open(position);
        // The collects row's id field holds the position id.
        Accounts.click(activity.findViewById(R.id.job_iv_collcetion));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            assertEquals(position, Store.str(StubServer.store().first("position_collects", "member_id", user), "id"));
        }
        // Opened again, the screen knows it is collected, and the same button takes it back.
        PositionInfoActivity again = open(position);
        Accounts.click(again.findViewById(R.id.job_iv_collcetion));
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            assertEquals(0, StubServer.store().find("position_collects", "member_id", user).size());
        }
    }

    @Test
    public void aLoggedOutUserIsSentToLogInToCollectOrApply() {
        // No one is logged in for this test.
        String position = Seeker.position(Seeker.company("青海软件有限公司", null, null), "Java开发工程师");
        PositionInfoActivity activity = open(position);
        Accounts.click(activity.findViewById(R.id.job_iv_collcetion));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so 1 shows the screen set isChangePage.
        assertEquals(1, login.getIntExtra("isChangePage", 0));
        Accounts.click(activity.findViewById(R.id.ll_gooJob));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        synchronized (StubServer.store()) {
            // Nothing reaches the store when the user is sent to log in.
            assertEquals(0, StubServer.store().table("position_collects").size());
        }
    }

    @Test
    public void aPositionThatIsGoneOpensNoCompanyOrMapButStillAsksToLogIn() {
        PositionInfoActivity activity = open(PositionInfoActivity.class, new Intent().putExtra("ecd200", "gone"));
        waitFor(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        Accounts.click(activity.findViewById(R.id.job_ll_company));
        Accounts.click(activity.findViewById(R.id.ll_to_map));
        // Neither tap starts a screen for a position that failed to load; getNextStartedActivity
        // gives null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Apply still leads to the login screen for a missing position, as no one is logged in.
        Accounts.click(activity.findViewById(R.id.ll_gooJob));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deliversTheResumeOnceFromThePositionScreen() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String position = Seeker.position(company, "Java开发工程师");
        String user = Seeker.logIn("2");
        PositionInfoActivity activity = open(position);
        Accounts.touch(activity.findViewById(R.id.tv_goto));   // a finger on the button's text
        // The button's text changes once the delivery succeeds, and the toast is checked after
        // that.
        waitFor(() -> "简历已投递".equals(text(activity, R.id.tv_goto)));
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        synchronized (StubServer.store()) {
            com.google.gson.JsonObject d = StubServer.store().first("deliveries", "member_id", user);
            assertNotNull(d);
            assertEquals(position, Store.str(d, "job_id"));
            // eid carries the company's member_id, which Seeker.position stores as the position's
            // eid.
            assertEquals(company, Store.str(d, "eid"));
            // A new delivery is stored with is_browse 0.
            assertEquals("0", Store.str(d, "is_browse"));
        }
        // A second delivery of the same resume is refused with the stand-in's message.
        Accounts.click(activity.findViewById(R.id.ll_gooJob));
        waitFor(() -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            // The refused second attempt adds no row.
            assertEquals(1, StubServer.store().find("deliveries", "member_id", user).size());
        }
        // A newly opened screen shows the delivered state for this user and position.
        assertEquals("简历已投递", text(open(position), R.id.tv_goto));
    }
}
