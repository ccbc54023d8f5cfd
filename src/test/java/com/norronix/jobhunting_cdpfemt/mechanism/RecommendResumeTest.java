/*
 * Walks the resume-to-post recommendation: filtering the resume list by disability type, opening
 * one resume in the web view, picking a post from there and sending. The screens are chained
 * through the Intents that Robolectric records. The outcome is checked by reading the
 * "recommendations" rows whose oid is the agency's MEMBER_ID. Along the way the test also checks
 * that resumes ticked before a filter are no longer sent.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class RecommendResumeTest extends AppTest {

    /** Filter the resumes by disability type, open one, pick a post and recommend the resume to it. */
    @Test
    public void recommendResumeToPost() {
        Mechanism.logIn();
        // The two seekers differ in the second argument, "1" and "4"; the filter below is expected
        // to keep only 韩梅梅.
        Mechanism.seeker("李雷", "1", "仓库管理员");
        JsonObject han = Mechanism.seeker("韩梅梅", "4", "客服专员");
        Mechanism.post("青海高原食品有限公司", "电话客服");
        JsonObject post = Mechanism.post("西宁雪域服饰有限公司", "网店客服");

        Intent open = new Intent().putExtra("type", 1);
        RecommendingResumeCompanyActivity resumes = Robolectric.buildActivity(RecommendingResumeCompanyActivity.class, open).setup().get();
        RecyclerView resumeList = resumes.findViewById(R.id.tuijianListView);
        waitFor(() -> resumeList.getAdapter().getItemCount() == 2);
        // Both resumes are ticked before filtering, so the single name in the later extra shows
        // that the filter cleared those ticks.
        Mechanism.row(resumeList, 0).findViewById(R.id.iv_person_chiose).performClick();
        Mechanism.row(resumeList, 1).findViewById(R.id.iv_person_chiose).performClick();
        Accounts.click(resumes.findViewById(R.id.tv_jigou_change_4));
        ListView types = resumes.findViewById(R.id.lv_ListView);
        waitFor(() -> types.getAdapter() != null);
        // Position 3 of the type list is picked and the dialog's submit applies it; one row, 韩梅梅,
        // must remain.
        types.performItemClick(null, 3, 3);
        Accounts.click(resumes.findViewById(R.id.bt_dialog_sumbit_canji));
        waitFor(() -> resumeList.getAdapter().getItemCount() == 1);
        assertTrue(Mechanism.text(Mechanism.row(resumeList, 0)).contains("韩梅梅"));
        // Resumes ticked before the filter are no longer named.
        Mechanism.row(resumeList, 0).findViewById(R.id.iv_person_chiose).performClick();
        Accounts.click(resumes.findViewById(R.id.ll_all_goto));
        // herUserName carries only 韩梅梅, the resume ticked after the filter.
        assertEquals("韩梅梅", shadowOf(resumes).getNextStartedActivity().getStringExtra("herUserName"));

        // ll_post_chois opens the resume page for a result; the url is matched only by its ending,
        // so the host part does not affect the check.
        Mechanism.row(resumeList, 0).findViewById(R.id.ll_post_chois).performClick();
        ShadowActivity.IntentForResult toResume = shadowOf(resumes).getNextStartedActivityForResult();
        assertTrue(toResume.intent.getStringExtra("url").endsWith("mobile_resume_browser.htm?member_id=" + Store.str(han, "member_id")));
        WebResumeActivity web = Robolectric.buildActivity(WebResumeActivity.class, toResume.intent).setup().get();
        // ll_gotoResume on the web page must start the post search screen, checked by class name.
        Accounts.click(web.findViewById(R.id.ll_gotoResume));
        Intent toPosts = shadowOf(web).getNextStartedActivity();
        assertEquals(RecommendingResumeCompanySearchActivity.class.getName(), toPosts.getComponent().getClassName());

        RecommendingResumeCompanySearchActivity posts = Robolectric.buildActivity(RecommendingResumeCompanySearchActivity.class, toPosts).setup().get();
        RecyclerView postList = posts.findViewById(R.id.tuijianListView);
        // Both posts are listed, with 网店客服, seeded last, in row 0.
        waitFor(() -> postList.getAdapter().getItemCount() == 2);
        assertTrue(Mechanism.text(Mechanism.row(postList, 0)).contains("网店客服"));
        Mechanism.row(postList, 0).findViewById(R.id.iv_post_chiose).performClick();
        Accounts.click(posts.findViewById(R.id.ll_all_goto));
        waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row is expected for this agency: 韩梅梅's resume sent to 网店客服 with kind
        // "resume".
        synchronized (Mechanism.db()) {
            List<JsonObject> made = Mechanism.db().find("recommendations", "oid", Mechanism.MEMBER_ID);
            assertEquals(1, made.size());
            assertEquals(Store.str(han, "member_id"), Store.str(made.get(0), "member_id"));
            assertEquals(Store.str(post, "id"), Store.str(made.get(0), "job_id"));
            assertEquals("resume", Store.str(made.get(0), "kind"));
        }
    }
}
