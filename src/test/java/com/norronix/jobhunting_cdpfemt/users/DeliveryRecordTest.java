/*
 * Tests a job seeker's delivery records screen and the detail of one delivery. Three deliveries
 * with different flag pairs give three statuses. The list shows all of them newest first, and its
 * other two tabs narrow it to the viewed ones and then to the invited one. The invited delivery's
 * detail, opened by its useridjob_id, shows the position, company, status, invitation text and
 * three steps, and it links back to the position page. The second test opens the detail for each
 * flag pair and checks that it names the status as the list does.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverFeedBackActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;

import java.util.Arrays;

import org.junit.Test;

public class DeliveryRecordTest extends SeekerTest {

    /**
     * Opens the detail for a delivery id and waits until the record name has loaded. Like every
     * check on this screen, it reads through the window's decor view.
     */
    private DeliverFeedBackActivity detail(String deliveryId) {
        DeliverFeedBackActivity activity = open(DeliverFeedBackActivity.class, new Intent().putExtra("useridjob_id", deliveryId));
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_recordsName).length() > 0);
        return activity;
    }

    @Test
    public void threeTabsAndTheDetailOfADelivery() {
        String company = Seeker.company("青海软件有限公司", null, null);
        // Logs in a user of type "2" and returns the member id that owns the deliveries below.
        String user = Seeker.logIn("2");
        // The last two arguments are flags. As the second test asserts, "0","0" reads 已投递, "1","0"
        // reads 被查看 and "1","1" reads 邀面试.
        Seeker.delivery(user, Seeker.position(company, "测试工程师"), "2026-12-12 10:00:00", "0", "0");
        Seeker.delivery(user, Seeker.position(company, "网络管理员"), "2026-12-13 10:00:00", "1", "0");
        String java = Seeker.position(company, "Java开发工程师");
        String invited = Seeker.delivery(user, java, "2026-12-14 10:00:00", "1", "1");
        // The invitation is tied to the invited delivery's id, which gives that delivery's detail
        // its message text.
        Seeker.invitation(user, java, invited, "请于12月20日上午9点来公司面试", "2026-12-15 09:00:00");
        DeliverRecordActivity activity = open(DeliverRecordActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.lv_records_1);
        // Newest delivery first: the latest delivery time puts the Java position at the top and
        // the earliest puts the test engineer last.
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("Java开发工程师", "网络管理员", "测试工程师")));
        assertEquals("邀面试", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_recore_change));
        assertEquals("被查看", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_recore_change));

        // This tab keeps the deliveries whose first flag is "1", the two viewed ones.
        Accounts.click(activity.findViewById(R.id.tv_activity_crowd_bag));
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("Java开发工程师", "网络管理员")));
        // This tab keeps only the delivery with both flags set.
        Accounts.click(activity.findViewById(R.id.tv_activity_crowd_funding));
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("Java开发工程师")));

        // After the last filter, row 0 is the invited delivery. The intent it starts must carry
        // that delivery's id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(invited, toDetail.getStringExtra("useridjob_id"));
        DeliverFeedBackActivity detail = open(DeliverFeedBackActivity.class, toDetail);
        waitFor(() -> "Java开发工程师".equals(text(detail.getWindow().getDecorView(), R.id.tv_recordsName)));
        assertEquals("青海软件有限公司", text(detail.getWindow().getDecorView(), R.id.tv_recordsCompanyName));
        assertEquals("邀面试", text(detail.getWindow().getDecorView(), R.id.tv_recore_change));
        assertEquals("请于12月20日上午9点来公司面试", text(detail.getWindow().getDecorView(), R.id.et_resume_content));
        RecyclerView steps = detail.findViewById(R.id.contentView);
        // The step list for this invited delivery has three rows.
        assertEquals(3, steps.getAdapter().getItemCount());
        Accounts.click(detail.findViewById(R.id.bt_look_position));
        Intent toPosition = shadowOf(detail).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), toPosition.getComponent().getClassName());
        assertEquals(java, toPosition.getStringExtra("ecd200"));
    }

    @Test
    public void theDetailNamesTheStatusAsTheListDoes() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String user = Seeker.logIn("2");
        String sent = Seeker.delivery(user, Seeker.position(company, "测试工程师"), "2026-12-12 10:00:00", "0", "0");
        String viewed = Seeker.delivery(user, Seeker.position(company, "网络管理员"), "2026-12-13 10:00:00", "1", "0");
        String java = Seeker.position(company, "Java开发工程师");
        String invited = Seeker.delivery(user, java, "2026-12-14 10:00:00", "1", "1");
        Seeker.invitation(user, java, invited, "面试通知", "2026-12-15 09:00:00");
        // Each detail is opened fresh through detail(), which waits for its data before the status
        // is read.
        assertEquals("已投递", text(detail(sent).getWindow().getDecorView(), R.id.tv_recore_change));
        assertEquals("被查看", text(detail(viewed).getWindow().getDecorView(), R.id.tv_recore_change));
        assertEquals("邀面试", text(detail(invited).getWindow().getDecorView(), R.id.tv_recore_change));
    }
}
