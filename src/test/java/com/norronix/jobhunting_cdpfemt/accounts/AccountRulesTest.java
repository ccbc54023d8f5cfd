/*
 * Runs against the in-process stub server that AppTest starts. One test walks a single
 * RegisterActivity through a malformed ID number, an unregistered person, a taken phone and a
 * wrong code, checking each message and that no screen starts; the other feeds
 * onRequestPermissionsResult by hand.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.accounts.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class AccountRulesTest extends AppTest {

    @Test
    public void registrationRefusesAnUnknownPersonATakenPhoneAndAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.r_name, "张三");
        // Ten characters fail the format check on the client, so the toast and the hint are
        // checked straight after the click, without waiting.
        type(register, R.id.r_card, "6301021990");
        Accounts.click(register.findViewById(R.id.bt_next));
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入身份证号", ((TextView) register.findViewById(R.id.r_card)).getHint().toString());
        // Eighteen characters pass the format check; the stub server finds no record, so a popup
        // shows instead of the next screen.
        type(register, R.id.r_card, "630102199001019999");
        Accounts.click(register.findViewById(R.id.bt_next));
        // The popup follows a server reply from another thread, so the main looper runs until
        // Robolectric records it.
        waitFor(() -> shadowOf(register.getApplication()).getLatestPopupWindow() != null);
        TextView popup = shadowOf(register.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_version_name);
        assertEquals("未查询到您的登记信息，请联系当地服务机构", popup.getText().toString());
        assertNull(shadowOf(register).getNextStartedActivity());

        Accounts.click(register.findViewById(R.id.tv_company_register));
        // newUser takes the mobile, so a code request for it is refused, and the send button stays
        // enabled.
        JsonObject taken = Accounts.newUser("2");
        type(register, R.id.et_iphone, Store.str(taken, "mobile"));
        Accounts.click(register.findViewById(R.id.tv_send_sms));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.findViewById(R.id.tv_send_sms).isEnabled());

        String code = RegisterTest.sms(register, "13812349999");
        // Picks a code surely different from the one sent: "111111" if it was "000000", otherwise
        // "000000".
        type(register, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
        Accounts.click(register.findViewById(R.id.bt_next));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // No users row for the number shows the failed step stored nothing.
        assertNull(StubServer.store().first("users", "mobile", "13812349999"));
    }

    @Test
    public void permissionResultsAreReadOnlyWhenBothArrive() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] perms = {"android.permission.CAMERA"};
        // A result for one permission only: MainActivity keeps running.
        main.onRequestPermissionsResult(567, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(main.isFinishing());

        // Both results arrive with location denied, so the settings toast shows and the screen
        // finishes.
        main.onRequestPermissionsResult(567, new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置-权限管理中开启", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
