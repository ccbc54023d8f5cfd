/*
 * Seeds two deliveries to one post, checks the received-resume screen's three tabs, then opens one
 * delivery and checks that it is marked viewed in both the list and the store. tab finds each
 * tab's list by the fragment's type argument; text reads one field from a shown row.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ReceivedResumeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class ReceivedResumesTest extends AppTest {

    @Test
    public void threeTabsListDeliveriesAndOpeningOneMarksItViewed() {
        JsonObject c = Companies.approved("城北区残疾人就业服务站");
        JsonObject post = Companies.post(c, "仓库管理员");
        JsonObject zhang = Companies.seeker("张三", "05", "03", "03", "010101", "630102", "4");
        JsonObject li = Companies.seeker("李四", "12", "02", "02", "020101", "630104", "2");
        JsonObject toZhang = Companies.deliver(zhang, post, "2026-12-10 09:00:00");
        Companies.deliver(li, post, "2026-12-11 09:00:00");

        ReceivedResumeActivity a = Robolectric.buildActivity(ReceivedResumeActivity.class).setup().get();
        // Type 0 lists all deliveries, 1 the unviewed ones and 2 the invited ones, which starts
        // empty.
        RecyclerView all = tab(a, 0);
        RecyclerView unseen = tab(a, 1);
        RecyclerView invited = tab(a, 2);
        // Both deliveries start unviewed, so the all and unviewed tabs each hold two rows.
        waitFor(() -> all.getAdapter().getItemCount() == 2 && unseen.getAdapter().getItemCount() == 2);
        assertEquals(0, invited.getAdapter().getItemCount());
        // Position 1 is 张三, whose delivery is the older one, so newer deliveries come first.
        TextView name = Companies.shown(all, 1).findViewById(R.id.nameTv);
        assertEquals("张三", name.getText().toString());
        assertEquals("（投递职位：仓库管理员）", ((TextView) Companies.shown(all, 1).findViewById(R.id.applyJobTv)).getText().toString());
        assertEquals("1-3年 大专 2000-3000元 未查看", text(all, 1, R.id.jobExpTv) + " " + text(all, 1, R.id.eduTv) + " "
                + text(all, 1, R.id.salaryTv) + " " + text(all, 1, R.id.statusTv));

        Companies.shown(all, 1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebCollectionActivity.class.getName(), page.getComponent().getClassName());
        // The page gets type 1, the post id and the seeker's memberId.
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(Store.str(post, "id"), page.getStringExtra("id"));
        assertEquals(Store.str(zhang, "member_id"), page.getStringExtra("memberId"));
        waitFor(() -> "已查看".equals(text(all, 1, R.id.statusTv)));
        assertEquals("1", Store.str(toZhang, "is_browse"));
        // The browse time is stored as a 19-character timestamp.
        assertEquals(19, String.valueOf(Store.str(toZhang, "browsetime")).length());   // yyyy-MM-dd HH:mm:ss
    }

    static RecyclerView tab(ReceivedResumeActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped, and a type that no fragment has fails the
            // test.
            if (f.getArguments() != null && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) Companies.shown(list, position).findViewById(id)).getText().toString();
    }
}
