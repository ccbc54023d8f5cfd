/*
 * Drives the city picker from the main screen under Robolectric: it taps the home tab's city
 * label, opens the ChangeHotCityActivity that tap started for a result, and waits for the list to
 * hold three rows. It then taps the first city and checks the picker's result intent and saved
 * preferences against the codes table in StubServer.store(). Finally it feeds that result back to
 * MainActivity, so both the home and nearby tabs must show the chosen name.
 */
package com.norronix.jobhunting_cdpfemt.accounts;

import static com.norronix.jobhunting_cdpfemt.Accounts.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.StubServer;

public class CityTest extends AppTest {

    @Test
    public void pickedCityIsSavedReturnedAndShownOnTheHomeAndNearbyTabs() {
        MainActivity main = Accounts.main();
        Accounts.click(main.findViewById(R.id.tv_city_name_choise));
        // The picker is started for a result, so the started intent is kept; receiveResult below
        // needs it to find the matching request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ChangeHotCityActivity picker = open(ChangeHotCityActivity.class, started.intent);

        RecyclerView list = picker.findViewById(R.id.change_hot_city_list);
        // The list fills only after a server reply, so the test polls until exactly three rows are
        // there, and position 2 below is read as the last row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        TextView last = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textView);
        assertEquals("西宁市", last.getText().toString());
        ((android.view.View) first.getParent()).performClick();

        // The expected city is the clicked row's own text, so the checks below hold whichever city
        // comes first.
        String city = first.getText().toString();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The codes row whose code_name equals the shown city supplies the id the picker must
        // return as cityId and save under sp_save_cityCode.
        JsonObject code = StubServer.store().first("codes", "code_name", city);
        assertEquals(Store.str(code, "code_value"), result.getStringExtra("cityId"));
        assertEquals(city, picker.sp.getString(picker.getString(R.string.current_location), null));
        assertEquals("青海省", picker.sp.getString(picker.getString(R.string.current_product), null));
        assertEquals(Store.str(code, "code_value"), picker.sp.getString(picker.getString(R.string.sp_save_cityCode), null));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(city, ((TextView) main.findViewById(R.id.tv_city_name_choise)).getText().toString());
        // ll_main2 switches to the nearby tab, whose own city label must already carry the same
        // name.
        Accounts.click(main.findViewById(R.id.ll_main2));
        assertEquals(city, ((TextView) main.findViewById(R.id.tv_city_map_choise)).getText().toString());
    }
}
