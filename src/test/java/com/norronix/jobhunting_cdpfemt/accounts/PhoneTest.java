/*
 * Checks changing the account phone for a job seeker (type 2) and a company (type 3) through one
 * helper. changePhone opens UpdateIphoneActivity from settings for a result and confirms it was
 * given the current number. It then sends an SMS to the new number and submits. The user's row,
 * the saved preference and the result intent must all then hold the new number, and that number
 * must log in.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static com.norronix.jobhunting_cdpfemt.accounts.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.SettingActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.UpdateIphoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

public class PhoneTest extends AppTest {

    @Test
    public void jobSeekerChangesPhone() {
        JsonObject user = Accounts.logIn("2");
        changePhone(user, "13700000021");
    }

    @Test
    public void companyChangesPhone() {
        JsonObject user = Accounts.logIn("3");
        changePhone(user, "13700000022");
    }

    /** Settings -> UpdateIphoneActivity: SMS to the new number, submit; the account, the saved phone and the result change. */
    private static void changePhone(JsonObject user, String mobile) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Accounts.click(settings.findViewById(R.id.ll_setting_upd_name));
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The screen receives the current phone in the resumeIphone extra; the result comes back
        // under resume_iphone.
        assertEquals(Store.str(user, "mobile"), started.intent.getStringExtra("resumeIphone"));
        UpdateIphoneActivity upd = open(UpdateIphoneActivity.class, started.intent);

        type(upd, R.id.et_sms, RegisterTest.sms(upd, mobile));
        Accounts.click(upd.findViewById(R.id.bt_upd_iphone));
        // Waiting for the screen to finish lets the server reply and the preference write complete
        // before the checks.
        waitFor(upd::isFinishing);

        // The check reads the user object the test already holds, which must reflect the server's
        // update.
        assertEquals(mobile, Store.str(user, "mobile"));
        assertEquals(mobile, upd.sp.getString(upd.getString(R.string.sp_save_iphone), null));
        Intent result = shadowOf(upd).getResultIntent();
        assertEquals(mobile, result.getStringExtra("resume_iphone"));
        // The unchanged password must log in with the new number.
        Accounts.logIn(mobile, Accounts.PASSWORD);
    }
}
