/*
 * Lists an approved company's twelve posts in pages of ten, opens the oldest, closes it and
 * reopens it. The list controller is kept so that a pause and resume can reload the list after the
 * detail screen closes, and the same stored post row is read to see its status_id move between 390
 * and 391.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanyPositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishedPostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class PublishedPostsTest extends AppTest {

    @Test
    public void postsArePagedAndOneIsClosedAndReopened() {
        JsonObject c = Companies.approved("海东农产品加工厂");
        // Coordinates set on the company are what the detail's map button passes on.
        c.addProperty("x", "36.4820");
        c.addProperty("y", "102.4017");
        JsonObject first = Companies.post(c, "岗位1");
        for (int i = 2; i <= 12; i++) {
            Companies.post(c, "岗位" + i);
        }
        ActivityController<PublishedPostActivity> controller = Robolectric.buildActivity(PublishedPostActivity.class).setup();
        PublishedPostActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page holds ten posts, newest first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        TextView newest = Companies.shown(list, 0).findViewById(R.id.nameTv);
        assertEquals("岗位12", newest.getText().toString());
        // Scrolling far past the end loads the next page, which holds the last two posts and
        // reports that nothing more remains.
        list.scrollBy(0, 20000);                 // to the end: the next page
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        TextView oldest = Companies.shown(list, 11).findViewById(R.id.infoTv);
        // Index 11 is the first post created; its info line shows district, experience and
        // education.
        assertEquals("城西区    1-3年    大专", oldest.getText().toString());

        Companies.shown(list, 11).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(Store.str(first, "id"), detail.getStringExtra("ecd200"));
        CompanyPositionInfoActivity d = Robolectric.buildActivity(CompanyPositionInfoActivity.class, detail).setup().get();
        // The label is checked straight after setup, before the detail text has loaded.
        assertEquals("取消发布", ((TextView) d.findViewById(R.id.tv_goto)).getText().toString());
        TextView name = d.findViewById(R.id.tv_jobName);
        waitFor(() -> "岗位1".equals(name.getText().toString()));   // the detail has loaded
        // x goes out as lat and y as lon.
        Accounts.click(d.findViewById(R.id.ll_to_map));   // the company's point, x being the latitude
        Intent toMap = shadowOf(d).getNextStartedActivity();
        assertEquals("36.4820", toMap.getStringExtra("lat"));
        assertEquals("102.4017", toMap.getStringExtra("lon"));
        Accounts.click(d.findViewById(R.id.ll_notResease));
        waitFor(d::isFinishing);
        assertEquals("取消发布成功", ShadowToast.getTextOfLatestToast());
        // Closing sets status_id 391; reopening below sets it back to 390.
        assertEquals("391", Store.str(first, "status_id"));

        // Resuming reloads from the first page, so the list drops back to ten rows before paging
        // again.
        controller.pause().resume();             // back on the list: reloaded
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 20000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The closed post is shown as 无效, and its detail offers 重新发布.
        assertEquals("无效", ((TextView) Companies.shown(list, 11).findViewById(R.id.statusTv)).getText().toString());
        Companies.shown(list, 11).performClick();
        CompanyPositionInfoActivity r = Robolectric.buildActivity(CompanyPositionInfoActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("重新发布", ((TextView) r.findViewById(R.id.tv_goto)).getText().toString());
        Accounts.click(r.findViewById(R.id.ll_notResease));
        waitFor(r::isFinishing);
        assertEquals("390", Store.str(first, "status_id"));
    }
}
