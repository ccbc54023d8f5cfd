/*
 * Drives the nearby tab end to end. It seeds three companies with positions and one agency in the
 * stub server's store, saves a device location, opens the main screen on that tab and finds its
 * fragment. It then waits on the fragment's private company list and filters by disability type
 * through the third panel. Next it feeds a location fix so the markers are drawn, and taps each
 * marker to check the screen it opens. Last, it takes the filter back and waits for three markers.
 * markers walks the map's views and companiesHeld reads the list by reflection.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.fragments.FuJinFragment;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.MechanismActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyMapInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class NearbyTest extends SeekerTest {

    /** The marker items the map stand-in shows, in the order they were added. */
    private static List<TextView> markers(View view, List<TextView> found) {
        // Depth first over the view tree, so items come in child order. Every TextView under the
        // given view counts, and other leaves are skipped.
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                markers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Reads the fragment's private companyList by reflection and gives its size, or -1 while it is
     * still null, so a wait can tell an unloaded list from an empty one.
     */
    private static int companiesHeld(FuJinFragment fragment) throws Exception {
        java.lang.reflect.Field field = FuJinFragment.class.getDeclaredField("companyList");
        field.setAccessible(true);
        List<?> list = (List<?>) field.get(fragment);
        return list == null ? -1 : list.size();
    }

    @Test
    public void filtersThenMarksNearCompaniesAndAgenciesThatOpenTheirPages() throws Exception {
        // The company whose id the tapped marker must hand on. It and the far company carry
        // distype1=4, while the middle one keeps the default empty type.
        String near = Seeker.company("城西福利工厂", "36.6171", "101.7782");
        Seeker.position(near, "包装工", "distype1=4");
        Seeker.position(Seeker.company("城东超市", "36.6110", "101.8120"), "理货员");
        Seeker.position(Seeker.company("海东物流", "36.5020", "102.1040"), "分拣员", "distype1=4");
        // Agencies go in the instructors table. The write holds the store's lock, as every store
        // access in these tests does.
        synchronized (StubServer.store()) {
            JsonObject agency = new JsonObject();
            agency.addProperty("id", "jg01");
            agency.addProperty("dwmc", "西宁市残疾人就业服务中心");
            agency.addProperty("latitude", "36.6250");
            agency.addProperty("longitude", "101.7760");
            StubServer.store().table("instructors").add(agency);
        }
        // commit writes synchronously, so the coordinates are saved before the main screen opens.
        // They equal the fix fed further down.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Latitude", "36.623269").putString("Longitude", "101.78459").commit();
        MainActivity main = open(MainActivity.class, new Intent());
        Accounts.click(main.findViewById(R.id.ll_main2));
        FuJinFragment fragment = null;
        // If more than one FuJinFragment is attached, the last one listed is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FuJinFragment) {
                fragment = (FuJinFragment) f;
            }
        }
        // The lambdas below need an effectively final variable, and fragment is reassigned in the
        // loop.
        FuJinFragment nearby = fragment;
        View tab = nearby.getView();
        // Two of the three seeded companies are expected before any filter is set. companiesHeld
        // declares Exception, which the condition rethrows unchecked.
        waitFor(() -> {
            try {
                return companiesHeld(nearby) == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The three panels: industries, salary / education / experience, disability types.
        Accounts.click(tab.findViewById(R.id.tv_map_change_1));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.map_hangye).getVisibility());
        RecyclerView industries = tab.findViewById(R.id.hangye_recyclerView);
        waitFor(() -> industries.getAdapter().getItemCount() > 0);
        Accounts.click(tab.findViewById(R.id.tv_map_change_2));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.map_zhiwei).getVisibility());
        RecyclerView salaries = tab.findViewById(R.id.gv_salary);
        // The salary list may have no adapter yet when its panel opens, hence the null check
        // before counting six entries.
        waitFor(() -> salaries.getAdapter() != null && salaries.getAdapter().getItemCount() == 6);
        Accounts.click(tab.findViewById(R.id.tv_map_change_3));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.map_type).getVisibility());
        ListView disabilities = tab.findViewById(R.id.lv_ListView);
        waitFor(() -> disabilities.getAdapter() != null && disabilities.getAdapter().getCount() == 7);
        disabilities.performItemClick(null, 3, 3); // 4 肢体残疾
        // Submitting closes the panel, seen as the overlay going GONE, and reloads with type 4. Of
        // the two companies held, only the one carrying distype1=4 remains.
        Accounts.click(tab.findViewById(R.id.bt_dialog_sumbit_canji));
        assertEquals(View.GONE, tab.findViewById(R.id.fl_zhezhao).getVisibility());
        waitFor(() -> {
            try {
                return companiesHeld(nearby) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The first fix of the location client draws the markers: the agency, then the company.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(36.623269);
        fix.setLongitude(101.78459);
        // Called directly, and the markers are counted right after without a wait, so they are
        // drawn within this call.
        nearby.onLocationChanged(fix);
        // Index 0 is the agency and 1 the company, following the order the markers were added.
        List<TextView> items = markers(tab.findViewById(R.id.map), new ArrayList<>());
        assertEquals(2, items.size());
        items.get(1).performClick();
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyMapInfoActivity.class.getName(), company.getComponent().getClassName());
        // The member_id returned by Seeker.company is what travels as companyId.
        assertEquals(near, company.getStringExtra("companyId"));
        assertEquals("城西福利工厂", company.getStringExtra("com_name"));
        items.get(0).performClick();
        Intent agency = shadowOf(main).getNextStartedActivity();
        assertEquals(MechanismActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("jg01", agency.getStringExtra("mechanismId"));

        // A later filter draws the markers again: the disability type taken back, both companies.
        Accounts.click(tab.findViewById(R.id.tv_map_change_3));
        disabilities.performItemClick(null, 3, 3);
        Accounts.click(tab.findViewById(R.id.bt_dialog_sumbit_canji));
        // Polled, since the redraw follows a reload. The count is taken afresh from the map's
        // views on each check.
        waitFor(() -> markers(tab.findViewById(R.id.map), new ArrayList<>()).size() == 3);
    }
}
