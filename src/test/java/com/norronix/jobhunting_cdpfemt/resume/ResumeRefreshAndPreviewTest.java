/*
 * Tests refreshing and previewing a resume from the main screen's me tab. The resume is seeded
 * with an old "update_time"; clicking refresh must show "刷新成功" and change that field in the store.
 * Clicking preview starts a web activity, and the test pulls its URL and fetches the page over
 * HTTP to check its contents.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeRefreshAndPreviewTest extends AppTest {

    @Test
    public void refreshAndPreviewFromTheMeTab() throws Exception {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        // An old "update_time" lets the test see the refresh change it.
        JsonObject resume = Resumes.setResume(id, "name", "张三", "description", "踏实肯干",
                "update_time", "2020-01-01 00:00:00");
        Resumes.addEntry("resume_skills", id, "name", "Excel", "masteryDegree", "42", "masteryDegreeName", "熟练");

        // Camera and fine-location permissions are granted before MainActivity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_main4 opens the tab that shows the user's name and the resume actions.
        Accounts.click(main.findViewById(R.id.ll_main4));
        TextView name = main.findViewById(R.id.tv_userName);
        waitFor(() -> "张三".equals(name.getText().toString()));

        Accounts.click(main.findViewById(R.id.ll_me_refresh_resume));
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The assert reads the same resume object returned by setResume, so the store must update
        // it in place.
        assertNotEquals("2020-01-01 00:00:00", Store.str(resume, "update_time"));

        Accounts.click(main.findViewById(R.id.ll_me_resume_perview));
        Intent web;
        // Other activities may be started before the preview, so intents are skipped until the
        // WebStringActivity one turns up.
        do {
            web = shadowOf(main).getNextStartedActivity();
        } while (!WebStringActivity.class.getName().equals(web.getComponent().getClassName()));
        String url = web.getStringExtra("url");
        // The preview URL carries the seeker's member_id.
        assertEquals("http://127.0.0.1:8090/common/mobile_resume_browser.htm?member_id=" + id, url);
        String page = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>张三</h1>"));
        assertTrue(page, page.contains("踏实肯干"));
        assertTrue(page, page.contains("<li>Excel：熟练</li>"));
        // The page reports the same 25% completeness figure as the hub for a similarly seeded
        // resume.
        assertTrue(page, page.contains("简历完整度：25%"));
    }
}
