/*
 * Checks the seeker's list of collected positions against rows seeded straight into the store. It
 * covers order by collect time with the latest first, cancelling one row, opening one, clearing
 * all, delivering a resume from a row and loading a second page on scroll. Each test waits on the
 * names the adapter holds, since the list fills after the screen is resumed.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionCollectionRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class PositionCollectionTest extends SeekerTest {


    /**
     * Gives the row at the adapter position, or the child with the given id inside it when id is
     * not 0. The row must already be laid out, as findViewHolderForAdapterPosition returns null
     * otherwise.
     */
    private static View row(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void listsCancelsOneOpensOneAndClearsAll() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String user = Seeker.logIn("2");
        String java = Seeker.position(company, "Java开发工程师");
        Seeker.collect(user, java, "2026-12-15 10:00:00");
        Seeker.collect(user, Seeker.position(company, "网络管理员"), "2026-12-16 10:00:00");
        Seeker.collect(user, Seeker.position(company, "测试工程师"), "2026-12-14 10:00:00");
        PositionCollectionRecordActivity activity = open(PositionCollectionRecordActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_collection);
        // Ordered by collect time with the latest first, not by the order of seeding.
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("网络管理员", "Java开发工程师", "测试工程师")));

        // Row 0 is the latest collected position, and cancelling it leaves the other two in order.
        row(list, 0, R.id.ll_cancle_collection).performClick();
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("Java开发工程师", "测试工程师")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // After the cancel, row 0 is the Java position, whose id must arrive as ecd200.
        row(list, 0, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(java, opened.getStringExtra("ecd200"));

        // Clearing empties the adapter, shows the empty view and removes every collects row of the
        // user from the store.
        Accounts.click(activity.findViewById(R.id.tv_cancle));
        waitFor(() -> activity.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        synchronized (StubServer.store()) {
            assertEquals(0, StubServer.store().find("position_collects", "member_id", user).size());
        }
    }

    @Test
    public void deliversTheResumeFromACollectedRow() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String user = Seeker.logIn("2");
        String java = Seeker.position(company, "Java开发工程师");
        Seeker.collect(user, java, "2026-12-15 10:00:00");
        PositionCollectionRecordActivity activity = open(PositionCollectionRecordActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_collection);
        waitFor(() -> Seeker.names(list).size() == 1);
        // The resume is delivered from the row itself, and the delivery is then found in the store
        // by the user's member_id.
        row(list, 0, R.id.ll_goto_resume).performClick();
        waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            assertEquals(java, Store.str(StubServer.store().first("deliveries", "member_id", user), "job_id"));
        }
    }

    @Test
    public void loadsTheNextPageOnScroll() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String user = Seeker.logIn("2");
        for (int i = 0; i < 12; i++) {
            // Day 20 - i, padded to two digits, so collect time falls as i rises. The name ending
            // in 0 is the latest and the one ending in 11 the oldest, e.g. i = 11 gives day 09.
            Seeker.collect(user, Seeker.position(company, "职位" + i), String.format("2026-12-%02d 10:00:00", 20 - i));
        }
        PositionCollectionRecordActivity activity = open(PositionCollectionRecordActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_collection);
        // The first page holds ten of the twelve rows.
        waitFor(() -> Seeker.names(list).size() == 10);
        // Scrolling far past the end reaches the last row, and the two oldest rows are then
        // appended after the first ten.
        list.scrollBy(0, 10000);
        waitFor(() -> Seeker.names(list).size() == 12);
        assertEquals("职位11", Seeker.names(list).get(11));
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
