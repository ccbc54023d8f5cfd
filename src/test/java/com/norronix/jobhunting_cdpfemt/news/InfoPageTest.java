/*
 * Opens the news list, taps its second row and builds WebStringActivity from the started intent.
 * It then fetches the url the WebView loaded and checks that the served page holds the tapped
 * item's title and text.
 */
package com.norronix.jobhunting_cdpfemt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NewsInfoActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A row of an information list opens its page, which the stand-in computes from the row. */
public class InfoPageTest extends AppTest {

    @Test
    public void aNewsRowOpensItsPage() throws Exception {
        NewsInfoActivity news = Robolectric.buildActivity(NewsInfoActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.lv_service);
        waitFor(() -> Lists.count(list) == 5);
        // Measuring and laying out creates the row views; without this, getChildAt(1) returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        list.getChildAt(1).performClick();

        WebStringActivity web = Robolectric.buildActivity(WebStringActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.wv_ad)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8090/jycyapi_qh/information/newsInfo.htm?id=n2", url);
        // The bytes are decoded as UTF-8 so the Chinese title and text compare correctly in the
        // contains checks.
        String page = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<title>西宁市举办残疾人专场招聘会</title>"));
        assertTrue(page, page.contains("2026-11-05") && page.contains("数十家用人单位"));
    }
}
