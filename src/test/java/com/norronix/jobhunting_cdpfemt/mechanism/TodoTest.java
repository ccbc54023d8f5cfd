/*
 * Seeds waiting items of three kinds and checks the counts shown on the to-do tabs and on the main
 * screen's 我的 badge. badge reads a tab's custom NumberTab and returns its "number" field only
 * while that badge view is visible. A null result therefore means no count is shown yet, which is
 * what the first waitFor polls on.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.view.NumberTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class TodoTest extends AppTest {

    /** The three tabs count what waits for the agency; the 我的 tab shows their sum. */
    @Test
    public void tabsAndMeBadgeCountWaitingItems() {
        Mechanism.logIn();
        Mechanism.company("青海高原食品有限公司");
        Mechanism.company("西宁雪域服饰有限公司");
        // Of the three companies, one is given status "1"; tab 0 is expected to count the other
        // two.
        Mechanism.db().first("companies", "name", "西宁雪域服饰有限公司").addProperty("status", "1");
        Mechanism.company("海东绿色农业有限公司");
        JsonObject project = Mechanism.project("电商客服培训", "20");
        Mechanism.signUp(project, "张三");
        Mechanism.signUp(project, "李四");
        // Of the three sign-ups, one is marked "1", leaving two for tab 1; the single shop makes
        // tab 2 read 1.
        Mechanism.signUp(project, "王五").addProperty("status", "1");
        Mechanism.shop("赵六");

        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        TabLayout tabs = todo.findViewById(R.id.tabLayout);
        waitFor(() -> badge(tabs, 0) != null);
        assertEquals("2", badge(tabs, 0));
        assertEquals("2", badge(tabs, 1));
        assertEquals("1", badge(tabs, 2));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(3);
        TextView meBadge = main.findViewById(R.id.tv_dbsx_num);
        // Page 3 of the main pager shows the badge, and its expected 5 is the sum of the tab
        // counts, 2 + 2 + 1.
        waitFor(() -> meBadge.getText().length() > 0);
        assertEquals(View.VISIBLE, meBadge.getVisibility());
        assertEquals("5", meBadge.getText().toString());
    }

    private static String badge(TabLayout tabs, int i) {
        // Child 1 of the NumberTab is the badge view, and its "number" field is read by
        // reflection.
        NumberTab tab = (NumberTab) tabs.getTabAt(i).getCustomView();
        View badgeView = tab.getChildAt(1);
        return badgeView.getVisibility() == View.VISIBLE ? ReflectionHelpers.getField(badgeView, "number") : null;
    }
}
