/*
 * Drives a newly logged-in company through the first-profile form and then the certification
 * screen, checking both the widgets and the stub server's stored company row. Values go in through
 * focus changes, dropdown picks via Companies.pick and plain text; saving must start
 * CompanyAuthenticationActivity, whose intent then builds a fresh certification activity. The row
 * fetched after saving is read again after certification, so the test relies on Store returning
 * the live row that later changes show up in.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanyAuthenticationActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CompanyInfoTest extends AppTest {

    @Test
    public void perfectInfoIsSavedThenOpensCertification() {
        // The returned user supplies the member_id used later to find the saved company row.
        JsonObject user = Companies.logIn();
        PerfectCompanyInfoActivity a = Robolectric.buildActivity(PerfectCompanyInfoActivity.class).setup().get();
        EditText name = a.findViewById(R.id.register_com_qc);
        name.requestFocus();
        name.setText("青海示例科技有限公司");
        // Moving focus off the name field is what runs its name check, so the text must be set
        // before focus leaves.
        a.findViewById(R.id.register_me_email).requestFocus();   // leaving the name checks it
        Accounts.click(a.findViewById(R.id.register_me_hyly));
        Companies.pick(3);
        Accounts.click(a.findViewById(R.id.register_me_qylx));
        Companies.pick(1);
        Accounts.click(a.findViewById(R.id.register_me_qygm));
        Companies.pick(2);
        Accounts.click(a.findViewById(R.id.register_me_qyzcd));
        // Three indexes for the cascading region picker (province, city, district), stored below
        // as 630000, 630100 and 630104.
        Companies.pick(0, 0, 2);
        ((EditText) a.findViewById(R.id.register_me_qybgdz)).setText("西宁市城西区五四大街1号");
        ((EditText) a.findViewById(R.id.register_mscPerson)).setText("王经理");
        ((EditText) a.findViewById(R.id.register_me_lxrzj)).setText("0971-1234567");
        ((EditText) a.findViewById(R.id.register_me_lxrsj)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_company_content)).setText("一家做软件的公司");
        assertEquals("青海示例科技有限公司", name.getText().toString());
        // substring(3) drops the leading three-character province name, as the full label
        // 青海省西宁市城东区 in the profile test shows, leaving city and district.
        assertEquals("西宁市城西区", ((TextView) a.findViewById(R.id.register_me_qyzcd)).getText().toString().substring(3));
        Accounts.click(a.findViewById(R.id.ll_save));

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CompanyAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = Companies.row("companies", "member_id", Store.str(user, "member_id"));
        assertEquals("青海示例科技有限公司", Store.str(c, "name"));
        // Each list pick is stored as its index plus one, zero-padded: 3 gives 04, 1 gives 02, 2
        // gives 03.
        assertEquals("04", Store.str(c, "hy"));
        assertEquals("02", Store.str(c, "pr"));
        assertEquals("03", Store.str(c, "mun"));
        assertEquals("630000", Store.str(c, "provinceid"));
        assertEquals("630100", Store.str(c, "cityid"));
        assertEquals("630104", Store.str(c, "three_cityid"));
        assertEquals("36.6283,101.7655", Store.str(c, "x") + "," + Store.str(c, "y"));   // 城西区's point
        assertEquals("13912345678", Store.str(c, "linkphone"));
        // A saved but uncertified company has status 0; after the submission below it is 2.
        assertEquals("0", Store.str(c, "status"));

        // certification: the three pictures, each uploaded when picked, then submitted for review
        CompanyAuthenticationActivity auth = Robolectric.buildActivity(CompanyAuthenticationActivity.class, next).setup().get();
        // Each upload's own success toast is waited for before the next picture is picked, so one
        // toast is seen before the next replaces it.
        Companies.pickPicture(auth, R.id.company_img_post);
        waitFor(() -> "上传企业LOGO成功".equals(ShadowToast.getTextOfLatestToast()));
        Companies.pickPicture(auth, R.id.company_img_big);
        waitFor(() -> "上传营业执照成功".equals(ShadowToast.getTextOfLatestToast()));
        Companies.pickPicture(auth, R.id.IdCard_img_big);
        waitFor(() -> "上传法人身份证复印件成功".equals(ShadowToast.getTextOfLatestToast()));
        Accounts.click(auth.findViewById(R.id.ll_tjsh));
        // Submitting for review finishes the activity and sends the user to the login screen.
        waitFor(auth::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", Store.str(c, "status"));
        assertTrue(Store.str(c, "logo").endsWith("/companyImage.png"));
        assertTrue(Store.str(c, "check_id").endsWith("/yyzzImage.png"));
        assertTrue(Store.str(c, "certId").endsWith("/idCardImage.png"));
    }
}
