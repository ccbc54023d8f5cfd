/*
 * Exercises the three ways a password changes: the forgot-password path from LoginActivity, the
 * settings path a job seeker takes from the Me tab, and the old-password form a type 5 user gets
 * in settings. The first two share newPassword. That helper goes from ForgetAndUpdPwdActivity's
 * phone and SMS step to RegisterAndUpdFinishActivity and waits for that screen to finish. Each of
 * these tests proves the change by logging in with the new password. A last test checks that the
 * settings form refuses a number other than the logged-in user's before any SMS is sent.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static com.norronix.jobhunting_cdpfemt.Accounts.waitForStart;
import static com.norronix.jobhunting_cdpfemt.accounts.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.ForgetAndUpdPwdActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterAndUpdFinishActivity;
import com.norronix.jobhunting_cdpfemt.ui.SettingActivity;
import com.norronix.jobhunting_cdpfemt.ui.UpdPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class PasswordTest extends AppTest {

    @Before
    public void clearScreens() {
        Accounts.clearScreens();
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() {
        JsonObject user = Accounts.newUser("2");
        String mobile = Store.str(user, "mobile");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.click(login.findViewById(R.id.tv_forgetPwd));
        ForgetAndUpdPwdActivity forget = open(ForgetAndUpdPwdActivity.class, shadowOf(login).getNextStartedActivity());

        newPassword(forget, mobile, "newpass99");

        // newPassword waits only for the finish screen, so the phone screen must also have
        // finished by then.
        assertTrue(forget.isFinishing());
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen with its own captcha is used, and the old password must now fail
        // with the server's message.
        Accounts.typeAndLogIn(old, mobile, Accounts.PASSWORD, Accounts.captcha(old));
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the new password still reaches the main screen.
        Accounts.logIn(mobile, "newpass99");
    }

    @Test
    public void jobSeekerChangesPasswordFromTheMeTabsSettings() {
        JsonObject user = Accounts.logIn("2");
        MainActivity main = Accounts.main();
        // ll_main4 opens the Me tab, and its settings row starts SettingActivity.
        Accounts.click(main.findViewById(R.id.ll_main4));
        Accounts.click(main.findViewById(R.id.ll_me_setting));
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        Accounts.click(settings.findViewById(R.id.ll_setting_upd_pwd));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // type 2 marks the settings variant of ForgetAndUpdPwdActivity; the forgot path from login
        // is opened without checking this extra.
        assertEquals(2, next.getIntExtra("type", 0));

        newPassword(open(ForgetAndUpdPwdActivity.class, next), Store.str(user, "mobile"), "changed77");

        Accounts.logIn(Store.str(user, "mobile"), "changed77");
    }

    @Test
    public void instructorChangesPasswordWithTheOldOne() {
        // A type 5 user gets UpdPwdActivity from the same settings row that opens
        // ForgetAndUpdPwdActivity for a job seeker.
        JsonObject user = Accounts.logIn("5");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Accounts.click(settings.findViewById(R.id.ll_setting_upd_pwd));
        UpdPwdActivity upd = open(UpdPwdActivity.class, shadowOf(settings).getNextStartedActivity());

        type(upd, R.id.r_old_pwd, "wrong000");
        type(upd, R.id.r_pwd, "inst4567");
        type(upd, R.id.r_pwd_two, "inst4567");
        Accounts.click(upd.findViewById(R.id.bt_sumbit));
        // The server rejects the wrong old password, so its toast is polled.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The submit button is enabled again after the failure, so the same form can be sent a
        // second time.
        assertTrue(upd.findViewById(R.id.bt_sumbit).isEnabled());

        // Only the old password is retyped; both new-password fields still hold inst4567.
        type(upd, R.id.r_old_pwd, Accounts.PASSWORD);
        Accounts.click(upd.findViewById(R.id.bt_sumbit));
        // Success leads to LoginActivity. This user then logs in by login_id, not by mobile.
        assertEquals(LoginActivity.class.getName(), waitForStart(upd).getComponent().getClassName());
        Accounts.logIn(Store.str(user, "login_id"), "inst4567");
    }

    @Test
    public void settingsPasswordChangeRefusesAnotherPhone() {
        Accounts.logIn("3");
        JsonObject other = Accounts.newUser("3");
        // Opened with type 2 directly, as settings would open it, while a type 3 user is logged
        // in; another user's mobile is then typed.
        ForgetAndUpdPwdActivity upd = open(ForgetAndUpdPwdActivity.class, new Intent().putExtra("type", 2));
        type(upd, R.id.et_iphone, Store.str(other, "mobile"));
        Accounts.click(upd.findViewById(R.id.tv_send_sms));
        // The refusal comes before any request: the toast is there at once, and the store has
        // recorded no code for that number.
        assertEquals(upd.getString(R.string.userphone_cannot_iphone2), ShadowToast.getTextOfLatestToast());
        assertEquals(null, StubServer.store().sentCode(Store.str(other, "mobile")));
    }

    /** The phone and SMS screen, then the new password twice; waits until the change is saved. */
    private static void newPassword(ForgetAndUpdPwdActivity phone, String mobile, String password) {
        // RegisterTest.sms types the mobile, requests a code and returns what the store recorded,
        // so the typed code is the one just sent.
        type(phone, R.id.et_sms, RegisterTest.sms(phone, mobile));
        Accounts.click(phone.findViewById(R.id.bt_next));
        Intent next = waitForStart(phone);
        // This flow passes switchType 1 to the finish screen; company registration passes 2.
        assertEquals(1, next.getIntExtra("switchType", 0));
        RegisterAndUpdFinishActivity finish = open(RegisterAndUpdFinishActivity.class, next);
        type(finish, R.id.r_pwd, password);
        type(finish, R.id.r_pwd_two, password);
        Accounts.click(finish.findViewById(R.id.bt_sumbit));
        // Polling until the finish screen closes lets the save complete before the callers log in
        // with the new password.
        waitFor(finish::isFinishing);
        // Some toast must have been shown; its text is not checked.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
