/*
 * Checks second-page loading on two lists backed by twelve stored rows, ten to a page. The roster
 * is scrolled to load page two, refreshed back to ten and scrolled again. Its back button must
 * then return each person id exactly once. The talent list must not keep a Footer item once its
 * second page is in.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairPersonnelListActivity;

import java.util.Arrays;
import java.util.HashSet;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;

/** The lists' second pages. */
public class PagingTest extends AppTest {

    /** Twelve rows, as the save calls leave them: the stand-in's pages hold ten. */
    private static void rows(String table, String idField, String field, String value) {
        // Inserts twelve rows that share one value in field. db.insert fills idField, and the
        // roster test needs these ids to differ.
        Store db = StubServer.store();
        synchronized (db) {
            for (int i = 0; i < 12; i++) {
                JsonObject row = new JsonObject();
                row.addProperty(field, value);
                row.addProperty("dispense_name", "领取人" + i);
                row.addProperty("status", "3");
                db.insert(table, idField, row);
            }
        }
    }

    @Test
    public void rosterReadsItsSecondPageAndHandsBackEachIdOnce() {
        rows("dispense_recipients", "person_id", "dispense_id", "d1");
        ActivityController<WheelChairPersonnelListActivity> screen = Robolectric.buildActivity(
                WheelChairPersonnelListActivity.class, new Intent().putExtra("dispense_id", "d1").putExtra("status", "1")).setup();
        WheelChairPersonnelListActivity roster = screen.get();
        RecyclerView rows = roster.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Scrolling far past the end reaches the last row, which loads page two: 10 + 2 = 12.
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);

        rows.scrollBy(0, -100000);
        // A refresh reloads page one, so the list must drop back to ten before the next scroll.
        roster.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        click(roster, R.id.iv_back);
        // personIds is comma-joined. Twelve entries and twelve distinct ones together show that
        // the refresh kept no row twice.
        String[] ids = shadowOf(roster).getResultIntent().getStringExtra("personIds").split(",");
        assertEquals(12, ids.length);
        assertEquals(12, new HashSet<>(Arrays.asList(ids)).size());
        screen.pause().stop().destroy();
    }

    @Test
    public void talentListDropsItsLoadingRow() {
        String me = Store.str(Qinghai.logIn("2"), "member_id");
        rows("talent_applications", "applyId", "member_id", me);
        ActivityController<TalentApplicationActivity> screen = Robolectric.buildActivity(TalentApplicationActivity.class).setup();
        TalentApplicationActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.personnelRv);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        // The extra small scroll up and back down fires more scroll events at the end of the list.
        rows.scrollBy(0, -10);
        rows.scrollBy(0, 10);
        // Waits for at least twelve items; the loop then checks that no Footer is left among them.
        waitFor(() -> rows.getAdapter().getItemCount() >= 12);
        for (Object item : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
            assertFalse(item instanceof Footer);
        }
        screen.pause().stop().destroy();
    }
}
