/*
 * Drives the wheelchair application form through its recipient roster. The form opens the roster
 * for a result, and the roster opens a person screen first to add a recipient and then to edit it.
 * The roster's back button sets a result, which the test hands to the form before it fills and
 * saves the application. The roster's ActivityController is paused and stopped while a person
 * screen is up, and restarted afterwards. Each server-side change is awaited with waitFor against
 * the stub server store.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.date;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.pick;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.row;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairPersonnelInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairPersonnelListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

public class RecipientTest extends AppTest {

    @Test
    public void recipientsAreEnteredEditedAndReturnedToTheApplication() throws Exception {
        // The logged-in member's id, used at the end to find the saved application.
        String me = Store.str(Qinghai.logIn("3"), "member_id");
        WheelChairInfoActivity form = Robolectric.buildActivity(WheelChairInfoActivity.class,
                new Intent().putExtra("status", "1")).setup().get();
        // The roster is started for a result, so its intent is kept to route the result back to
        // the form later.
        click(form, R.id.personLrTv);
        ShadowActivity.IntentForResult toRoster = shadowOf(form).getNextStartedActivityForResult();
        ActivityController<WheelChairPersonnelListActivity> screen =
                Robolectric.buildActivity(WheelChairPersonnelListActivity.class, toRoster.intent).setup();
        WheelChairPersonnelListActivity roster = screen.get();
        // An empty roster shows the ll_notListId view once its load finishes.
        waitFor(() -> roster.findViewById(R.id.ll_notListId).getVisibility() == View.VISIBLE);

        click(roster, R.id.tv_add);
        Intent add = shadowOf(roster).getNextStartedActivity();
        // The roster is paused and stopped while the person screen covers it, as the system would
        // do; it is brought back after the person screen finishes.
        screen.pause().stop();
        WheelChairPersonnelInfoActivity person = Robolectric.buildActivity(WheelChairPersonnelInfoActivity.class, add).setup().get();
        type(person, R.id.nameEt, "王五");
        type(person, R.id.iphoneEt, "2");
        type(person, R.id.idCardEt, "63010219900101122211");
        // The month is 1-12 here; the saved dispense_time reads 2026-11-30.
        date(person, R.id.jobTv, 2026, 11, 30);
        click(person, R.id.cjImgIv);
        Qinghai.givePicture(person);
        // givePicture only waits for the dialog, so this waits until the screen holds the uploaded
        // URL in imgStr1.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(person, "imgStr1")));
        click(person, R.id.tv_add);
        waitFor(person::isFinishing);
        JsonObject saved = StubServer.store().first("dispense_recipients", "dispense_name", "王五");
        assertEquals("2026-11-30", Store.str(saved, "dispense_time"));
        // The only files row is this upload, and its URL becomes person_disable_photo.
        assertEquals(Store.str(StubServer.store().table("files").get(0), "file_url"), Store.str(saved, "person_disable_photo"));

        // After restart and resume the roster is expected to list the new recipient.
        screen.restart().resume();
        RecyclerView rows = roster.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The sex column reads 女 although the person screen never asked for it.
        assertEquals("女", ((TextView) row(rows, 0).findViewById(R.id.chairSexTv)).getText().toString());
        // Clicking the row's slide view starts the edit screen for that recipient.
        row(rows, 0).findViewById(R.id.sl_slide).performClick();
        screen.pause().stop();
        WheelChairPersonnelInfoActivity edit = Robolectric.buildActivity(WheelChairPersonnelInfoActivity.class,
                shadowOf(roster).getNextStartedActivity()).setup().get();
        type(edit, R.id.nameEt, "王小五");
        click(edit, R.id.tv_add);
        waitFor(edit::isFinishing);
        // After the edit, the first recipient row carries the new name.
        assertEquals("王小五", Store.str(StubServer.store().table("dispense_recipients").get(0), "dispense_name"));
        screen.restart().resume();
        waitFor(() -> "王小五".equals(((TextView) row(rows, 0).findViewById(R.id.chairNameTv)).getText().toString()));

        // Back sets RESULT_OK, and Robolectric does not deliver it. The roster's code and intent
        // are therefore passed to the form with receiveResult on the original request.
        click(roster, R.id.iv_back);
        assertEquals(Activity.RESULT_OK, shadowOf(roster).getResultCode());
        shadowOf(form).receiveResult(toRoster.intent, shadowOf(roster).getResultCode(), shadowOf(roster).getResultIntent());
        type(form, R.id.nameEt, "李四");
        type(form, R.id.iphoneEt, "13900002222");
        type(form, R.id.idCardEt, "63010219800101123X11");
        // Three levels, province then city then district, each a column of the option picker.
        pick(form, R.id.cjAdrTv, "青海省", "西宁市", "城中区");
        date(form, R.id.dateTv, 2026, 12, 1);
        pick(form, R.id.et_demandContext, "生活需要");
        type(form, R.id.numEt, "2");
        type(form, R.id.openAdrEt, "西宁市城中区");
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        // The application is found by the member id and must point at the recipient's person_id.
        JsonObject application = StubServer.store().first("dispense_applications", "member_id", me);
        assertEquals(Store.str(saved, "person_id"), Store.str(application, "person_id"));
        // The roster controller is destroyed only here, after its result was used.
        screen.pause().stop().destroy();
    }
}
