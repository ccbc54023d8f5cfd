/*
 * Tests the basic-info screen of a seeker's resume. The first test edits fields through the two
 * pickers, uploads a new photo at once from the picture picker, saves, and checks the resumes row
 * and the photo's bytes. It then saves again with a dotted, sub-domain email. The second test
 * starts from a stored resume with no work start. It checks that an education pick alone is
 * refused on save, and that a later save keeps the stored photo URL. Each test waits for the
 * screen's load and for the toasts.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeBasicInfoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeBasicInfoTest extends AppTest {

    @Test
    public void editBasicInfoWithPickersAndNewPhoto() throws Exception {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        ResumeBasicInfoActivity screen = Robolectric.buildActivity(ResumeBasicInfoActivity.class).setup().get();
        TextView phone = screen.findViewById(R.id.et_resume_iphone);
        // The screen loads by request, so the phone field is polled before the name and birth date
        // are read.
        waitFor(() -> Store.str(user, "mobile").equals(phone.getText().toString()));
        assertEquals("张三", ((TextView) screen.findViewById(R.id.et_nickName)).getText().toString());
        assertEquals("1990-03-07", ((TextView) screen.findViewById(R.id.et_data)).getText().toString());

        TextView workStart = screen.findViewById(R.id.et_resume_start_time);
        Accounts.click(workStart);
        // Option 2 shows 1-3年 and is saved as exp 03.
        Resumes.pick(2);
        assertEquals("1-3年", workStart.getText().toString());
        TextView edu = screen.findViewById(R.id.et_resume_xl);
        Accounts.click(edu);
        // Option 5 shows 本科 and is saved as edu 06. In both pickers the stored code is one above
        // the index passed in (2 gives 03, 5 gives 06).
        Resumes.pick(5);
        assertEquals("本科", edu.getText().toString());
        ((EditText) screen.findViewById(R.id.et_myaddress)).setText("西宁市城东区");
        ((EditText) screen.findViewById(R.id.et_email)).setText("zs@example.com");

        // A new photo from the picture picker is uploaded at once.
        Accounts.click(screen.findViewById(R.id.iv_user_head));
        // Clicking the head image starts the picture picker for a result, which the test answers
        // with a temp file.
        Intent pickRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("head", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        shadowOf(screen).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload runs before any save, and this toast marks it done.
        waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));

        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject resume = StubServer.store().first("resumes", "member_id", id);
        // Worked codes from the two picks: index 2 gives 03 and index 5 gives 06.
        assertEquals("03", Store.str(resume, "exp"));
        assertEquals("06", Store.str(resume, "edu"));
        assertEquals("西宁市城东区", Store.str(resume, "address"));
        assertEquals("zs@example.com", Store.str(resume, "email"));
        String photo = Store.str(resume, "photo");
        // The stored photo URL ends with the temp file's name.
        assertTrue(photo, photo.endsWith(picture.getName()));
        // Fetching that URL returns exactly the bytes that were written.
        assertArrayEquals(bytes, fetch(photo));

        // An address with a dot before the @ and a sub-domain is saved too.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_email)).setText("zhang.san@mail.qh.cn");
        // The toast was reset just before, so the wait below sees this save's toast and not the
        // previous one.
        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("zhang.san@mail.qh.cn", Store.str(StubServer.store().first("resumes", "member_id", id), "email"));
    }

    @Test
    public void educationPickDoesNotStandForWorkStartAndSaveKeepsPhoto() {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        // Preset photo URL; no new photo is picked in this test, so it must survive the save
        // unchanged.
        String photo = "http://127.0.0.1:8090/files/1/old.jpg";
        // exp is stored empty, so the screen has no work start value.
        Resumes.setResume(id, "name", "张三", "telphone", Store.str(user, "mobile"), "address", "西宁市城东区",
                "edu", "05", "exp", "", "photo", photo);
        ResumeBasicInfoActivity screen = Robolectric.buildActivity(ResumeBasicInfoActivity.class).setup().get();
        TextView address = screen.findViewById(R.id.et_myaddress);
        // The address appears once the stored resume has loaded.
        waitFor(() -> "西宁市城东区".equals(address.getText().toString()));

        Accounts.click(screen.findViewById(R.id.et_resume_xl));
        Resumes.pick(5);
        Accounts.click(screen.findViewById(R.id.tv_save));
        // With only education picked, the save is refused at once with the missing work-start
        // message, so an education pick does not fill the work start.
        assertEquals(screen.getString(R.string.resume_start_time_null), ShadowToast.getTextOfLatestToast());

        Accounts.click(screen.findViewById(R.id.et_resume_start_time));
        // Option 2 gives the work start and is saved as exp 03.
        Resumes.pick(2);
        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject resume = StubServer.store().first("resumes", "member_id", id);
        // Education index 5 overrides the stored 05 with 06.
        assertEquals("06", Store.str(resume, "edu"));
        assertEquals("03", Store.str(resume, "exp"));
        // The save sent the loaded photo URL back unchanged.
        assertEquals(photo, Store.str(resume, "photo"));
    }
}
