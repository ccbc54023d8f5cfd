/*
 * Checks logging in through LoginActivity against the stub server. A successful login must copy
 * the user's row fields into the activity's shared preferences. A wrong password and a wrong
 * captcha must each be refused with a toast and leave no session behind. Each test makes a fresh
 * user through Accounts.newUser with a type code, and reads the captcha off the screen with
 * Accounts.captcha.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class LoginTest extends AppTest {

    @Test
    public void loginSavesTheSessionAndOpensMain() {
        // Accounts.logIn checks that the login opens MainActivity
        JsonObject user = Accounts.newUser("2");
        LoginActivity login = Accounts.logIn(Store.str(user, "mobile"), Accounts.PASSWORD);

        SharedPreferences sp = login.sp;
        // Each preference key is a string resource, and each value must equal the matching field
        // of the user's row in the store, including the password.
        assertEquals(Store.str(user, "member_id"), sp.getString(login.getString(R.string.sp_save_userId), null));
        // The saved user type is the one the user was created with.
        assertEquals("2", sp.getString(login.getString(R.string.sp_save_usertype), null));
        assertEquals(Store.str(user, "login_id"), sp.getString(login.getString(R.string.sp_save_login), null));
        assertEquals(Store.str(user, "token"), sp.getString(login.getString(R.string.sp_save_token), null));
        assertEquals(Store.str(user, "mobile"), sp.getString(login.getString(R.string.sp_save_iphone), null));
        assertEquals(Store.str(user, "diminutive"), sp.getString(login.getString(R.string.sp_save_nickname), null));
        assertEquals(Store.str(user, "password"), sp.getString(login.getString(R.string.sp_save_password), null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndWrongCaptchaIsRefusedOnTheDevice() {
        JsonObject user = Accounts.newUser("3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String captcha = Accounts.captcha(login);

        Accounts.typeAndLogIn(login, Store.str(user, "login_id"), "wrong123", captcha);
        // The server's error reaches the screen only after its reply, so the toast is polled
        // rather than read once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the failed attempt asks for a new captcha
        waitFor(() -> !captcha.equals(Accounts.field(login, "yzmVercode")));

        // The wrong captcha is chosen after the refresh: 0000 unless 0000 is the one shown, in
        // which case 1111. For example, a shown 0000 gets 1111, so the typed code never matches.
        String shown = Accounts.captcha(login);
        Accounts.typeAndLogIn(login, Store.str(user, "login_id"), Accounts.PASSWORD, shown.equals("0000") ? "1111" : "0000");
        // This toast is read at once, with no wait, because the captcha check refuses the login on
        // the device before any request.
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        // The row still has no token and the login flag stays false, so neither attempt started a
        // session.
        assertNull(Store.str(user, "token"));
        assertFalse(login.sp.getBoolean(login.getString(R.string.sp_save_islogin), false));
    }
}
