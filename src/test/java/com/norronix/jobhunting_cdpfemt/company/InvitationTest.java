/*
 * Covers the company's interview side: saving and reloading the invitation template, then sending
 * an invitation for a delivered resume and finding it in the sent list. Companies helpers seed the
 * company, posts, seeker, delivery and template in the stub store; the activities fetch them, so
 * each check first waits for the loaded text.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewInvitationActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewTemplateActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.SendInterviewInvitationAcetivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class InvitationTest extends AppTest {

    @Test
    public void templateIsSavedAndReloaded() {
        Companies.template(Companies.approved("大通县社区服务中心"), "请来面试。");
        InterviewTemplateActivity a = Robolectric.buildActivity(InterviewTemplateActivity.class).setup().get();
        EditText text = a.findViewById(R.id.editText);
        waitFor(() -> "请来面试。".equals(text.getText().toString()));
        text.setText("请于本周五上午九点携带残疾证到公司面试。");
        a.findViewById(R.id.editTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        InterviewTemplateActivity again = Robolectric.buildActivity(InterviewTemplateActivity.class).setup().get();
        EditText reloaded = again.findViewById(R.id.editText);
        waitFor(() -> reloaded.getText().length() > 0);
        assertEquals("请于本周五上午九点携带残疾证到公司面试。", reloaded.getText().toString());
    }

    @Test
    public void invitationIsFilledFromTemplateSentAndListed() {
        JsonObject c = Companies.approved("互助县民族工艺品厂");
        JsonObject post = Companies.post(c, "刺绣工");
        // With two posts, the shown name 刺绣工 is the one the id extra selects.
        Companies.post(c, "包装工");
        JsonObject sun = Companies.seeker("孙八", "650", "01", "02", "030102", "630203", "4");
        JsonObject delivery = Companies.deliver(sun, post, "2026-12-14 10:00:00");
        Companies.template(c, "请携带简历到厂区办公室面试。");

        // from the received resume's page (type "1": the delivered post)
        Intent open = new Intent().putExtra("type", "1").putExtra("member_id", Store.str(sun, "member_id"))
                .putExtra("id", Store.str(post, "id"));
        // type 1 with member_id and id selects the delivered post; its name, the template content
        // and the contact fill the form before sending.
        SendInterviewInvitationAcetivity a = Robolectric.buildActivity(SendInterviewInvitationAcetivity.class, open).setup().get();
        TextView position = a.findViewById(R.id.tv_position_name);
        waitFor(() -> "刺绣工".equals(position.getText().toString()));
        assertEquals("请携带简历到厂区办公室面试。", ((EditText) a.findViewById(R.id.tv_interview_content)).getText().toString());
        assertEquals("李女士", ((EditText) a.findViewById(R.id.et_person)).getText().toString());
        ((EditText) a.findViewById(R.id.et_interview_theme)).setText("刺绣工岗位面试");
        Accounts.click(a.findViewById(R.id.ll_save));
        waitFor(() -> "成功发送了面试邀请".equals(ShadowToast.getTextOfLatestToast()));

        // Copied out under the store's lock, which the stub server shares.
        List<JsonObject> sent;
        synchronized (StubServer.store()) {
            sent = StubServer.store().find("invitations", "member_id", Store.str(sun, "member_id"));
        }
        assertEquals(1, sent.size());
        JsonObject i = sent.get(0);
        assertEquals("刺绣工岗位面试", Store.str(i, "theme"));
        assertEquals(Store.str(post, "id"), Store.str(i, "job_id"));
        // The invitation links back to the delivery through useridjob_id, and the delivery is
        // marked is_feedback 1.
        assertEquals(Store.str(delivery, "id"), Store.str(i, "useridjob_id"));
        assertEquals("请携带简历到厂区办公室面试。", Store.str(i, "content"));
        // islook 0 is what the sent list shows as 未查看.
        assertEquals("0", Store.str(i, "islook"));
        assertEquals("1", Store.str(delivery, "is_feedback"));

        // the company's sent invitations
        InterviewInvitationActivity list = Robolectric.buildActivity(InterviewInvitationActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("孙八", ((TextView) Companies.shown(rows, 0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("未查看", ((TextView) Companies.shown(rows, 0).findViewById(R.id.statusTv)).getText().toString());
        Companies.shown(rows, 0).performClick();
        // Clicking a sent invitation opens the seeker's web page with memberId set.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebCollectionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Store.str(sun, "member_id"), page.getStringExtra("memberId"));
    }
}
