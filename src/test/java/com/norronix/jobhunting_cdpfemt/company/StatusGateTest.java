/*
 * Checks that a company whose stored status is not approved meets a dialog at the me tab instead
 * of reaching a feature. After seeding, the company row's status is changed, and meTab starts the
 * main activity, opens the me tab and waits for the company name. A status of 2 gets a notice that
 * closes with no new screen. A status of 3 gets a dialog whose confirm button opens the
 * certification form, which is built from that intent and checked for prefilled fields.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StatusGateTest extends AppTest {

    @Test
    public void companyInReviewOrRefusedGetsDialogsInsteadOfEntries() {
        // in review: a notice only
        JsonObject review = Companies.approved("审核中的单位");
        // The status is set before meTab starts the activity, so the me tab loads the company with
        // it.
        review.addProperty("status", "2");
        MainActivity main = meTab("审核中的单位");
        // Clearing the queue drops intents started while the main activity set up, so the null
        // check below sees only what the notice's button started.
        shadowOf(main).clearNextStartedActivities();
        Accounts.click(main.findViewById(R.id.ll_sdjl));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的企业认证正在审核中，审核通过后才能使用此功能",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close before the null check gives the button's handler time to
        // start anything it would start.
        waitFor(() -> !notice.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // refused: the dialog leads to the certification form, filled with the company's information
        JsonObject refused = Companies.approved("被驳回的单位");
        refused.addProperty("status", "3");
        MainActivity again = meTab("被驳回的单位");
        shadowOf(again).clearNextStartedActivities();
        Accounts.click(again.findViewById(R.id.ll_fbxzw));
        AlertDialog certify = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的企业尚未通过认证，请完善企业信息并提交认证后再使用此功能",
                ((TextView) certify.findViewById(android.R.id.message)).getText().toString());
        certify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent is not expected at once after the button, so the test waits for it to appear
        // before taking it off the queue.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent form = shadowOf(again).getNextStartedActivity();
        assertEquals(PerfectCompanyInfoActivity.class.getName(), form.getComponent().getClassName());
        // Building the form from that intent alone shows the intent carries what the name and
        // industry fields display.
        PerfectCompanyInfoActivity p = Robolectric.buildActivity(PerfectCompanyInfoActivity.class, form).setup().get();
        assertEquals("被驳回的单位", ((EditText) p.findViewById(R.id.register_com_qc)).getText().toString());
        assertEquals("制造业", ((TextView) p.findViewById(R.id.register_me_hyly)).getText().toString());
    }

    static MainActivity meTab(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Accounts.click(main.findViewById(R.id.ll_main4));
        TextView shown = main.findViewById(R.id.tv_companyName);
        // Waiting for the company name shows the me tab has loaded the company row, status
        // included, before any entry is tapped.
        waitFor(() -> name.equals(shown.getText().toString()));
        return main;
    }
}
