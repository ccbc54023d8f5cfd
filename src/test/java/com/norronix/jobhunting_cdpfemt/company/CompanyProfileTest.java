/*
 * Opens an approved company's profile from the main screen's fourth tab, edits industry, address,
 * email and logo, and checks the stored company row after saving. The edit activity is built from
 * the intent MainActivity started, so it receives the same extras.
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
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.MeCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CompanyProfileTest extends AppTest {

    @Test
    public void profileOpensFromMeTabAndSavesEditsAndLogo() {
        JsonObject c = Companies.approved("青海高原物流有限公司");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once this tab loads, the header shows the company's name; the wait below depends on that
        // load.
        Accounts.click(main.findViewById(R.id.ll_main4));
        TextView name = main.findViewById(R.id.tv_companyName);
        waitFor(() -> "青海高原物流有限公司".equals(name.getText().toString()));
        // Drops activities started during setup and the tab switch, so the next one taken is the
        // edit screen.
        shadowOf(main).clearNextStartedActivities();
        Accounts.click(main.findViewById(R.id.ll_bianji_company));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MeCompanyInfoActivity.class.getName(), open.getComponent().getClassName());

        MeCompanyInfoActivity a = Robolectric.buildActivity(MeCompanyInfoActivity.class, open).setup().get();
        assertEquals("青海高原物流有限公司", ((EditText) a.findViewById(R.id.et_com_qc)).getText().toString());
        assertEquals("制造业", ((TextView) a.findViewById(R.id.company_me_hyly)).getText().toString());
        assertEquals("青海省西宁市城东区", ((TextView) a.findViewById(R.id.company_me_qyzcd)).getText().toString());
        Accounts.click(a.findViewById(R.id.company_me_hyly));
        // Index 4 is stored as hy 05, replacing the prefilled 制造业.
        Companies.pick(4);
        ((EditText) a.findViewById(R.id.company_me_qybgdz)).setText("西宁市城北区柴达木路9号");
        ((EditText) a.findViewById(R.id.company_me_email)).setText("wang.jl@wuliu.qh.cn");
        Companies.pickPicture(a, R.id.iv_company_head);
        // The logo upload must finish before saving; otherwise the stored logo would still be
        // null.
        waitFor(() -> Store.str(c, "logo") != null);
        Accounts.click(a.findViewById(R.id.tv_save));
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save finishes with result code 42 for the caller.
        assertEquals(42, shadowOf(a).getResultCode());
        assertEquals("05", Store.str(c, "hy"));
        assertEquals("西宁市城北区柴达木路9号", Store.str(c, "address"));
        assertEquals("wang.jl@wuliu.qh.cn", Store.str(c, "linkmail"));
        assertTrue(Store.str(c, "logo").endsWith("/uploadImage.png"));
    }
}
