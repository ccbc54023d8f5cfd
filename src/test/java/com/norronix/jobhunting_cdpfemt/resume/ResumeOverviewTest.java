/*
 * Tests the read-only resume overview screen. It fills the resume record and one entry in each of
 * the work, education, training, skill and expectation tables, then checks how each stored code is
 * rendered. Every list on the screen must show exactly one row, and row reads that row. The test
 * then clicks each editor entry and checks which screen it starts.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeBasicInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeCanjiListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEcpectActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEduActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeJiNengListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeOtherInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeShowInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeWorkListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class ResumeOverviewTest extends AppTest {

    @Test
    public void overviewShowsEverySectionAndOpensItsEditors() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        // Codes are checked against their rendered text: sex "1" is "男", edu "06" is "本科", exp
        // "03" is "1-3年", and disability type 4, level 2 and detail "0402" show as "肢体残疾", "二级"
        // and "下肢功能障碍".
        Resumes.setResume(id, "name", "张三", "sex", "1", "birthday", "1990-03-07", "telphone", Store.str(user, "mobile"),
                "disabled_type1", "4", "disabled_level1", "2", "email", "zs@example.com", "address", "西宁市城东区", "edu", "06", "exp", "03",
                "disabled_detail1", "0402", "description", "踏实肯干");
        // Salary "04" renders as "3000-5000元" and job_property "01" as "全职", matching the
        // expectation test.
        Resumes.addEntry("resume_expects", id, "job_property", "01", "salary", "04", "status", "01",
                "job_name", "会计");
        // An empty "edate" shows the work period as open, ending in "至今".
        Resumes.addEntry("resume_works", id, "name", "西宁某公司", "job_name", "文员", "sdate", "2013-01-01",
                "edate", "", "content", "整理档案");
        Resumes.addEntry("resume_edus", id, "name", "青海大学", "eduation", "06", "specialty", "080902",
                "sdate", "2008-09-01", "edate", "2012-07-01");
        Resumes.addEntry("resume_trainings", id, "name", "会计培训", "sdate", "2012-08-01", "edate", "2012-09-01",
                "content", "初级会计");
        Resumes.addEntry("resume_skills", id, "name", "Excel", "masteryDegree", "42", "masteryDegreeName", "熟练");

        ResumeShowInfoActivity show = Robolectric.buildActivity(ResumeShowInfoActivity.class).setup().get();
        ListView skills = show.findViewById(R.id.ls_jinengList);
        // The skills adapter being set is the signal that the screen has finished filling its
        // lists.
        waitFor(() -> skills.getAdapter() != null);

        assertEquals("张三", text(show, R.id.et_nickName));
        assertEquals("男", text(show, R.id.et_userSex));
        assertEquals("1990-03-07", text(show, R.id.et_data));
        assertEquals("本科", text(show, R.id.et_resume_xl));
        assertEquals("1-3年", text(show, R.id.et_resume_start_time));
        assertEquals("肢体残疾", text(show, R.id.et_resume_canjiType));
        assertEquals("二级", text(show, R.id.et_resume_canjiLevel));
        assertEquals("下肢功能障碍", text(show, R.id.et_resume_canjiDep));
        assertEquals("全职", text(show, R.id.et_resume_workxz));
        assertEquals("3000-5000元", text(show, R.id.et_job_wanted_xzlx));
        assertEquals("会计", text(show, R.id.et_job_wanted_hy));
        assertEquals("踏实肯干", text(show, R.id.tv_zwpj));

        View work = row(show, R.id.ls_workList);
        assertEquals("西宁某公司", text(work, R.id.tv_workName));
        assertEquals("2013-01-01 - 至今", text(work, R.id.tv_work_time));
        View edu = row(show, R.id.ls_eduList);
        assertEquals("本科", text(edu, R.id.tv_eduXL));
        assertEquals("软件工程", text(edu, R.id.tv_eduZY));
        assertEquals("会计培训", text(row(show, R.id.ls_trainList), R.id.tv_trainName));
        assertEquals("掌握程度：熟练", text(row(show, R.id.ls_jinengList), R.id.tv_jinengLevel));

        // The pairing is by index, not by name: ll_editor_other starts ResumeEcpectActivity and
        // ll_editor_mySelf starts ResumeOtherInfoActivity.
        int[] entries = {R.id.ll_editor_basic, R.id.ll_editor_canji, R.id.ll_editor_other, R.id.ll_add_workList,
                R.id.ll_editor_edu, R.id.ll_add_trainList, R.id.ll_editor_jineng, R.id.ll_editor_mySelf};
        Class<?>[] screens = {ResumeBasicInfoActivity.class, ResumeCanjiListActivity.class, ResumeEcpectActivity.class,
                ResumeWorkListActivity.class, ResumeEduActivity.class, ResumeTrainActivity.class,
                ResumeJiNengListActivity.class, ResumeOtherInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Accounts.click(show.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Fails unless the list holds exactly one item, then builds that item's view with no
     * convertView.
     */
    private static View row(ResumeShowInfoActivity show, int listId) {
        ListView list = show.findViewById(listId);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }
}
