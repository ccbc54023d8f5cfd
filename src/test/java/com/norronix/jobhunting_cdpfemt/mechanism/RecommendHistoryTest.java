/*
 * Checks the two recommendation-history screens and how each one opens the other, narrowed to a
 * single entry. The tests do not drive the recommend flow. They write rows into the
 * "recommendations" table through recommended, each with kind "job" or "resume", the agency's
 * MEMBER_ID as oid, a seeker's member_id and a post's id. The job history is expected to page ten
 * rows at a time and to list the most recently inserted row first. A button on a row starts the
 * other screen, and its recorded Intent is replayed into a freshly built activity.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.JobRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ResumeRecommendHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class RecommendHistoryTest extends AppTest {

    /** Posts recommended to seekers, paged, and the seekers of one post. */
    @Test
    public void postHistoryPagesAndOpensItsSeekers() {
        Mechanism.logIn();
        JsonObject li = Mechanism.seeker("李雷", "1", "仓库管理员");
        JsonObject han = Mechanism.seeker("韩梅梅", "4", "客服专员");
        List<JsonObject> posts = new ArrayList<>();
        // Each of the twelve posts is recommended to 李雷; only the last one also goes to 韩梅梅, so
        // post 12 has two seekers and every other post has one.
        for (int i = 1; i <= 12; i++) {
            posts.add(Mechanism.post("公司" + i, "岗位" + i));
            recommended("job", li, posts.get(i - 1));
        }
        recommended("job", han, posts.get(11));

        JobRecommendHistoryActivity history = Robolectric.buildActivity(JobRecommendHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Row 0 is checked right after setup and must hold 岗位12, the post inserted last.
        assertTrue(Mechanism.text(Mechanism.row(list, 0)).contains("岗位12"));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The trailing space in "岗位1 " keeps the match from also hitting 岗位10, 岗位11 or 岗位12; it
        // relies on the row text having a space after the post name.
        assertTrue(Mechanism.text(Mechanism.row(list, 11)).contains("岗位1 "));

        // Row 0 is post 12, so its seeker history is expected to hold two rows, 韩梅梅 before 李雷, the
        // later insert first.
        Mechanism.row(list, 0).findViewById(R.id.seeHistoryTv).performClick();
        Intent toSeekers = shadowOf(history).getNextStartedActivity();
        ResumeRecommendHistoryActivity seekers = Robolectric.buildActivity(ResumeRecommendHistoryActivity.class, toSeekers).setup().get();
        RecyclerView seekerList = seekers.findViewById(R.id.recyclerView);
        waitFor(() -> seekerList.getAdapter().getItemCount() == 2);
        assertTrue(Mechanism.text(Mechanism.row(seekerList, 0)).contains("韩梅梅"));
        assertTrue(Mechanism.text(Mechanism.row(seekerList, 1)).contains("李雷"));
    }

    /** Resumes recommended to posts, and the posts of one resume. */
    @Test
    public void resumeHistoryOpensItsPosts() {
        Mechanism.logIn();
        JsonObject li = Mechanism.seeker("李雷", "1", "仓库管理员");
        JsonObject first = Mechanism.post("青海高原食品有限公司", "电话客服");
        JsonObject second = Mechanism.post("西宁雪域服饰有限公司", "网店客服");
        recommended("resume", li, first);
        recommended("resume", li, second);
        // 李雷 has two "resume" recommendations and one "job" recommendation, yet the resume history
        // shows him on a single row, and his posts list below holds two entries.
        recommended("job", li, first);

        ResumeRecommendHistoryActivity history = Robolectric.buildActivity(ResumeRecommendHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertTrue(Mechanism.text(Mechanism.row(list, 0)).contains("李雷"));
        assertEquals(1, list.getAdapter().getItemCount());

        Mechanism.row(list, 0).findViewById(R.id.seeDetailTv).performClick();
        Intent toPosts = shadowOf(history).getNextStartedActivity();
        JobRecommendHistoryActivity postsOfResume = Robolectric.buildActivity(JobRecommendHistoryActivity.class, toPosts).setup().get();
        RecyclerView postList = postsOfResume.findViewById(R.id.recyclerView);
        waitFor(() -> postList.getAdapter().getItemCount() == 2);
        // 网店客服, recommended second, is expected above 电话客服.
        assertTrue(Mechanism.text(Mechanism.row(postList, 0)).contains("网店客服"));
        assertTrue(Mechanism.text(Mechanism.row(postList, 1)).contains("电话客服"));
    }

    /** A recommendation as saveRecommendResume ("resume") or saveRecommendJob ("job") leaves it. */
    private static void recommended(String kind, JsonObject resume, JsonObject post) {
        // Every row gets the same fixed datetime, so the newest-first order the tests expect
        // cannot come from that field alone; the insert is done under the same db lock the tests
        // use for reads.
        synchronized (Mechanism.db()) {
            Mechanism.db().insert("recommendations", "id", Mechanism.row("oid", Mechanism.MEMBER_ID,
                    "member_id", Store.str(resume, "member_id"), "job_id", Store.str(post, "id"), "kind", kind,
                    "datetime", "2026-12-16 10:00:00"));
        }
    }
}
