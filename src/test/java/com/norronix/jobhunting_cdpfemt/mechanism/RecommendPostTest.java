/*
 * Walks the post-to-seekers recommendation from start to finish: the post search screen, the
 * post's detail page with its map link, the resume picker, and a final check of the store. Data is
 * seeded through Mechanism, and the chosen post's company gets x and y coordinates under the db
 * lock. Each screen is built from the Intent the previous screen started, as recorded by the
 * Robolectric shadow. Two selection rules are covered on the way. A post ticked before a search
 * that hides it is dropped. The detail page's button starts the resume screen with type 2 and the
 * post's id.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.LonAndLatLocationActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionChangeInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class RecommendPostTest extends AppTest {

    /**
     * Pick a post (ticked in the list, or from its detail page), then two resumes, and recommend the post to
     * both seekers.
     */
    @Test
    public void recommendPostToSeekers() {
        Mechanism.logIn();
        JsonObject li = Mechanism.seeker("李雷", "1", "仓库管理员");
        JsonObject han = Mechanism.seeker("韩梅梅", "4", "客服专员");
        JsonObject post = Mechanism.post("西宁雪域服饰有限公司", "网店客服");
        Mechanism.post("青海高原食品有限公司", "仓库保管员");
        synchronized (Mechanism.db()) {
            // The company owning 网店客服 is found through the post's eid; its x becomes the lat extra
            // and its y the lon extra, as the map assertions below check.
            JsonObject company = Mechanism.db().first("companies", "member_id", Store.str(post, "eid"));
            company.addProperty("x", "36.6171");
            company.addProperty("y", "101.7782");
        }

        Intent open = new Intent().putExtra("type", 2);
        RecommendingResumeCompanySearchActivity posts = Robolectric.buildActivity(RecommendingResumeCompanySearchActivity.class, open).setup().get();
        RecyclerView postList = posts.findViewById(R.id.tuijianListView);
        // With "type" 2 both seeded posts are listed, 网店客服 in row 1 and the other post in row 0.
        waitFor(() -> postList.getAdapter().getItemCount() == 2);
        assertTrue(Mechanism.text(Mechanism.row(postList, 1)).contains("网店客服"));
        // A post ticked before a search that leaves it out is neither sent nor named.
        Mechanism.row(postList, 0).findViewById(R.id.iv_post_chiose).performClick();
        // Only 网店客服 matches "客服", so after Enter from the focused field the list shrinks to one
        // row, and row 0 then is the post that is kept and ticked.
        EditText search = posts.findViewById(R.id.et_jigouSeach);
        search.setText("客服");
        shadowOf(posts).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> postList.getAdapter().getItemCount() == 1);
        Mechanism.row(postList, 0).findViewById(R.id.iv_post_chiose).performClick();
        // The resume screen's extras name only the post still visible, by id and name, and not the
        // post ticked before the search.
        Accounts.click(posts.findViewById(R.id.ll_all_goto));
        Intent toResumes = shadowOf(posts).getNextStartedActivity();
        assertEquals(Store.str(post, "id"), toResumes.getStringExtra("position"));
        assertEquals("网店客服", toResumes.getStringExtra("positionName"));

        // The same post's detail page, opened from its row: its map and its own 推荐该职位 button.
        Mechanism.row(postList, 0).findViewById(R.id.ll_pay_change).performClick();
        // The detail page is started for a result, so its Intent is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent toDetail = shadowOf(posts).getNextStartedActivityForResult().intent;
        PositionChangeInfoActivity detail = Robolectric.buildActivity(PositionChangeInfoActivity.class, toDetail).setup().get();
        TextView jobName = detail.findViewById(R.id.tv_jobName);
        waitFor(() -> "网店客服".equals(jobName.getText().toString()));
        assertEquals("西宁雪域服饰有限公司", ((TextView) detail.findViewById(R.id.tv_companyName)).getText().toString());
        assertEquals("推荐该职位", ((TextView) detail.findViewById(R.id.tv_goto)).getText().toString());
        Accounts.click(detail.findViewById(R.id.ll_to_map));
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(LonAndLatLocationActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("36.6171", toMap.getStringExtra("lat"));
        assertEquals("101.7782", toMap.getStringExtra("lon"));
        // tv_goto is pressed with Accounts.touch, and the Intent it starts must carry the same
        // post id with type 2.
        Accounts.touch(detail.findViewById(R.id.tv_goto));   // a finger on the button's text
        Intent fromDetail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Store.str(post, "id"), fromDetail.getStringExtra("position"));
        assertEquals(2, fromDetail.getIntExtra("type", 0));

        // The resume screen is built from the detail page's Intent, so its header tv_chiose_all
        // shows the post name.
        RecommendingResumeCompanyActivity resumes = Robolectric.buildActivity(RecommendingResumeCompanyActivity.class, fromDetail).setup().get();
        assertEquals("网店客服", ((TextView) resumes.findViewById(R.id.tv_chiose_all)).getText().toString());
        RecyclerView resumeList = resumes.findViewById(R.id.tuijianListView);
        waitFor(() -> resumeList.getAdapter().getItemCount() == 2);
        // Both seekers are ticked, and the counter must read 2 before sending.
        Mechanism.row(resumeList, 0).findViewById(R.id.iv_person_chiose).performClick();
        Mechanism.row(resumeList, 1).findViewById(R.id.iv_person_chiose).performClick();
        assertEquals("2", ((TextView) resumes.findViewById(R.id.tv_count)).getText().toString());
        Accounts.click(resumes.findViewById(R.id.ll_all_goto));
        waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        // Under the db lock, every recommendation with this post's job_id must have kind "job";
        // exactly two are expected, one for each seeded seeker.
        synchronized (Mechanism.db()) {
            List<String> members = new ArrayList<>();
            for (JsonObject made : Mechanism.db().find("recommendations", "job_id", Store.str(post, "id"))) {
                assertEquals("job", Store.str(made, "kind"));
                members.add(Store.str(made, "member_id"));
            }
            assertEquals(2, members.size());
            assertTrue(members.contains(Store.str(li, "member_id")));
            assertTrue(members.contains(Store.str(han, "member_id")));
        }
    }
}
