/*
 * Checks MainActivity's update check against a newer Android build row put straight into the
 * server store's app_versions table. The first main screen shows the update dialog with the
 * build's content text and stores the next check time about a day ahead. The dialog's submit
 * button opens the download endpoint in a browser intent, and its cancel button dismisses it. A
 * second start of the main screen must then show no further update dialog, which updateDialogs
 * counts among all the dialogs shown so far.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * MainActivity's update check: a newer build on the stand-in brings the dialog, at most once a day.
 */
public class UpdateCheckTest extends AppTest {

    @Test
    public void newerVersionShowsTheDialogOncePerDay() throws Exception {
        // The administrators publish a newer build.
        JsonObject build = new JsonObject();
        build.addProperty("app_type", "Android");
        build.addProperty("version", "20190601");
        build.addProperty("content", "新增附近职位地图");
        build.addProperty("bus_uuid", "a1b2c3d4e5f60718293a4b5c6d7e8f90");
        StubServer.store().table("app_versions").add(build);

        MainActivity main = HomeTest.openMain();
        // The dialog comes only after the check's response is handled, so the test polls with
        // waitFor rather than asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新增附近职位地图", ((TextView) dialog.findViewById(R.id.tv_versionContent)).getText().toString());
        // The stored value must be more than 23 hours ahead of now (23 * 3600_000 = 82,800,000
        // ms). That leaves slack for the time between the save and this read while still requiring
        // roughly a day.
        long next = main.sp.getLong(main.getString(R.string.sp_next_checkupdate_time), 0);
        assertTrue(next > System.currentTimeMillis() + 23 * 3600_000L);

        // Submit must start an ACTION_VIEW intent. Fetching that same URL from the server must
        // return a body that names the published version.
        dialog.findViewById(R.id.bt_sumbit).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8090/jycyapi_qh/common/download", browser.getDataString());
        assertEquals("placeholder of build 20190601", new String(fetch(browser.getDataString())));
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The next start on the same day asks no more.
        MainActivity again = HomeTest.openMain();
        // Waiting for the home list's adapter gives the second start time to run its own check
        // before the dialogs are counted.
        ListView list = again.findViewById(R.id.lv_job_listView);
        waitFor(() -> list.getAdapter() != null);
        // One means only the first start's dialog has been shown.
        assertEquals(1, updateDialogs());
    }

    /** The update dialogs shown so far (the screens' progress dialogs are dialogs too). */
    static long updateDialogs() {
        // getShownDialogs keeps every dialog shown during the test, and progress dialogs are among
        // them. Only a dialog whose layout holds tv_versionContent is counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_versionContent) != null).count();
    }
}
