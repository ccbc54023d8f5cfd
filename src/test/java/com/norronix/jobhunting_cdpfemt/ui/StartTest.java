package com.norronix.jobhunting_cdpfemt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.MainPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, as the README's start command runs it: the launcher activity, its splash, and
 * the main screen it opens, on a phone's screen (Robolectric's default one leaves the home list
 * no room below the banner and the panel).
 */
@Config(qualifiers = "w360dp-h800dp")
public class StartTest extends AppTest {

    @Test
    public void splashCountsDownThenOpensMain() {
        // A company has published two posts, which the home list shows.
        JsonObject company = Session.company("青海康达商贸有限公司");
        Session.post(company, "仓库管理员", "", "2026-12-01 09:00:00");
        Session.post(company, "客服专员", "", "2026-12-10 09:00:00");
        // The user grants the camera and location that MainActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView countdown = welcome.findViewById(R.id.tv_time);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2秒 跳转", countdown.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pages = main.findViewById(R.id.vp_content);
        ListView list = main.findViewById(R.id.lv_job_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A second on the screen: its frames lay out the list's rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Main screen: " + String.join(" | ", shownTexts(main)));
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());

        click(main.findViewById(R.id.ll_main2));
        assertEquals(1, pages.getCurrentItem());
        // 附近 loads its industry filter and what lies around the default point, without a failure.
        RecyclerView industries = main.findViewById(R.id.hangye_recyclerView);
        waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getItemCount() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.ll_main3));
        assertEquals(2, pages.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main.findViewById(R.id.ll_main4));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pages.getCurrentItem());
        click(main.findViewById(R.id.ll_main1));
        assertEquals(0, pages.getCurrentItem());

        // ll_close skips the countdown.
        WelcomeActivity skipped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(skipped.findViewById(R.id.ll_close));
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    /** A tap on an @Event view (Accounts.click), then what it posted to the main looper runs. */
    static void click(View view) {
        Accounts.click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown on the main screen's current tab, in layout order. */
    static List<String> shownTexts(MainActivity main) {
        ViewPager pages = main.findViewById(R.id.vp_content);
        return texts(((MainPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
