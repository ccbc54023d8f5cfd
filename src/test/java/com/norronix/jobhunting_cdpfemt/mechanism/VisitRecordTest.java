/*
 * Drives the visit-record screens end to end under Robolectric. A row seeded into the visits table
 * shows in the list. A visit typed into the add form is submitted and checked in the store. The
 * list then reloads, filters by search text, and opens a detail screen for the tapped row. Each
 * screen is built from the intent the previous one started, so the steps must run in this order.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.AddVisitRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.VisitRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.VisitRecordDetailActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class VisitRecordTest extends AppTest {

    /** Add a visit through the form; the list shows it, the search finds it, its detail shows names. */
    @Test
    public void addSearchAndOpenVisit() {
        // Logs in before any screen is built; the saved row's member_id is later compared with
        // Mechanism.MEMBER_ID.
        Mechanism.logIn();
        // Seeding under the store's lock keeps the insert from running alongside other code that
        // locks the same store.
        synchronized (Mechanism.db()) {
            Mechanism.db().insert("visits", "id", Mechanism.row("member_id", Mechanism.MEMBER_ID,
                    "dcnumber", "63010219800101123441", "name", "张三", "sex", "1", "disabled_type", "4",
                    "phone", "13900001111", "address", "城东区", "visit_person", "李明", "visit_time", "2026-12-01",
                    "visit_info", "了解就业意向", "datetime", "2026-12-01 10:00:00"));
        }
        // setup() runs create, start and resume; the next assertion does not wait, so the seeded
        // row must be at position 0 once setup returns.
        VisitRecordActivity visits = Robolectric.buildActivity(VisitRecordActivity.class).setup().get();
        RecyclerView list = visits.findViewById(R.id.recyclerView);
        assertTrue(Mechanism.text(Mechanism.row(list, 0)).startsWith("张三"));

        visits.findViewById(R.id.addNewTv).performClick();
        // The recorded intent is used twice: to build the form, and later to hand RESULT_OK back
        // to the list for this request.
        ShadowActivity.IntentForResult started = shadowOf(visits).getNextStartedActivityForResult();
        AddVisitRecordActivity add = Robolectric.buildActivity(AddVisitRecordActivity.class, started.intent).setup().get();
        RecyclerView form = add.findViewById(R.id.contentView);
        // Form positions as used here: 0, 1 and 4 to 6 are text inputs, 2 and 3 open pickers, 7
        // opens a date dialog, and 9 holds the visit information.
        type(form, 0, "63010219850505234522");
        type(form, 1, "王芳");
        Mechanism.row(form, 2).performClick();
        // Picker index 1 on the sex row is stored as sex "2" and shown as 女; index 3 on the
        // disability row is stored as disabled_type "4".
        Mechanism.pick(1);
        Mechanism.row(form, 3).performClick();
        Mechanism.pick(3);
        type(form, 4, "13988887777");
        type(form, 5, "城中区南大街8号");
        type(form, 6, "李明");
        // DatePicker months are zero-based, so the month argument 10 is saved as month 11 in
        // visit_time.
        Mechanism.row(form, 7).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.tp_time)).updateDate(2026, 10, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The date row is reopened and confirmed unchanged; the visit_time check below shows the
        // earlier pick survives this.
        Mechanism.row(form, 7).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Rebinds the sex row so its text reflects the picked value before it is read.
        form.getAdapter().notifyItemChanged(2);
        assertEquals("性别 女", Mechanism.text(Mechanism.row(form, 2)));
        ((EditText) Mechanism.row(form, 9).findViewById(R.id.et_posts_content)).setText("家人支持其外出务工");
        add.findViewById(R.id.submitTv).performClick();    // at once: what was typed last is saved too
        // waitFor polls until the form finishes after the submit, and only then is the toast
        // checked.
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved;
        synchronized (Mechanism.db()) {
            // Looks the new row up by name; sex and disabled_type hold the codes of the picked
            // entries, not the labels the form shows.
            saved = Mechanism.db().first("visits", "name", "王芳");
            assertEquals("2", Store.str(saved, "sex"));
            assertEquals("4", Store.str(saved, "disabled_type"));
            assertEquals("2026-11-05", Store.str(saved, "visit_time"));
            assertEquals("家人支持其外出务工", Store.str(saved, "visit_info"));
            assertEquals(Mechanism.MEMBER_ID, Store.str(saved, "member_id"));
        }

        // Passing RESULT_OK for the form's request makes the list reload, giving the seeded row
        // plus the new one.
        shadowOf(visits).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) visits.findViewById(R.id.searchEt)).setText("王");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = Mechanism.row(list, 0);
        // The row text joins name, phone, address, the label for disability code 4 and the visit
        // date, separated by spaces.
        assertEquals("王芳 13988887777 城中区南大街8号 肢体残疾 2026-11-05", Mechanism.text(row));

        row.performClick();
        Intent detailIntent = shadowOf(visits).getNextStartedActivity();
        VisitRecordDetailActivity detail = Robolectric.buildActivity(VisitRecordDetailActivity.class, detailIntent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.contentView);
        // Detail positions differ from the form's: sex at 1, disability category at 3, visit time
        // at 7.
        assertEquals("性别 女", Mechanism.text(Mechanism.row(rows, 1)));
        assertEquals("残疾类别 肢体残疾", Mechanism.text(Mechanism.row(rows, 3)));
        assertEquals("拜访时间 2026-11-05", Mechanism.text(Mechanism.row(rows, 7)));
    }

    /** Types into an input row; its item holds the text at once, before the list scrolls on. */
    private static void type(RecyclerView form, int position, String text) {
        ((EditText) Mechanism.row(form, position).findViewById(R.id.editText)).setText(text);
        // The check reads the adapter's item, not the EditText, so a failure here means the row
        // did not write the typed text into its ApplyInfo.
        assertEquals(text, ((ApplyInfo) ((MultiTypeAdapter) form.getAdapter()).getItems().get(position)).value);
    }
}
