/*
 * Runs the training screens under Robolectric against the stub server's seeded projects. It covers
 * the list, keyword search, paging, the detail page and the sign-up form, and checks the row that
 * sign-up writes to the train_applies table. tapRow and search stand in for a row tap and an
 * Enter-key search. detail opens one project's page and waits until its name is filled. The tests
 * share the server's store, so every read or edit of it is done while holding the store's monitor,
 * and the paging test restores the table in finally.
 */
package com.norronix.jobhunting_cdpfemt.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.news.Lists;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainSignInfoActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class TrainTest extends AppTest {

    /**
     * Returns the Intent of the activity the tap started, or null if the tap started none. A
     * RecyclerView creates no child views until it is measured and laid out, so without these two
     * calls getChildAt would return null.
     */
    static Intent tapRow(android.app.Activity screen, RecyclerView list, int index) {
        list.measure(0, 0);
        // The 480 by 8000 box is tall enough that every row the tests tap, up to index 6, is a
        // laid-out child, because the index counts attached children, not adapter positions.
        list.layout(0, 0, 480, 8000);
        list.getChildAt(index).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The search is sent as an Enter key-down on the field, so it goes through whatever key
     * handling the screen attaches, not through a direct method call.
     */
    static void search(android.app.Activity screen, EditText field, String text) {
        field.setText(text);
        // Makes the activity's current focus report the search field for any code that reads it
        // while handling the key.
        shadowOf(screen).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * setup() takes the activity to resumed, which starts its load; a non-empty project name is
     * the sign that the detail reply has arrived.
     */
    private static TrainInfoActivity detail(String projectId) {
        TrainInfoActivity info = Robolectric.buildActivity(TrainInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainInfoActivity.class).putExtra("project_id", projectId)).setup().get();
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_project_name)).length() > 0);
        return info;
    }

    @Test
    public void searchOpenCheckAndSignUp() throws Exception {
        // The returned record is kept for its mobile and member_id, which the form prefill and the
        // stored application are checked against.
        JsonObject user = Session.seeker("630102");
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
        RecyclerView list = train.findViewById(R.id.trainistView);
        // The unfiltered first page holds the four seeded projects; the keyword below narrows it
        // to one.
        waitFor(() -> Lists.count(list) == 4);
        search(train, train.findViewById(R.id.et_seach), "按摩");
        waitFor(() -> Lists.count(list) == 1);
        Intent open = tapRow(train, list, 0);
        assertEquals("tp1", open.getStringExtra("project_id"));

        TrainInfoActivity info = Robolectric.buildActivity(TrainInfoActivity.class, open).setup().get();
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_project_name)).length() > 0);
        assertEquals("盲人保健按摩培训", ((TextView) info.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("30/人", ((TextView) info.findViewById(R.id.tv_sign_count)).getText().toString());
        Accounts.click(info.findViewById(R.id.bt_sign_sumbit));
        // peekNextStartedActivity only looks, so the wait does not use up the Intent that the next
        // line takes.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent form = shadowOf(info).getNextStartedActivity();
        assertEquals(TrainSignInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("张三", form.getStringExtra("name"));

        // The form is built from the Intent the detail page started, so the name and other extras
        // pass through exactly as the app sends them.
        TrainSignInfoActivity sign = Robolectric.buildActivity(TrainSignInfoActivity.class, form).setup().get();
        assertEquals(Store.str(user, "mobile"), ((EditText) sign.findViewById(R.id.et_trainIphone)).getText().toString());
        ((EditText) sign.findViewById(R.id.et_trainEmail)).setText("zs@example.com");
        ((EditText) sign.findViewById(R.id.et_sian_address)).setText("西宁市城东区1号");
        ((EditText) sign.findViewById(R.id.id_sign_workexp)).setText("按摩店工作两年");
        ((EditText) sign.findViewById(R.id.et_sign_myselfinfo)).setText("认真负责");
        // The switch is tapped before submitting; the stored position_will is then checked as "0".
        Accounts.click(sign.findViewById(R.id.iv_switch));
        Accounts.click(sign.findViewById(R.id.bt_sign_btn));
        // The screen finishing is the sign that the submit reply came back as a success.
        waitFor(sign::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Read under the store's monitor, the same lock the paging test holds while it edits
        // tables.
        synchronized (StubServer.store()) {
            JsonObject apply = StubServer.store().first("train_applies", "member_id", Store.str(user, "member_id"));
            assertEquals("tp1", Store.str(apply, "project_id"));
            assertEquals("张三", Store.str(apply, "name"));
            assertEquals("西宁市城东区1号", Store.str(apply, "location"));
            assertEquals("认真负责", Store.str(apply, "describe"));
            assertEquals("按摩店工作两年", Store.str(apply, "experience"));
            assertEquals("0", Store.str(apply, "position_will"));
            assertEquals("0", Store.str(apply, "status"));
        }
    }

    /** Sign-up needs a login, the project's area, an open sign-up period and no earlier sign-up. */
    @Test
    public void signUpRules() throws Exception {
        // No login is saved yet, so the tap opens LoginActivity at once with isChangePage 1, and
        // there is no server round trip to wait for.
        TrainInfoActivity loggedOut = detail("tp1");
        Accounts.click(loggedOut.findViewById(R.id.bt_sign_sumbit));
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("isChangePage", 0));

        Session.seeker("630102");
        TrainInfoActivity elsewhere = detail("tp3");
        Accounts.click(elsewhere.findViewById(R.id.bt_sign_sumbit));
        // The button becoming enabled again is the sign that the server check has answered.
        waitFor(() -> elsewhere.findViewById(R.id.bt_sign_sumbit).isEnabled());
        assertEquals("您所在的地区不能报名该培训项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(elsewhere).getNextStartedActivity());

        // tp4 is the case whose sign-up button is already disabled when the page loads.
        assertFalse(detail("tp4").findViewById(R.id.bt_sign_sumbit).isEnabled());

        TrainInfoActivity province = detail("tp2");
        assertTrue(province.findViewById(R.id.bt_sign_sumbit).isEnabled());
        Accounts.click(province.findViewById(R.id.bt_sign_sumbit));
        waitFor(() -> shadowOf(province).peekNextStartedActivity() != null);
        TrainSignInfoActivity sign = Robolectric.buildActivity(TrainSignInfoActivity.class,
                shadowOf(province).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.et_trainIphone)).setText("1390000000");
        Accounts.click(sign.findViewById(R.id.bt_sign_btn));
        assertEquals(sign.getString(R.string.userphone_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.et_trainIphone)).setText("13900000000");
        ((EditText) sign.findViewById(R.id.et_sian_address)).setText("西宁市");
        ((EditText) sign.findViewById(R.id.id_sign_workexp)).setText("无");
        ((EditText) sign.findViewById(R.id.et_sign_myselfinfo)).setText("无");
        Accounts.click(sign.findViewById(R.id.bt_sign_btn));
        waitFor(sign::isFinishing);

        // A second sign-up to tp2 by the same seeker is refused with the already-signed-up toast.
        TrainInfoActivity again = detail("tp2");
        Accounts.click(again.findViewById(R.id.bt_sign_sumbit));
        waitFor(() -> again.findViewById(R.id.bt_sign_sumbit).isEnabled());
        assertEquals("您已报名该培训项目", ShadowToast.getTextOfLatestToast());
    }

    /** Five more projects than the seed's: the next page is added, and a search starts again at page 1 and keeps its keyword. */
    @Test
    public void laterPagesAreAddedAndSearchStartsAtPageOne() throws Exception {
        // The live table list is edited in place, so the added rows are visible to the server
        // until finally removes them.
        List<JsonObject> projects = StubServer.store().table("train_projects");
        synchronized (StubServer.store()) {
            // Five copies of the second seeded project with ids tx0 to tx4 make 9 projects: 5 on
            // the first page and 4 on the next.
            for (int i = 0; i < 5; i++) {
                JsonObject p = projects.get(1).deepCopy();
                p.addProperty("project_id", "tx" + i);
                projects.add(p);
            }
        }
        try {
            TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
            RecyclerView list = train.findViewById(R.id.trainistView);
            waitFor(() -> Lists.count(list) == 5);
            Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
            // 9 rows rather than 4 shows the second page was appended to the first, not put in its
            // place.
            waitFor(() -> Lists.count(list) == 9);
            assertEquals("tx2", tapRow(train, list, 6).getStringExtra("project_id"));
            search(train, train.findViewById(R.id.et_seach), "面点");
            // Dropping from 9 rows to 1 shows the search replaced the list from page 1.
            waitFor(() -> Lists.count(list) == 1);
            assertEquals("tp3", tapRow(train, list, 0).getStringExtra("project_id"));
            search(train, train.findViewById(R.id.et_seach), "电子");
            waitFor(() -> Lists.count(list) == 5);
            Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
            // The search for 电子 should match the five copies and the project they were copied
            // from, 6 in all. Asserting exactly 6 shows the second page kept the keyword, because
            // an unfiltered second page would bring the list to 9.
            waitFor(() -> Lists.count(list) > 5);
            assertEquals(6, Lists.count(list));
        } finally {
            synchronized (StubServer.store()) {
                // The seeded table holds four projects, so clearing from index 4 removes just the
                // five copies.
                projects.subList(4, projects.size()).clear();
            }
        }
    }
}
