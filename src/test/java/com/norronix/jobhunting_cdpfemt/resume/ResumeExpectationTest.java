/*
 * Tests the job-expectation screen: it fills every field, saves, then reopens the screen to see
 * the saved values. The job type, status and salary come from single wheel pickers, and the region
 * comes from a three-column picker whose data is the area list the screen loads. The expected post
 * is chosen in a separate picker activity; its result intent is handed back to the screen through
 * receiveResult. Saving writes a "resume_expects" row, which is checked field by field.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ExpectPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEcpectActivity;
import com.norronix.jobhunting_cdpfemt.utils.CityChangeThreeData;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeExpectationTest extends AppTest {

    @Test
    public void chooseEveryExpectationAndSave() throws Exception {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeEcpectActivity screen = Robolectric.buildActivity(ResumeEcpectActivity.class).setup().get();
        // The region picker's data comes from the area list the screen loads.
        waitFor(() -> !CityChangeThreeData.getInstance().options1Items.isEmpty());

        Accounts.click(screen.findViewById(R.id.ll_want_gz));
        // Each single-wheel index is stored as a two-digit code one higher, as the asserts show: 0
        // gives "01", 1 gives "02" and 3 gives "04".
        Resumes.pick(0);
        Accounts.click(screen.findViewById(R.id.ll_want_status));
        Resumes.pick(1);
        Accounts.click(screen.findViewById(R.id.ll_want_salary));
        Resumes.pick(3);
        Accounts.click(screen.findViewById(R.id.ll_want_city));
        // The path 0, 0, 1 selects the province, city and district stored as "630000", "630100"
        // and "630103".
        Resumes.pick(0, 0, 1);
        assertEquals("青海省西宁市城中区", text(screen, R.id.et_job_wanted_city));

        // The expected-post picker: choose one post and save the choice.
        Accounts.click(screen.findViewById(R.id.ll_want_position));
        // The post picker is started for a result, so its intent is captured here and reused when
        // the result is returned.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ExpectPostActivity posts = Robolectric.buildActivity(ExpectPostActivity.class, request).setup().get();
        RecyclerView sections = posts.findViewById(R.id.recyclerView);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        // Each section row holds its own inner RecyclerView, and both levels need layOut before
        // their view holders exist.
        RecyclerView firstSection = layOut(sections).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recyclerView);
        // The second post of the first section is "Java开发工程师", and its id is stored as "010101".
        layOut(firstSection).findViewHolderForAdapterPosition(1).itemView.performClick();
        // One child in the container means exactly one post is selected.
        waitFor(() -> ((android.view.ViewGroup) posts.findViewById(R.id.container)).getChildCount() == 1);
        posts.findViewById(R.id.saveTv).performClick();
        Intent chosen = shadowOf(posts).getResultIntent();
        assertEquals("Java开发工程师", chosen.getStringExtra("names"));
        // Only after this result does the screen show the chosen post name.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, chosen);
        assertEquals("Java开发工程师", text(screen, R.id.et_job_wanted_position));

        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        JsonObject expect = StubServer.store().first("resume_expects", "member_id", id);
        assertEquals("01", Store.str(expect, "job_property"));
        assertEquals("02", Store.str(expect, "status"));
        assertEquals("04", Store.str(expect, "salary"));
        assertEquals("630000", Store.str(expect, "provinceid"));
        assertEquals("630100", Store.str(expect, "cityid"));
        assertEquals("630103", Store.str(expect, "three_cityid"));
        assertEquals("010101", Store.str(expect, "expectJobIds"));
        assertEquals("Java开发工程师", Store.str(expect, "job_name"));

        // Opened again, the saved expectation is shown.
        ResumeEcpectActivity again = Robolectric.buildActivity(ResumeEcpectActivity.class).setup().get();
        // The salary text is the signal that the reopened screen has loaded the saved expectation.
        waitFor(() -> "3000-5000元".equals(text(again, R.id.et_job_wanted_salary)));
        assertEquals("青海省西宁市城中区", text(again, R.id.et_job_wanted_city));
        assertEquals("在职-考虑机会", text(again, R.id.et_job_wanted_status));
        assertEquals("全职", text(again, R.id.et_job_wanted_gz));
        assertTrue(Resumes.enabledAfterFailedSave(again.findViewById(R.id.tv_save)));
    }
}
