/*
 * Checks the news screen, which starts on 西宁市 with five rows; a scroll to the end loads a sixth.
 * Its city row starts InformationCityActivity with cityId and productId extras. Picking the second
 * city sets result code 11. Handing that result back reloads the list for 海东市 with one row, whose
 * tap opens the page for n7.
 */
package com.norronix.jobhunting_cdpfemt.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.InformationCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NewsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsInfoActivityTest extends AppTest {

    @Test
    public void newsPagesPicksARegionAndOpensAPage() throws Exception {
        NewsInfoActivity news = Robolectric.buildActivity(NewsInfoActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.lv_service);
        waitFor(() -> Lists.count(list) == 5);
        assertEquals("西宁市", ((TextView) news.findViewById(R.id.tv_city)).getText().toString());

        // Calls the list's scroll listeners directly with an IDLE state, which is what makes the
        // screen load its next page.
        Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> Lists.count(list) == 6);

        Accounts.click(news.findViewById(R.id.ll_informationCity));
        Intent pick = shadowOf(news).getNextStartedActivity();
        assertEquals(InformationCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("c312", pick.getStringExtra("cityId"));
        assertEquals("p01", pick.getStringExtra("productId"));
        InformationCityActivity picker = Robolectric.buildActivity(InformationCityActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.shopListView);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // Clicks position 1, the second of the three cities.
        cities.performItemClick(null, 1, 1);
        assertEquals(11, shadowOf(picker).getResultCode());
        // The picker and the news screen are built separately, so the picker's result intent is
        // handed to the news screen by hand.
        shadowOf(news).receiveResult(pick, 11, shadowOf(picker).getResultIntent());
        waitFor(() -> Lists.count(list) == 1);
        assertEquals("海东市", ((TextView) news.findViewById(R.id.tv_city)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        list.getChildAt(0).performClick();
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(WebStringActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/jycyapi_qh/information/newsInfo.htm?id=n7", page.getStringExtra("url"));
    }
}
