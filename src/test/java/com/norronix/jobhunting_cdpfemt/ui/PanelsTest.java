/*
 * Walks the home-tab and 我的-tab panels of a guest, a job seeker, an agency and a company. For each
 * it checks which panel is visible and which activity each entry starts. Each role saves its login
 * and opens a new MainActivity, and rows stored for an earlier role stay in the store, so the
 * company's deliveries can point at the seeker created before. assertShown works out the panel's
 * group from its id. assertOpens taps the entries in order, and each failure message names the
 * resource entry. A second test covers the services tab.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewInvitationActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewTemplateActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.MeCompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishedPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ReceivedResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ResumeCollectAcetivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.DetailsServiceAgenciesActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.FeedbackActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.JobRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ResumeRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.VisitRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.BSZNInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.InformationInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.JiGouInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.LoveInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NewsInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NoticeInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.ZCFGInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvaluateActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.MyResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeShowInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.ProductActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.SignTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionCollectionRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.ReceivedRecordActivity;

import java.util.Arrays;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The home tab's panel and the 我的 tab's panel of each kind of user, and where their entries lead.
 */
public class PanelsTest extends AppTest {

    @Test
    public void eachRoleSeesItsPanelsAndTheirEntriesOpenTheirScreens() {
        // Guest: every entry that needs a login opens LoginActivity, 更多 too (it goes to 我的).
        MainActivity main = HomeTest.openMain();
        assertShown(main, R.id.il_tourist);
        // The eight guest entries are paired by position with the eight classes; entries 1, 6, 7
        // and 8 lead to LoginActivity.
        assertOpens(main, new int[]{R.id.tv_tourist1, R.id.tv_tourist2, R.id.tv_tourist3, R.id.tv_tourist4,
                        R.id.tv_tourist5, R.id.tv_tourist6, R.id.tv_tourist7, R.id.tv_tourist8},
                LoginActivity.class, JobSearchActivity.class, TrainActivity.class, ProductActivity.class,
                StarEvaluateActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class);

        // Job seeker: the header comes from the person's index (name, sex, phone, completeness, invitations).
        JsonObject seeker = Session.user("2", "李明");
        String seekerId = seeker.get("member_id").getAsString();
        // userName is set on the record before saveLogin, so the saved login carries it.
        seeker.addProperty("userName", "李明");
        seeker.addProperty("id_number", "63010219900101001141");   // a certificate: male, disability type 4, level 1
        // One invitation with islook "0" is what the header's invitation count of "1" below
        // expects.
        JsonObject invitation = new JsonObject();
        invitation.addProperty("member_id", seekerId);
        invitation.addProperty("islook", "0");
        StubServer.store().table("invitations").add(invitation);
        Accounts.saveLogin(seeker);
        // A new MainActivity is built so it reads the login just saved.
        main = HomeTest.openMain();
        assertShown(main, R.id.il_person);
        assertOpens(main, new int[]{R.id.tv_main1, R.id.tv_main2, R.id.tv_main3, R.id.tv_main4, R.id.tv_main5,
                        R.id.tv_main6, R.id.tv_main7},
                JobSearchActivity.class, MyResumeActivity.class, TrainActivity.class, ProductActivity.class,
                EquipmentActivity.class, TrainDemandActivity.class, TalentApplicationActivity.class);
        // tv_main8 starts no activity; it moves the pager to item 3, the 我的 tab.
        StartTest.click(main.findViewById(R.id.tv_main8));
        assertEquals(3, main.currentItem);
        assertShown(main, R.id.ll_user_ll);
        // main is reassigned for each role, so the lambda below needs this effectively final copy.
        MainActivity seekerMain = main;
        // The name appearing is the sign that the person index reply has been applied to the
        // header.
        waitFor(() -> text(seekerMain, R.id.tv_userName).equals("李明"));
        assertEquals("男", text(main, R.id.tv_userSex));
        assertEquals(seeker.get("mobile").getAsString(), text(main, R.id.tv_userIphone));
        assertEquals("13%", text(main, R.id.tv_resume_count));
        assertEquals("1", text(main, R.id.tv_me_num));
        // Eleven entries paired with eleven classes; the resume preview entry opens
        // WebStringActivity.
        assertOpens(main, new int[]{R.id.ll_me_resume, R.id.ll_me_position_collection, R.id.ll_me_interview_invertation,
                        R.id.ll_me_deliver_resume, R.id.ll_me_setting, R.id.ll_me_equipment, R.id.ll_me_train,
                        R.id.ll_me_train_demand, R.id.ll_bianji_ll, R.id.ll_me_talent_application, R.id.ll_me_resume_perview},
                MyResumeActivity.class, PositionCollectionRecordActivity.class, ReceivedRecordActivity.class,
                DeliverRecordActivity.class, SettingActivity.class, EquipmentActivity.class, SignTrainActivity.class,
                TrainDemandActivity.class, ResumeShowInfoActivity.class, TalentApplicationActivity.class,
                WebStringActivity.class);

        // Agency: the header comes from its instructors row, the to-do badge sums the certificates waiting for
        // audit (of every company) and the agency's waiting store applications.
        JsonObject agency = Session.agency("西宁市城东区残疾人就业服务所");
        // The shop application points at the agency's instructors row id, not at its member_id,
        // through jjfwjgid.
        String agencyId = StubServer.store().first("instructors", "member_id", agency.get("member_id").getAsString())
                .get("id").getAsString();
        JsonObject shop = new JsonObject();
        shop.addProperty("jjfwjgid", agencyId);
        shop.addProperty("audit_status", "0");
        StubServer.store().insert("shop_applies", "id", shop);
        // A company row with status "2", owned by a user of type 3, is the waiting certificate.
        // The badge's expected 2 is this row plus the one shop application above.
        JsonObject waiting = new JsonObject();
        waiting.addProperty("member_id", Session.user("3", "青海高原物流有限公司").get("member_id").getAsString());
        waiting.addProperty("status", "2");
        StubServer.store().table("companies").add(waiting);
        Accounts.saveLogin(agency);
        main = HomeTest.openMain();
        assertShown(main, R.id.il_jigou);
        // tv_jigou4 is left out of this list because it switches to the 我的 tab instead of starting
        // an activity.
        assertOpens(main, new int[]{R.id.tv_jigou1, R.id.tv_jigou2, R.id.tv_jigou3},
                RecommendingResumeCompanyActivity.class, RecommendingResumeCompanySearchActivity.class, TodoActivity.class);
        StartTest.click(main.findViewById(R.id.tv_jigou4));
        assertShown(main, R.id.ll_jigou_ll);
        MainActivity agencyMain = main;
        // Both the name and the badge are waited for, since they may be filled by separate
        // replies.
        waitFor(() -> text(agencyMain, R.id.tv_mecName).equals("西宁市城东区残疾人就业服务所")
                && text(agencyMain, R.id.tv_dbsx_num).equals("2"));
        assertEquals(agency.get("login_id").getAsString(), text(main, R.id.tv_mecid));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dbsx_num).getVisibility());
        assertOpens(main, new int[]{R.id.ll_bfjl, R.id.ll_bianji_jigou, R.id.ll_jltjjl, R.id.ll_tjjldqy, R.id.ll_tjjldgr,
                        R.id.ll_fkyj, R.id.ll_jigou_setting, R.id.ll_zwtjjl, R.id.ll_dbsx},
                VisitRecordActivity.class, DetailsServiceAgenciesActivity.class, ResumeRecommendHistoryActivity.class,
                RecommendingResumeCompanyActivity.class, RecommendingResumeCompanySearchActivity.class,
                FeedbackActivity.class, SettingActivity.class, JobRecommendHistoryActivity.class, TodoActivity.class);

        // Company (certified): the header shows its name, its login id and the resumes it hasn't opened yet.
        JsonObject company = Session.company("青海雪域环保科技有限公司");
        // One delivery is unbrowsed ("0") and one browsed ("1"), so the unopened count shown below
        // is 1.
        for (String browsed : new String[]{"0", "1"}) {
            JsonObject delivery = new JsonObject();
            delivery.addProperty("eid", company.get("member_id").getAsString());
            delivery.addProperty("member_id", seekerId);
            delivery.addProperty("is_browse", browsed);
            StubServer.store().insert("deliveries", "id", delivery);
        }
        Accounts.saveLogin(company);
        main = HomeTest.openMain();
        assertShown(main, R.id.il_company);
        assertOpens(main, new int[]{R.id.tv_company1, R.id.tv_company2, R.id.tv_company3, R.id.tv_company4,
                        R.id.tv_company5, R.id.tv_company6, R.id.tv_company7},
                CompanySearchResumeActivity.class, PublishPostActivity.class, InterviewInvitationActivity.class,
                ProductActivity.class, StarEvaluateActivity.class, WheelChairListActivity.class, EquipmentActivity.class);
        // tv_company8 switches to the 我的 tab, as tv_main8 and tv_jigou4 do for the other roles.
        StartTest.click(main.findViewById(R.id.tv_company8));
        assertShown(main, R.id.ll_company_ll);
        MainActivity companyMain = main;
        waitFor(() -> text(companyMain, R.id.tv_companyName).equals("青海雪域环保科技有限公司"));
        assertEquals(company.get("login_id").getAsString(), text(main, R.id.tv_companyid));
        assertEquals("1", text(main, R.id.tv_company_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_company_num).getVisibility());
        assertOpens(main, new int[]{R.id.ll_bianji_company, R.id.ll_sdjl, R.id.ll_msyqmb, R.id.ll_msyqjl, R.id.ll_scjl,
                        R.id.ll_fbxzw, R.id.ll_company_setting, R.id.equLl, R.id.ll_yfbgw, R.id.chairLl, R.id.starLl},
                MeCompanyInfoActivity.class, ReceivedResumeActivity.class, InterviewTemplateActivity.class,
                InterviewInvitationActivity.class, ResumeCollectAcetivity.class, PublishPostActivity.class,
                SettingActivity.class, EquipmentActivity.class, PublishedPostActivity.class, WheelChairListActivity.class,
                StarEvaluateActivity.class);
    }

    @Test
    public void servicesTabEntriesOpenTheirScreens() {
        MainActivity main = HomeTest.openMain();
        // ll_main3 selects pager item 2, the services tab.
        StartTest.click(main.findViewById(R.id.ll_main3));
        assertEquals(2, main.currentItem);
        assertOpens(main, new int[]{R.id.tv_new1, R.id.tv_new2, R.id.tv_new3, R.id.tv_new4, R.id.tv_new7, R.id.tv_new8},
                NewsInfoActivity.class, JiGouInfoActivity.class, ZCFGInfoActivity.class, BSZNInfoActivity.class,
                LoveInfoActivity.class, NoticeInfoActivity.class);
        // 就业资讯 and 创业资讯 share one screen, told apart by "type".
        assertOpens(main, new int[]{R.id.tv_new5}, InformationInfoActivity.class);
        // Checked by hand rather than with assertOpens, so the type extra of "2" can be read from
        // the Intent.
        StartTest.click(main.findViewById(R.id.tv_new6));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("type"));
    }

    /**
     * The four home-tab panels, one per role; exactly one of them should be visible.
     */
    static final int[] HOME_PANELS = {R.id.il_tourist, R.id.il_person, R.id.il_jigou, R.id.il_company};
    /**
     * The three 我的-tab panels; guests have none.
     */
    static final int[] ME_PANELS = {R.id.ll_user_ll, R.id.ll_jigou_ll, R.id.ll_company_ll};

    /** The panel is shown and the other panels of its tab are not. */
    static void assertShown(MainActivity main, int id) {
        // Any id not in HOME_PANELS is treated as a 我的-tab panel.
        int[] panels = Arrays.stream(HOME_PANELS).anyMatch(p -> p == id) ? HOME_PANELS : ME_PANELS;
        for (int panel : panels) {
            // The panel's resource entry name is the failure message, so a wrong visibility names
            // the panel.
            assertEquals(main.getResources().getResourceEntryName(panel), panel == id ? View.VISIBLE : View.GONE,
                    main.findViewById(panel).getVisibility());
        }
    }

    /** Taps each entry and checks the screen it opened. */
    static void assertOpens(MainActivity main, int[] ids, Class<?>... screens) {
        // ids and screens are paired by index; a screens array shorter than ids throws, and extra
        // classes are ignored.
        for (int i = 0; i < ids.length; i++) {
            StartTest.click(main.findViewById(ids[i]));
            // getNextStartedActivity takes the Intent off the queue, so each tap is checked only
            // against what it started itself.
            Intent opened = shadowOf(main).getNextStartedActivity();
            // A tap that started nothing is compared as null, so it fails with the entry's name
            // instead of a NullPointerException.
            assertEquals(main.getResources().getResourceEntryName(ids[i]), screens[i].getName(),
                    opened == null ? null : opened.getComponent().getClassName());
        }
    }
}
