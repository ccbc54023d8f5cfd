/*
 * Tests the resume hub screen. It seeds a seeker whose disability and education sections are
 * filled, then checks the completeness figure and the complete or incomplete mark on each section.
 * It then clicks every section row and checks which screen each row starts. The row ids and the
 * expected screens are parallel arrays matched by index.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.MyResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeBasicInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeCanjiListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEcpectActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEduActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeJiNengListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeOtherInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumePrivacySettingActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeWorkListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class ResumeHubTest extends AppTest {

    @Test
    public void hubMarksEachSectionAndOpensIt() {
        // A disability certificate number (type 4, level 2) fills the disability section.
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        // Adding one education entry makes that section count as complete, alongside the
        // disability section filled by login.
        Resumes.addEntry("resume_edus", Store.str(user, "member_id"), "name", "青海大学", "eduation", "06",
                "specialty", "080902", "sdate", "2008-09-01", "edate", "2012-07-01");
        // The "integrity" extra only sets the figure shown first; after loading, the screen shows
        // "25%".
        Intent intent = new Intent().putExtra("integrity", "0%");
        MyResumeActivity hub = Robolectric.buildActivity(MyResumeActivity.class, intent).setup().get();
        TextView count = hub.findViewById(R.id.tv_resume_count);
        waitFor(() -> "25%".equals(count.getText().toString()));

        TextView basic = hub.findViewById(R.id.tv_resume1);
        TextView disability = hub.findViewById(R.id.tv_resume2);
        TextView edu = hub.findViewById(R.id.tv_resume4);
        assertEquals("未完善", basic.getText().toString());
        // Incomplete sections are marked in #F39800, and complete ones in the line color resource.
        assertEquals(Color.parseColor("#F39800"), basic.getCurrentTextColor());
        assertEquals("完整", disability.getText().toString());
        assertEquals(hub.getResources().getColor(R.color.line), disability.getCurrentTextColor());
        assertEquals("完整", edu.getText().toString());

        // Entry i of rows must start screens[i], so the two arrays must keep the same order and
        // length.
        int[] rows = {R.id.ll_basic_info, R.id.ll_canji_info, R.id.ll_resume_expect, R.id.ll_resume_edu,
                R.id.ll_resume_work, R.id.ll_resume_jineng, R.id.ll_resume_train, R.id.ll_resume_other_info,
                R.id.tv_yinsi_set};
        Class<?>[] screens = {ResumeBasicInfoActivity.class, ResumeCanjiListActivity.class, ResumeEcpectActivity.class,
                ResumeEduActivity.class, ResumeWorkListActivity.class, ResumeJiNengListActivity.class,
                ResumeTrainActivity.class, ResumeOtherInfoActivity.class, ResumePrivacySettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Accounts.click(hub.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
