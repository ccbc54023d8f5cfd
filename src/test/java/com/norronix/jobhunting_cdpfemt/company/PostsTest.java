/*
 * Publishes a post through PublishPostActivity's 15-row form and then edits it, checking the
 * stored position row; its static helpers are shared with CompanyRulesTest. open builds the form
 * and waits for all rows, row finds a row by position, choose clicks a row and picks cascading
 * options, date sets the date dialog, and positions reads a company's stored posts.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishPostActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class PostsTest extends AppTest {

    @Test
    public void postIsPublishedThenEdited() throws Exception {
        JsonObject c = Companies.approved("西宁便民服务有限公司");
        PublishPostActivity a = open("");
        ((EditText) row(a, 1).findViewById(R.id.editText)).setText("前台接待员");
        // Each level is stored as its index plus one: picks 1, 0, 1 give 02, 0201 and 020102.
        choose(a, 2, 1, 0, 1);      // 职位类别 行政/后勤 > 行政 > 前台接待
        choose(a, 3, 0);            // 职位类型 全职
        choose(a, 4, 1);            // 招聘人数 2-5人
        choose(a, 5, 2);            // 薪资范围 2000-3000元
        choose(a, 6, 0, 0, 1);      // 工作地点 青海省西宁市城中区
        // DatePicker months count from zero, so month 0 day 4 is stored as 2027-01-04 and month 5
        // day 30 as 2027-06-30.
        date(a, 7, 2027, 0, 4);
        date(a, 8, 2027, 5, 30);
        choose(a, 9, 1);            // 招聘残疾人大学生 否
        choose(a, 11, 3);           // 学历要求 高中/中专
        choose(a, 12, 0);           // 工作年限 无经验
        row(a, 13).performClick();  // 适合的残疾类别: 听力残疾, 肢体残疾
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView types = sheet.findViewById(R.id.recyclerView);
        // Items 1 and 3 are stored as distype1 2 and distype2 4, with distype3 left empty.
        Companies.item(types, 1).performClick();
        Companies.item(types, 3).performClick();
        sheet.findViewById(R.id.sureTv).performClick();
        ((EditText) row(a, 14).findViewById(R.id.editText)).setText("接待来访客人");
        a.findViewById(R.id.submitTv).performClick();   // at once: the description just typed is sent
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> posts = positions(Store.str(c, "member_id"));
        assertEquals(1, posts.size());
        JsonObject p = posts.get(0);
        assertEquals("前台接待员", Store.str(p, "name"));
        assertEquals("02/0201/020102", Store.str(p, "job1") + "/" + Store.str(p, "job1_son") + "/" + Store.str(p, "job_post"));
        assertEquals("01 02 03", Store.str(p, "type") + " " + Store.str(p, "number_id") + " " + Store.str(p, "salary"));
        assertEquals("630000/630100/630103", Store.str(p, "provinceid") + "/" + Store.str(p, "cityid") + "/" + Store.str(p, "three_cityid"));
        assertEquals("2027-01-04 2027-06-30", Store.str(p, "sdate") + " " + Store.str(p, "edate"));
        assertEquals("0 12 01", Store.str(p, "only_disabled_kbn") + " " + Store.str(p, "edu") + " " + Store.str(p, "exp_id"));
        assertEquals("2,4,", Store.str(p, "distype1") + "," + Store.str(p, "distype2") + "," + Store.str(p, "distype3"));
        // A newly published post has status_id 390.
        assertEquals("390", Store.str(p, "status_id"));
        assertEquals("接待来访客人", Store.str(p, "description"));

        // edit (CompanyPositionInfoActivity's 修改 opens the same form with the post's id)
        PublishPostActivity e = open(Store.str(p, "id"));
        assertEquals("2000-3000元", Companies.pureText(row(e, 5)));
        assertEquals("行政/后勤行政前台接待", Companies.pureText(row(e, 2)));
        choose(e, 5, 4);            // 薪资范围 5000-8000元
        e.findViewById(R.id.submitTv).performClick();
        waitFor(e::isFinishing);
        // Still one position, because editing updates the row in place; p, the same live row, now
        // shows salary 05 while the other fields are kept.
        assertEquals(1, positions(Store.str(c, "member_id")).size());
        assertEquals("05", Store.str(p, "salary"));
        assertEquals("020102", Store.str(p, "job_post"));
        assertEquals("630103", Store.str(p, "three_cityid"));
        assertEquals("2", Store.str(p, "distype1"));
    }

    static PublishPostActivity open(String id) {
        // An empty id opens a blank form; a post's id opens it for editing.
        PublishPostActivity a = Robolectric.buildActivity(PublishPostActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        RecyclerView list = a.findViewById(R.id.contentView);
        // The adapter is set only after loading, and all 15 rows must exist before rows are looked
        // up by position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        return a;
    }

    static View row(PublishPostActivity a, int position) {
        return Companies.item(a.findViewById(R.id.contentView), position);
    }

    static void choose(PublishPostActivity a, int position, int... picks) {
        // The click opens the picker; Companies.pick then selects one index per level.
        row(a, position).performClick();
        Companies.pick(picks);
    }

    static void date(PublishPostActivity a, int position, int year, int month, int day) {
        row(a, position).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.tp_time)).updateDate(year, month, day);
        d.findViewById(R.id.tv_ok).performClick();
    }

    static List<JsonObject> positions(String eid) {
        // Read under the store's lock, shared with the stub server; posts are found by the
        // company's member_id stored as eid.
        synchronized (StubServer.store()) {
            return StubServer.store().find("positions", "eid", eid);
        }
    }
}
