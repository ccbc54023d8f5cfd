/*
 * Covers leaving a session and the static pages reached from settings, login and registration. The
 * logout test logs a job seeker in and stores two app-wide preferences. It then taps logout in
 * SettingActivity and checks that both screens finish, that the session keys are gone while those
 * two values survive, and that a fresh MainActivity's Me tab sends the user to LoginActivity. The
 * page test follows each link into WebStringActivity, takes the URL its WebView last loaded, and
 * fetches it over HTTP to check the page title.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.RegisterActivity;
import com.norronix.jobhunting_cdpfemt.ui.SettingActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoutAndPagesTest extends AppTest {

    @Before
    public void clearScreens() {
        Accounts.clearScreens();
    }

    @Test
    public void logOutFromSettingsLeavesTheAppLoggedOut() {
        Accounts.logIn("2");
        MainActivity main = Accounts.main();
        // The picked city and the next update check are the app's, not the session's.
        main.sp.edit().putString(main.getString(R.string.current_location), "海东市")
                .putLong(main.getString(R.string.sp_next_checkupdate_time), 1L).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Accounts.click(settings.findViewById(R.id.bt_outLogin));
        // Logout starts the login screen and also finishes the open screens; its intent is taken
        // here and opened below.
        Intent next = shadowOf(settings).getNextStartedActivity();
        // main was created before settings, so its finishing shows the logout closes other open
        // screens too, not only the one tapped.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());

        LoginActivity login = open(LoginActivity.class, next);
        assertFalse(login.sp.getBoolean(login.getString(R.string.sp_save_islogin), false));
        assertNull(login.sp.getString(login.getString(R.string.sp_save_userId), null));
        assertNull(login.sp.getString(login.getString(R.string.sp_save_token), null));
        // The city name and the update-check time of 1 written above must survive the logout
        // unchanged.
        assertEquals("海东市", login.sp.getString(login.getString(R.string.current_location), null));
        assertEquals(1L, login.sp.getLong(login.getString(R.string.sp_next_checkupdate_time), 0));

        MainActivity again = Accounts.main();
        // ll_main4 is the Me tab; with no session, tapping it must start LoginActivity.
        Accounts.click(again.findViewById(R.id.ll_main4));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutAndPolicyPagesComeFromTheStandIn() throws Exception {
        Accounts.logIn("3");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Accounts.click(settings.findViewById(R.id.ll_setting_about_us));
        assertPage(settings, "关于我们");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.click(login.findViewById(R.id.i_agree));
        assertPage(login, "用户使用协议");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Accounts.click(register.findViewById(R.id.i_agree_two));
        assertPage(register, "隐私政策");
    }

    /** The WebStringActivity the screen started loads a page of the stand-in with this title. */
    private static void assertPage(Activity screen, String title) throws Exception {
        // The WebStringActivity is opened with the intent the screen started, so its web view
        // loads the address that screen asked for.
        WebStringActivity web = open(WebStringActivity.class, shadowOf(screen).getNextStartedActivity());
        // Robolectric's WebView fetches nothing and only records the URL, so the page is
        // downloaded here to inspect its contents.
        String url = shadowOf((WebView) web.findViewById(R.id.wv_ad)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A reply other than 200 fails the check before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at end of stream; with a
            // non-empty buffer read never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 and must contain this exact title element, so
            // attributes or spaces inside the tag would fail the match.
            assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("<title>" + title + "</title>"));
        }
    }
}
