/*
 * Submits instructor feedback. An empty submit shows a prompt and keeps the screen open; then a
 * chosen type and typed text are sent, the screen closes, and the stored feedback row is checked
 * for type, content and way.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class FeedbackTest extends AppTest {

    /** Empty feedback is refused; a typed one is kept with its type and the screen closes. */
    @Test
    public void submitFeedback() {
        Mechanism.logIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submitTv).performClick();
        waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        // The empty submit must leave the screen open, so the second tap below acts on the same
        // activity.
        assertFalse(feedback.isFinishing());

        feedback.findViewById(R.id.rb2).performClick();
        ((EditText) feedback.findViewById(R.id.editText)).setText("希望增加按区县筛选简历");
        long typed = System.currentTimeMillis();
        // The busy wait puts more than 300 ms between the typing and the second tap on the same
        // submit button.
        waitFor(() -> System.currentTimeMillis() - typed > 300);
        feedback.findViewById(R.id.submitTv).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        synchronized (Mechanism.db()) {
            // The row is looked up by the seeded instructor's member id. rb2 must store type 2,
            // and way is set by the app, since the test never chooses it.
            JsonObject kept = Mechanism.db().first("feedbacks", "member_id", Mechanism.MEMBER_ID);
            assertEquals("2", Store.str(kept, "feedback_type"));
            assertEquals("希望增加按区县筛选简历", Store.str(kept, "feedback_content"));
            assertEquals("1", Store.str(kept, "way"));
        }
    }
}
