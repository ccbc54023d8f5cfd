/*
 * Checks the received invitations screen for the logged-in job seeker. One invitation follows a
 * delivery, and another has an empty delivery id. A third belongs to a user who is not logged in
 * and must not be listed. The list must show this user's two invitations newest first. Opening the
 * top one must show its position, status, message and time, set its islook field to "1" in the
 * store, and link to the position page.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverInterViewActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.ReceivedRecordActivity;

import java.util.Arrays;

import org.junit.Test;

import stubserver.Store;

public class InvitationTest extends SeekerTest {

    @Test
    public void listsTheInvitationsAndShowsOne() {
        String company = Seeker.company("青海软件有限公司", null, null);
        String user = Seeker.logIn("2");
        String java = Seeker.position(company, "Java开发工程师");
        // This invitation is tied to a delivery whose two flags are set, the invited state.
        Seeker.invitation(user, java, Seeker.delivery(user, java, "2026-12-14 10:00:00", "1", "1"),
                "请于12月20日上午9点来公司面试", "2026-12-15 09:00:00");
        // An invitation a company sent after finding the resume, without a delivery.
        String network = Seeker.position(company, "网络管理员");
        // An empty delivery id makes the invitation independent of any delivery. Its returned id
        // is what the detail intent must carry.
        String direct = Seeker.invitation(user, network, "", "请带身份证来面试", "2026-12-16 09:00:00");
        // The owner is made with Accounts.newUser but not logged in, so this row must stay off the
        // list even though it shares the position.
        Seeker.invitation(Store.str(Accounts.newUser("2"), "member_id"), java, "", "别人的邀请", "2026-12-16 10:00:00");
        ReceivedRecordActivity activity = open(ReceivedRecordActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.lv_share);
        // Newest invitation first: the direct invitation has the later time, so it leads.
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("网络管理员", "Java开发工程师")));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("邀面试", text(first, R.id.tv_recore_change));
        assertEquals("青海软件有限公司", text(first, R.id.tv_recordsCompanyName));

        first.performClick();
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        // The detail is keyed by the invitation's own id under useridjob_id, even though the
        // invitation has no delivery.
        assertEquals(direct, toDetail.getStringExtra("useridjob_id"));
        DeliverInterViewActivity detail = open(DeliverInterViewActivity.class, toDetail);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> "网络管理员".equals(text(screen, R.id.tv_recordsName)));
        assertEquals("邀面试", text(screen, R.id.tv_recore_change));
        assertEquals("请带身份证来面试", text(screen, R.id.et_resume_content));
        assertEquals("2026-12-16 09:00:00", text(screen, R.id.tv_records_time));
        // Opening the detail must mark the invitation as looked at in the invitations table.
        assertEquals("1", Store.str(stubserver.StubServer.store().first("invitations", "id", direct), "islook"));
        Accounts.click(detail.findViewById(R.id.bt_look_position));
        Intent toPosition = shadowOf(detail).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), toPosition.getComponent().getClassName());
        assertEquals(network, toPosition.getStringExtra("ecd200"));
    }
}
