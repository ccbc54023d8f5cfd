/*
 * Drives the resume page a company opens from a received resume. It seeds an approved company, one
 * of its posts and a job seeker in the stub store, then starts the web page activity with the
 * extras that open it. The collect icon is tapped twice, and the stored collection row is checked
 * to appear and then disappear. The invite button must then start the interview invitation screen
 * for that seeker and post.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.SendInterviewInvitationAcetivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class ResumePageTest extends AppTest {

    @Test
    public void resumeIsCollectedUncollectedAndLeadsToInvitation() {
        JsonObject c = Companies.approved("湟中区康复辅具厂");
        JsonObject post = Companies.post(c, "装配工");
        JsonObject wang = Companies.seeker("王五", "12", "04", "04", "030101", "630202", "4");
        String com = Store.str(c, "member_id");
        String member = Store.str(wang, "member_id");
        // as ReceivedResumeViewBinder opens it
        String url = "http://127.0.0.1:8090/common/mobile_resume_browser.htm?member_id=" + member + "&com_id=" + com;
        // With is_collect "0" the page starts uncollected, so the first tap below must collect and
        // the second must uncollect.
        Intent open = new Intent().putExtra("url", url).putExtra("type", "1").putExtra("is_feedback", "0")
                .putExtra("is_collect", "0").putExtra("id", Store.str(post, "id")).putExtra("memberId", member);
        WebCollectionActivity a = Robolectric.buildActivity(WebCollectionActivity.class, open).setup().get();
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_collection)).getLastLoadedUrl());

        Accounts.click(a.findViewById(R.id.job_iv_collcetion));
        // Waiting on the toast instead of asserting at once gives the collect request time to
        // reach the stub server before the store is read.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Companies.collected(com, member));
        Accounts.click(a.findViewById(R.id.job_iv_collcetion));
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Companies.collected(com, member));

        Accounts.click(a.findViewById(R.id.ll_gotoMianShi));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // can be read only once.
        Intent invite = shadowOf(a).getNextStartedActivity();
        assertEquals(SendInterviewInvitationAcetivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("1", invite.getStringExtra("type"));
        assertEquals(member, invite.getStringExtra("member_id"));
        assertEquals(Store.str(post, "id"), invite.getStringExtra("id"));
    }
}
