/*
 * Tests the company-blocking settings, which hold up to three company names in fixed slots. The
 * add row shows only while blocking is on and a slot is free. Each name is typed into a dialog,
 * and a row's delete icon frees its slot. Saving stores the names as "keyword1" to "keyword3",
 * with an empty string for a free slot, together with "shieldstatus".
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumePrivacySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumePrivacyTest extends AppTest {

    @Test
    public void blockThreeCompaniesThenFreeASlot() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        ResumePrivacySettingActivity screen = open();
        View add = screen.findViewById(R.id.ll_add_compangList);

        // Turning blocking on is what makes the add row appear.
        Accounts.click(screen.findViewById(R.id.iv_yinsi_state));
        assertEquals(View.VISIBLE, add.getVisibility());
        for (String name : new String[]{"甲公司", "乙公司", "丙公司"}) {
            addCompany(screen, name);
        }
        // After three names every slot is full, so the add row hides.
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("乙公司", ((TextView) screen.findViewById(R.id.tv_yinsi2)).getText().toString());
        // Deleting slot 2 frees it, and the add row comes back.
        Accounts.click(screen.findViewById(R.id.iv_yinsi2));
        assertEquals(View.VISIBLE, add.getVisibility());
        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);

        JsonObject resume = StubServer.store().first("resumes", "member_id", Store.str(user, "member_id"));
        assertEquals("甲公司", Store.str(resume, "keyword1"));
        // The freed slot is saved as an empty string, and the other names stay in their original
        // slots.
        assertEquals("", Store.str(resume, "keyword2"));
        assertEquals("丙公司", Store.str(resume, "keyword3"));
        assertEquals("1", Store.str(resume, "shieldstatus"));

        // Opened again, the two names and the switch come back; one more name fills the free slot.
        ResumePrivacySettingActivity again = Robolectric.buildActivity(ResumePrivacySettingActivity.class).setup().get();
        TextView third = again.findViewById(R.id.tv_yinsi3);
        waitFor(() -> "丙公司".equals(third.getText().toString()));
        // On reload the empty slot's row stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_yinsi2).getVisibility());
        // A new name goes into the free slot 2; with all three slots full again, the add row
        // hides.
        addCompany(again, "丁公司");
        assertEquals("丁公司", ((TextView) again.findViewById(R.id.tv_yinsi2)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.ll_add_compangList).getVisibility());
    }

    @Test
    public void emptyNamesDoNotCountTowardTheThree() {
        Resumes.logInSeeker("63010219900307123X42");
        ResumePrivacySettingActivity screen = open();
        Accounts.click(screen.findViewById(R.id.iv_yinsi_state));
        for (int i = 0; i < 3; i++) {
            addCompany(screen, "");
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_compangList).getVisibility());
        addCompany(screen, "甲公司");
        // The first real name goes into slot 1, and the add row stays visible because two slots
        // are still free.
        assertEquals("甲公司", ((TextView) screen.findViewById(R.id.tv_yinsi1)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_compangList).getVisibility());
    }

    /** Opens the screen and waits for the stand-in's settings (off at first: the add row hides). */
    private static ResumePrivacySettingActivity open() {
        ResumePrivacySettingActivity screen = Robolectric.buildActivity(ResumePrivacySettingActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.ll_add_compangList).getVisibility() == View.GONE);
        return screen;
    }

    private static void addCompany(ResumePrivacySettingActivity screen, String name) {
        Accounts.click(screen.findViewById(R.id.ll_add_compangList));
        // Finds the open dialog that contains the company-name field.
        Dialog dialog = Resumes.dialogWith(R.id.et_companyname_to);
        ((EditText) dialog.findViewById(R.id.et_companyname_to)).setText(name);
        dialog.findViewById(R.id.sumbit).performClick();
    }
}
