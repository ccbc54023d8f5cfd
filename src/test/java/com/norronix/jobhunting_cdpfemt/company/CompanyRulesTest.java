/*
 * Checks the rules the company screens enforce: a taken company name is cleared, an incomplete
 * post is refused step by step without reaching the store, a repeated interview invitation for the
 * same post and seeker is refused, and a resume with shieldstatus 1 is left out of the company's
 * resume search. Each case seeds the stub store through Companies helpers or by editing a stored
 * row under the store's lock.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.SendInterviewInvitationAcetivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class CompanyRulesTest extends AppTest {

    @Test
    public void companyNameCheckKeepsAFreeNameAndClearsATakenOne() {
        Companies.approved("已注册的单位");
        Companies.logIn();
        PerfectCompanyInfoActivity a = Robolectric.buildActivity(PerfectCompanyInfoActivity.class).setup().get();
        EditText name = a.findViewById(R.id.register_com_qc);
        EditText other = a.findViewById(R.id.register_me_email);
        name.requestFocus();
        name.setText("新的单位");
        other.requestFocus();
        name.requestFocus();
        name.setText("已注册的单位");
        other.requestFocus();
        waitFor(() -> name.getText().length() == 0);
        assertEquals("该单位名称已被注册", ShadowToast.getTextOfLatestToast());
        // Exactly one toast overall shows that the free name raised none.
        assertEquals(1, ShadowToast.shownToastCount());     // the free name showed nothing and stayed
    }

    @Test
    public void postWithoutCategoryOrPlaceIsNotSentAndPickedChoicesSurviveARebind() throws Exception {
        JsonObject c = Companies.approved("海晏县牧业合作社");
        PublishPostActivity a = PostsTest.open("");
        ((EditText) PostsTest.row(a, 1).findViewById(R.id.editText)).setText("放牧员");
        for (int i : new int[]{3, 4, 5, 9, 11, 12}) {
            PostsTest.choose(a, i, 0);
        }
        PostsTest.date(a, 7, 2027, 2, 1);
        PostsTest.date(a, 8, 2027, 9, 1);
        ((EditText) PostsTest.row(a, 14).findViewById(R.id.editText)).setText("看护牛羊");
        RecyclerView form = a.findViewById(R.id.contentView);
        Thread.sleep(500);                                  // the text rows keep their text after 200 ms
        // Rebinding after the wait checks that picked dropdown values survive, not only typed
        // text.
        form.getAdapter().notifyDataSetChanged();           // rows are bound again
        assertEquals("面议", Companies.pureText(PostsTest.row(a, 5)));
        assertEquals("是", Companies.pureText(PostsTest.row(a, 9)));
        // Each submit waits 300 ms, past the 200 ms after which typed rows keep their text.
        Thread.sleep(300);
        a.findViewById(R.id.submitTv).performClick();
        waitFor(() -> "招聘残疾人大学生学历必须大专及以上".equals(ShadowToast.getTextOfLatestToast()));   // 是 with 无要求
        // Index 4 is 大专, which meets the graduate rule, so the next check is reached.
        PostsTest.choose(a, 11, 4);                         // 大专
        Thread.sleep(300);
        a.findViewById(R.id.submitTv).performClick();
        waitFor(() -> "请完善职位类别".equals(ShadowToast.getTextOfLatestToast()));
        // With the category filled in, only the place is missing.
        PostsTest.choose(a, 2, 2, 0, 1);
        Thread.sleep(300);
        a.findViewById(R.id.submitTv).performClick();
        waitFor(() -> "请完善工作地点".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused submits stored a position.
        assertEquals(0, PostsTest.positions(Store.str(c, "member_id")).size());
    }

    @Test
    public void aSecondInvitationForTheSamePostIsRefusedAndSaysSo() {
        JsonObject c = Companies.approved("乐都区蔬菜合作社");
        JsonObject post = Companies.post(c, "分拣员");
        JsonObject zhou = Companies.seeker("周九", "12", "02", "02", "030101", "630202", "4");
        Intent open = new Intent().putExtra("type", "1").putExtra("member_id", Store.str(zhou, "member_id"))
                .putExtra("id", Store.str(post, "id"));
        for (String expected : new String[]{"成功发送了面试邀请", "已向该求职者发送过该职位的面试邀请"}) {
            SendInterviewInvitationAcetivity a = Robolectric.buildActivity(SendInterviewInvitationAcetivity.class, open).setup().get();
            waitFor(() -> "分拣员".equals(((android.widget.TextView) a.findViewById(R.id.tv_position_name)).getText().toString()));
            ((EditText) a.findViewById(R.id.et_interview_theme)).setText("分拣员面试");
            Accounts.click(a.findViewById(R.id.ll_save));
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The store is shared with the stub server, so it is read under its lock; a single row
        // shows that the second send stored nothing.
        synchronized (StubServer.store()) {
            assertEquals(1, StubServer.store().find("invitations", "member_id", Store.str(zhou, "member_id")).size());
        }
    }

    @Test
    public void aResumeHiddenFromTheCompanyIsNotFound() {
        Companies.approved("门源县油菜籽加工厂");
        Companies.seeker("吴十", "05", "03", "03", "010101", "630102", "4");
        JsonObject hidden = Companies.seeker("郑十一", "05", "03", "03", "010101", "630102", "4");
        synchronized (StubServer.store()) {
            JsonObject r = StubServer.store().first("resumes", "member_id", Store.str(hidden, "member_id"));
            r.addProperty("keyword1", "油菜籽");
            r.addProperty("shieldstatus", "1");
        }
        CompanySearchResumeActivity a = Robolectric.buildActivity(CompanySearchResumeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.resumeListView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(ResumeSearchTest.name(list, i));
        }
        assertEquals(true, names.contains("吴十"));
        assertEquals(false, names.contains("郑十一"));
    }
}
