/*
 * Opens each information screen of the services tab and checks what a tapped row starts. Usually
 * that is WebStringActivity, with a url made of PAGES, a page name and the row's id. Rows come
 * from the StubServer store. Some tests add rows and remove them in finally blocks, so later tests
 * see the seed data again. tapRow waits for the adapter count, lays the list out and clicks a
 * child. rowText reads a child that is already laid out, so an earlier tapRow on the same list
 * must come first.
 */
package com.norronix.jobhunting_cdpfemt.news;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.fragments.ServiceFragment;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.MechanismActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.BSZNInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.InformationInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.JiGouInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.LoveInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NoticeInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.ZCFGInfoActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** The information screens of the services tab, opened as ServiceFragment opens them. */
public class InfoListsTest extends AppTest {

    /**
     * Common prefix of the page urls the screens start; each test appends a page name and an id
     * query.
     */
    private static final String PAGES = "http://127.0.0.1:8090/jycyapi_qh/information/";

    /** Waits for count rows, taps row index and returns what that started. */
    private static Intent tapRow(Activity screen, int listId, int count, int index) {
        RecyclerView list = screen.findViewById(listId);
        waitFor(() -> Lists.count(list) == count);
        // RecyclerView creates no child views until it is measured and laid out. The 8000-pixel
        // height lets each row of these short lists become a child, so getChildAt(index) matches
        // the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        list.getChildAt(index).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each tap's
        // intent can be read once.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String rowText(Activity screen, int listId, int index, int textId) {
        // Reads from a child that an earlier tapRow laid out; on a list never laid out, getChildAt
        // returns null.
        return ((TextView) ((RecyclerView) screen.findViewById(listId)).getChildAt(index).findViewById(textId)).getText().toString();
    }

    /**
     * Agencies as the instructor area's seed keeps them (table "instructors"), n of them in 西宁市 and one in
     * 海东市; returns how many the 西宁市 list holds.
     */
    private static int agencies(int n) {
        synchronized (StubServer.store()) {
            List<JsonObject> rows = StubServer.store().table("instructors");
            // Adds n + 1 rows, jx0 to jxn, with only the last in 海东市. For n = 1 that is jx0 in 西宁市
            // and jx1 in 海东市.
            for (int i = 0; i <= n; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("id", "jx" + i);
                a.addProperty("dwmc", "服务中心" + i);
                a.addProperty("xzqh", i < n ? "青海省-西宁市-城东区" : "青海省-海东市-乐都区");
                rows.add(a);
            }
            // String.valueOf gives the element's JSON text, quotes included, which contains still
            // matches. A row without xzqh becomes "null" and is not counted. Seed rows in 西宁市 are
            // counted too.
            return (int) rows.stream().filter(a -> String.valueOf(a.get("xzqh")).contains("西宁市")).count();
        }
    }

    private static void dropAgencies() {
        synchronized (StubServer.store()) {
            // Only ids beginning with jx are removed, so the seed rows stay.
            StubServer.store().table("instructors").removeIf(a -> a.get("id").getAsString().startsWith("jx"));
        }
    }

    @Test
    public void institutionsOpenTheAgencyPage() {
        // The list is expected to hold exactly the 西宁市 agencies, so count is its row total; the
        // last row, count - 1, is expected to open jx0.
        int count = agencies(1);
        // finally removes the added rows even when an assertion fails.
        try {
            JiGouInfoActivity screen = open(JiGouInfoActivity.class, new Intent());
            Intent agency = tapRow(screen, R.id.lv_service, count, count - 1);
            assertEquals(MechanismActivity.class.getName(), agency.getComponent().getClassName());
            assertEquals("jx0", agency.getStringExtra("mechanismId"));
        } finally {
            dropAgencies();
        }
    }

    @Test
    public void policiesOfTheCity() {
        ZCFGInfoActivity screen = open(ZCFGInfoActivity.class, new Intent());
        // The policies list must hold two rows; tapping position 0 opens the page for id l1.
        Intent page = tapRow(screen, R.id.lv_service, 2, 0);
        assertEquals(WebStringActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGES + "lawInfo.htm?id=l1", page.getStringExtra("url"));
    }

    @Test
    public void serviceGuide() {
        BSZNInfoActivity screen = open(BSZNInfoActivity.class, new Intent());
        assertEquals(PAGES + "guidanceInfo.htm?id=g2", tapRow(screen, R.id.lv_service, 2, 1).getStringExtra("url"));
    }

    @Test
    public void employmentAndEntrepreneurshipInformation() {
        // One activity serves both lists: the type extra, taken from ServiceFragment's constants,
        // selects employment (two rows) or entrepreneurship (one row).
        InformationInfoActivity jobs = open(InformationInfoActivity.class, new Intent().putExtra("type", ServiceFragment.NEW_JIUYE));
        assertEquals(PAGES + "informationInfo.htm?id=f2", tapRow(jobs, R.id.lv_service, 2, 1).getStringExtra("url"));
        InformationInfoActivity business = open(InformationInfoActivity.class, new Intent().putExtra("type", ServiceFragment.NEW_CHUANYE));
        assertEquals(PAGES + "informationInfo.htm?id=f3", tapRow(business, R.id.lv_service, 1, 0).getStringExtra("url"));
    }

    @Test
    public void welfareCrowdsourcingAndCrowdfundingTabs() throws Exception {
        // All three tabs share list lv_1: welfare first, then crowdsourcing, then crowdfunding,
        // each reloading the same RecyclerView.
        LoveInfoActivity screen = open(LoveInfoActivity.class, new Intent());
        assertEquals(PAGES + "commonWealInfo.htm?id=w2", tapRow(screen, R.id.lv_1, 2, 1).getStringExtra("url"));
        assertEquals("爱心助学公益行", rowText(screen, R.id.lv_1, 1, R.id.tv_content));

        RecyclerView list = screen.findViewById(R.id.lv_1);
        synchronized (StubServer.store()) {                 // the crowdsourcing page waits meanwhile
            Accounts.click(screen.findViewById(R.id.tv_activity_crowd_bag));
            // Running the main looper for 100 ms lets the tab switch clear the list while the
            // store lock holds the new rows back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, list.getChildCount());          // no welfare row is left to tap
        }
        // Once the lock is released, the crowdsourcing tab fills with one row, whose page is
        // crowdInfo for id z1.
        assertEquals(PAGES + "crowdInfo.htm?id=z1", tapRow(screen, R.id.lv_1, 1, 0).getStringExtra("url"));
        assertEquals("手工编织订单众包", rowText(screen, R.id.lv_1, 0, R.id.tv_content));

        // Switching to crowdfunding must replace that one row with two.
        Accounts.click(screen.findViewById(R.id.tv_activity_crowd_funding));
        assertEquals(PAGES + "crowdFundingInfo.htm?id=c1", tapRow(screen, R.id.lv_1, 2, 0).getStringExtra("url"));
    }

    @Test
    public void notices() {
        NoticeInfoActivity screen = open(NoticeInfoActivity.class, new Intent());
        assertEquals(PAGES + "noticeInfo.htm?id=t2", tapRow(screen, R.id.lv_service, 2, 1).getStringExtra("url"));
        // The second notice row shows its issuing body in tv_train_main_company.
        assertEquals("市残联", rowText(screen, R.id.lv_service, 1, R.id.tv_train_main_company));
    }

    /** Four more notices and six more agencies: page 1 shows five, the next page adds to them. */
    @Test
    public void laterPagesAreAddedToTheList() throws Exception {
        List<JsonObject> notices = StubServer.store().table("notices");
        synchronized (StubServer.store()) {
            // Four rows, tx0 to tx3, join the two seeded notices. Page one shows five rows, and
            // the sixth, tx3, comes with page two.
            for (int i = 0; i < 4; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", "tx" + i);
                n.addProperty("name", "通知" + i);
                notices.add(n);
            }
        }
        // Six 西宁市 agencies plus any in the seed, with five shown on the first page.
        int count = agencies(6);
        try {
            NoticeInfoActivity notice = open(NoticeInfoActivity.class, new Intent());
            RecyclerView list = notice.findViewById(R.id.lv_service);
            waitFor(() -> Lists.count(list) == 5);
            // The notice list is driven with an IDLE scroll state and the agency list with
            // SETTLING.
            Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
            assertEquals(PAGES + "noticeInfo.htm?id=tx3", tapRow(notice, R.id.lv_service, 6, 5).getStringExtra("url"));

            JiGouInfoActivity agencies = open(JiGouInfoActivity.class, new Intent());
            RecyclerView rows = agencies.findViewById(R.id.lv_service);
            waitFor(() -> Lists.count(rows) == 5);
            Lists.scrollToEnd(rows, RecyclerView.SCROLL_STATE_SETTLING);
            // After one more page the list holds at most ten rows. For example, a count of 7
            // expects 7, and a count of 12 expects 10.
            waitFor(() -> Lists.count(rows) == Math.min(count, 10));
        } finally {
            synchronized (StubServer.store()) {
                // Keeps the first two notices, the seed the other tests expect, and drops the
                // appended ones.
                notices.subList(2, notices.size()).clear();
            }
            dropAgencies();
        }
    }
}
