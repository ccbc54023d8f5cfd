/*
 * Walks both registration paths against the stub server and holds the two small helpers the other
 * account tests import. A job seeker starts from LoginActivity's title button with a name and ID
 * number, then gives a phone and SMS code in RegisterIdentityActivity, then a password. That path
 * ends back at LoginActivity, and the test checks the new users row before logging in. A company
 * starts RegisterActivity with type 0, switches to the company form, verifies its phone and sets a
 * password. It is then logged in at once and sent to PerfectCompanyInfoActivity.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static com.norronix.jobhunting_cdpfemt.Accounts.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterAndUpdFinishActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterIdentityActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class RegisterTest extends AppTest {

    @Test
    public void jobSeekerRegistersAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // titleRighttv is the login screen's title-bar action, which starts RegisterActivity.
        Accounts.click(login.titleRighttv);
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.r_name, "李四");
        type(register, R.id.r_card, "630104198805052345");
        Accounts.click(register.findViewById(R.id.bt_next));
        // waitForStart returns the intent the screen starts next, which the following step is
        // opened with.
        Intent next = waitForStart(register);

        RegisterIdentityActivity identity = open(RegisterIdentityActivity.class, next);
        String mobile = "13812340001";
        String code = sms(identity, mobile);
        type(identity, R.id.et_sms, code);
        Accounts.click(identity.findViewById(R.id.bt_next));
        next = waitForStart(identity);
        // The name typed on the first step must be carried forward in the userName extra.
        assertEquals("李四", next.getStringExtra("userName"));

        RegisterAndUpdFinishActivity finish = open(RegisterAndUpdFinishActivity.class, next);
        type(finish, R.id.r_pwd, "pass1234");
        type(finish, R.id.r_pwd_two, "pass1234");
        Accounts.click(finish.findViewById(R.id.bt_sumbit));
        // Registration does not log a job seeker in; finishing returns to LoginActivity.
        assertEquals(LoginActivity.class.getName(), waitForStart(finish).getComponent().getClassName());

        JsonObject user = StubServer.store().first("users", "mobile", mobile);
        assertEquals("630104198805052345", Store.str(user, "id_number"));
        // fwjg_name was never typed, so the server's registration must have set it.
        assertEquals("西宁市城西区残疾人就业服务中心", Store.str(user, "fwjg_name"));
        LoginActivity again = Accounts.logIn(mobile, "pass1234");
        // The login records user type 2 for the new account.
        assertEquals("2", again.sp.getString(again.getString(R.string.sp_save_usertype), null));
    }

    @Test
    public void companyRegistersAndOpensPerfectCompanyInfoLoggedIn() {
        // tv_company_register switches the form to company registration, which goes straight to
        // the phone and SMS step with no name or ID step.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        Accounts.click(register.findViewById(R.id.tv_company_register));
        String mobile = "13812340002";
        type(register, R.id.et_sms, sms(register, mobile));
        Accounts.click(register.findViewById(R.id.bt_next));
        Intent next = waitForStart(register);
        // The finish screen gets switchType 2 here, against 1 in the password flows.
        assertEquals(2, next.getIntExtra("switchType", 0));

        RegisterAndUpdFinishActivity finish = open(RegisterAndUpdFinishActivity.class, next);
        type(finish, R.id.r_pwd, "comp1234");
        type(finish, R.id.r_pwd_two, "comp1234");
        Accounts.click(finish.findViewById(R.id.bt_sumbit));
        next = waitForStart(finish);
        // Unlike the job seeker, a company goes straight on to PerfectCompanyInfoActivity.
        assertEquals(PerfectCompanyInfoActivity.class.getName(), next.getComponent().getClassName());

        JsonObject user = StubServer.store().first("users", "mobile", mobile);
        assertEquals("3", Store.str(user, "user_type"));
        // The finish screen saves the session itself, so the login flag, member_id and phone are
        // already in preferences.
        assertTrue(finish.sp.getBoolean(finish.getString(R.string.sp_save_islogin), false));
        assertEquals(Store.str(user, "member_id"), finish.sp.getString(finish.getString(R.string.sp_save_userId), null));
        assertEquals(mobile, finish.sp.getString(finish.getString(R.string.sp_save_iphone), null));
        // Opening the screen checks only that it starts with this intent and session.
        open(PerfectCompanyInfoActivity.class, next);
    }

    /** Types the mobile, clicks tv_send_sms, waits for the screen's "sent" toast and returns the code the stand-in sent. */
    static String sms(Activity screen, String mobile) {
        type(screen, R.id.et_iphone, mobile);
        // Toasts are reset first so that an earlier success toast cannot end the wait early.
        ShadowToast.reset();
        Accounts.click(screen.findViewById(R.id.tv_send_sms));
        waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.send_sms_successful)));
        // The code is read after the toast and is null when the store recorded no code for the
        // number.
        return StubServer.store().sentCode(mobile);
    }

    /**
     * setText on the EditText also runs any text watchers the screen attached, as typing would.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
