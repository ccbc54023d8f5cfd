/*
 * Checks the company's talent pool screen. Two seekers are collected by one company at different
 * times, and the list shows the later collection first and full details for the other. A row tap
 * opens the resume page in collected mode. The cancel link on one row removes it from both the
 * list and the stored collections while the other stays.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ResumeCollectAcetivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class TalentPoolTest extends AppTest {

    @Test
    public void poolListsCollectedResumesAndOneIsTakenOut() {
        JsonObject c = Companies.approved("格尔木盐湖化工公司");
        JsonObject zhao = Companies.seeker("赵六", "06", "05", "05", "010102", "630105", "1");
        JsonObject qian = Companies.seeker("钱七", "650", "01", "02", "020201", "630203", "3");
        // The collection times fix the order: the later one is listed first, so the second seeker
        // seeded ends up in row 0.
        Companies.collect(c, zhao, "2026-12-12 08:00:00");
        Companies.collect(c, qian, "2026-12-13 08:00:00");

        ResumeCollectAcetivity a = Robolectric.buildActivity(ResumeCollectAcetivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("钱七", text(list, 0, R.id.nameTv));
        // One joined string checks six fields of row 1 together, separated by single spaces, so a
        // format change in any of them fails this single assertion.
        assertEquals("赵六 Java开发工程师 5-10年 本科 5000-8000元 2026-12-12 08:00:00", text(list, 1, R.id.nameTv) + " "
                + text(list, 1, R.id.postTv) + " " + text(list, 1, R.id.jobExpTv) + " "
                + text(list, 1, R.id.eduTv) + " " + text(list, 1, R.id.salaryTv) + " " + text(list, 1, R.id.dateTv));

        // Opening from the pool uses type 2 and is_collect 1, unlike the type 1, uncollected
        // opening that the resume page test uses.
        Companies.shown(list, 1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebCollectionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("type"));
        assertEquals("1", page.getStringExtra("is_collect"));
        assertEquals(Store.str(zhao, "member_id"), page.getStringExtra("memberId"));

        // Cancel acts on row 0, the later collection; the two store checks show that only that
        // pair was removed.
        Companies.shown(list, 0).findViewById(R.id.cancelCollectTv).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵六", text(list, 0, R.id.nameTv));
        assertNull(Companies.collected(Store.str(c, "member_id"), Store.str(qian, "member_id")));
        assertNotNull(Companies.collected(Store.str(c, "member_id"), Store.str(zhao, "member_id")));
    }

    static String text(RecyclerView list, int position, int id) {
        // Every field check in the test reads through this helper, by row position and view id.
        return ((TextView) Companies.shown(list, position).findViewById(id)).getText().toString();
    }
}
