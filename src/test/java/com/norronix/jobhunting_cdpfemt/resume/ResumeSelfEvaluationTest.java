/*
 * Checks the resume self-evaluation screen against the stub server. A description seeded into the
 * member's resumes row is loaded into the editor and counted. A save while the server is stopped
 * must fail and leave save enabled. A save with the server running must finish the screen and
 * write the new text into that row. AppTest.waitFor lets the asynchronous load and save complete
 * before each assert.
 */
package com.norronix.jobhunting_cdpfemt.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeOtherInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

public class ResumeSelfEvaluationTest extends AppTest {

    @Test
    public void loadAndSaveTheSelfEvaluation() throws Exception {
        JsonObject user = Resumes.logInSeeker("63010219900307123X42");
        String id = Store.str(user, "member_id");
        Resumes.setResume(id, "description", "踏实肯干");
        ResumeOtherInfoActivity screen = Robolectric.buildActivity(ResumeOtherInfoActivity.class).setup().get();
        EditText content = screen.findViewById(R.id.et_posts_content);
        waitFor(() -> "踏实肯干".equals(content.getText().toString()));
        // The counter shows the loaded text's length over the limit, so four characters give
        // 4/500.
        assertEquals("4/500", ((TextView) screen.findViewById(R.id.tv_words_num)).getText().toString());

        content.setText("踏实肯干，善于沟通");
        // The server is stopped only during this call and is started again before it returns, so
        // the click below reaches a running server.
        assertTrue(Resumes.enabledAfterFailedSave(screen.findViewById(R.id.tv_save)));
        Accounts.click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        assertEquals("踏实肯干，善于沟通",
                Store.str(StubServer.store().first("resumes", "member_id", id), "description"));
    }
}
