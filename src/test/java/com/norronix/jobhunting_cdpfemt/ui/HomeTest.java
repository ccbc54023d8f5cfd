/*
 * Checks the main screen's home tab for a guest, a job seeker and a company, and also the
 * saved-city lookup and the double-back exit. Each test seeds rows through Session or by adding
 * them straight to a store table. It may save a login, then opens MainActivity and waits for the
 * list adapter before asserting. row renders a row through the adapter instead of reading an
 * on-screen child, so the checks do not depend on layout.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The main screen's home tab (MainFragment: the banner and the positions or resumes list, the
 * city) and its exit.
 */
public class HomeTest extends AppTest {

    /** The main screen as the splash opens it. */
    static MainActivity openMain() {
        // An empty Intent carries no extras; setup() runs create, start and resume so the tab
        // starts loading.
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    /** A text of a list row, as the list's adapter shows it. */
    static String row(ListView list, int position, int id) {
        // Passing null as convertView makes the adapter inflate a new row each call, whether or
        // not the ListView has been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesBannerAndLatestPositions() {
        JsonObject company = Session.company("青海康达商贸有限公司");
        Session.post(company, "仓库管理员", "", "2026-12-01 09:00:00");
        // Only this post is kept, because it has the later of the two publish times and is
        // expected at row 0 under 最新职位.
        JsonObject newest = Session.post(company, "客服专员", "", "2026-12-10 09:00:00");

        MainActivity main = openMain();
        ListView list = main.findViewById(R.id.lv_job_listView);
        // Waiting for more than one row keeps the row-0 order check from running on a half-filled
        // list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("最新职位", ((TextView) main.findViewById(R.id.tv_hotTitle)).getText().toString());
        assertEquals("客服专员", row(list, 0, R.id.tv_jobName));
        assertEquals("青海康达商贸有限公司", row(list, 0, R.id.tv_companyName));
        assertEquals("2000-3000元", row(list, 0, R.id.tv_jobMoney));
        ViewGroup banner = main.findViewById(R.id.rollPagerView);
        // The banner's first child is its ViewPager, whose adapter is expected to hold two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // performItemClick with a null view calls the list's item listener directly for position
        // 0; the opened Intent carries the post id under ecd200.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest.get("id").getAsString(), opened.getStringExtra("ecd200"));
    }

    @Test
    public void jobSeekerGetsPositionsOfTheExpectedKindFirst() {
        JsonObject company = Session.company("西宁金穗餐饮管理有限公司");
        JsonObject wanted = Session.post(company, "面点师", "C0301", "2026-11-01 09:00:00");
        // This post is newer but its type C0302 is not among the seeker's expected ids, so the
        // older C0301 post coming first shows that expected kinds rank ahead of recency.
        Session.post(company, "服务员", "C0302", "2026-12-11 09:00:00");
        JsonObject seeker = Session.user("2", "李明");
        JsonObject expect = new JsonObject();
        expect.addProperty("member_id", seeker.get("member_id").getAsString());
        expect.addProperty("expectJobIds", "C0101,C0301");
        StubServer.store().table("resume_expects").add(expect);
        // The login is saved before openMain, so the screen reads it at creation.
        Accounts.saveLogin(seeker);

        MainActivity main = openMain();
        ListView list = main.findViewById(R.id.lv_job_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("推荐职位", ((TextView) main.findViewById(R.id.tv_hotTitle)).getText().toString());
        assertEquals("面点师", row(list, 0, R.id.tv_jobName));
    }

    @Test
    public void companyGetsRecommendedResumesThatOpenTheResumePage() {
        JsonObject company = Session.company("青海雪域环保科技有限公司");
        JsonObject post = Session.post(company, "分拣员", "C0401", "2026-12-01 09:00:00");
        JsonObject seeker = Session.user("2", "王芳");
        String seekerId = seeker.get("member_id").getAsString();
        JsonObject resume = new JsonObject();
        resume.addProperty("member_id", seekerId);
        resume.addProperty("name", "王芳");
        resume.addProperty("edu", "12");
        resume.addProperty("disabled_type1", "4");
        resume.addProperty("update_time", "2026-12-12 10:00:00");
        StubServer.store().table("resumes").add(resume);
        JsonObject expect = new JsonObject();
        expect.addProperty("member_id", seekerId);
        // The expected id C0401 matches the company's post type, which is what brings this resume
        // into the company's recommendations.
        expect.addProperty("expectJobIds", "C0401");
        expect.addProperty("job_name", "分拣员");
        StubServer.store().table("resume_expects").add(expect);
        Accounts.saveLogin(company);

        MainActivity main = openMain();
        ListView list = main.findViewById(R.id.lv_job_listView);
        // Only resumes are listed here, so one row is enough to assert on.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("推荐简历", ((TextView) main.findViewById(R.id.tv_hotTitle)).getText().toString());
        assertEquals("王芳", row(list, 0, R.id.tv_userName));
        assertEquals("残疾类别：肢体残疾", row(list, 0, R.id.tv_companyCanjiType));

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebCollectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(seekerId, opened.getStringExtra("memberId"));
        // Besides the seeker, the resume page receives the id of the company's matching post and a
        // url built from both member ids.
        assertEquals(post.get("id").getAsString(), opened.getStringExtra("id"));
        assertEquals("0", opened.getStringExtra("is_collect"));
        assertEquals("http://127.0.0.1:8090/common/mobile_resume_browser.htm?member_id=" + seekerId
                + "&com_id=" + company.get("member_id").getAsString(), opened.getStringExtra("url"));
    }

    @Test
    public void savedCityGetsItsAreaCodeForTheOtherScreens() {
        // What BaseActivity.initMap keeps after a location fix.
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the city is stored before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(ctx.getString(R.string.current_location), "西宁市")
                .putString(ctx.getString(R.string.current_product), "青海省").commit();

        MainActivity main = openMain();
        // Waits until the area code found for the saved city is stored under sp_save_cityCode.
        waitFor(() -> "630100".equals(main.sp.getString(main.getString(R.string.sp_save_cityCode), "")));
        assertEquals("西宁市", ((TextView) main.findViewById(R.id.tv_city_name_choise)).getText().toString());
    }

    /**
     * The first press only warns. The second press, a full second later, does not exit, so a press
     * a whole second after the last falls outside the window. The third press, 500 ms after the
     * second, exits, which shows the second press opened a new window.
     */
    @Test
    public void backTwiceWithinASecondExits() {
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
