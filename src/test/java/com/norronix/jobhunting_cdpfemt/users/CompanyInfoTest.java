/*
 * Follows a job seeker from a position's page to the company that posted it. The company page must
 * show the company's city, profile and address, and a map with a single marker centred on the
 * company's latitude. Its positions tab must list the company's two positions and leave out
 * another company's. The position page's map link opens a location screen with two markers, the
 * company and the device position saved in default preferences, and it stays centred on the
 * company. The second test opens the map-driven company page directly by companyId.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyMapInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.LonAndLatLocationActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompanyInfoTest extends SeekerTest {

    @Test
    public void thePositionOpensItsCompanyWithItsPositionsAndItsLocation() {
        // Only this company gets coordinates; the map assertions below check the camera against
        // the latitude and longitude given here.
        String company = Seeker.company("青海软件有限公司", "36.6171", "101.7782");
        String java = Seeker.position(company, "Java开发工程师");
        // A second position of the same company, plus one of another company, so the company's
        // list must hold exactly two.
        Seeker.position(company, "网络管理员", "job1_son=0102");
        Seeker.position(Seeker.company("别家公司", null, null), "测试工程师");
        // The position page takes the position's id under the ecd200 extra.
        PositionInfoActivity position = open(PositionInfoActivity.class, new Intent().putExtra("ecd200", java));
        // A non-empty job name shows the position has loaded; only then is the company link
        // clicked.
        waitFor(() -> text(position, R.id.tv_jobName).length() > 0);

        Accounts.click(position.findViewById(R.id.job_ll_company));
        Intent toCompany = shadowOf(position).getNextStartedActivity();
        // The company screen is keyed by the same id that Seeker.company returned.
        assertEquals(company, toCompany.getStringExtra("companyId"));
        CompanyInfoActivity info = open(CompanyInfoActivity.class, toCompany);
        waitFor(() -> text(info, R.id.tv_companyName).length() > 0);
        assertEquals("青海软件有限公司", text(info, R.id.tv_companyName));
        assertEquals("西宁市", text(info, R.id.tv_jobAddress));
        assertEquals("青海软件有限公司简介", text(info, R.id.company_dep));
        assertEquals("西宁市城西区五四大街1号", text(info, R.id.tv_map_info));
        AMap map = ((MapView) info.findViewById(R.id.company_map)).getMap();
        // Only the company is marked here. The location screen below adds the device's own point.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(36.6171, map.getCameraPosition().target.latitude, 1e-9);
        Accounts.click(info.findViewById(R.id.tv_ZPZW));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_work_info).getVisibility());
        ListView jobs = info.findViewById(R.id.lv_company_job_listView);
        assertEquals(2, jobs.getAdapter().getCount());
        // Row index 1 must hold the first-created position. Its click must start an intent
        // carrying that position's id under ecd200.
        jobs.performItemClick(null, 1, 1);
        assertEquals(java, shadowOf(info).getNextStartedActivity().getStringExtra("ecd200"));

        // The saved position of the device (BaseActivity.initMap) is the map's other marker.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Latitude", "36.623269").putString("Longitude", "101.78459").commit();
        // The device position is saved just before this click, so the location screen can read it
        // when it opens.
        Accounts.click(position.findViewById(R.id.ll_to_map));
        Intent toMap = shadowOf(position).getNextStartedActivity();
        assertEquals(LonAndLatLocationActivity.class.getName(), toMap.getComponent().getClassName());
        LonAndLatLocationActivity location = open(LonAndLatLocationActivity.class, toMap);
        AMap locationMap = ((MapView) location.findViewById(R.id.map)).getMap();
        // Two markers: the company and the saved device position.
        assertEquals(2, locationMap.getMapScreenMarkers().size());
        // The camera centres on the company, not on the device's point.
        assertEquals(36.6171, locationMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(101.7782, locationMap.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void theMapsCompanyPageShowsTheCompanyAndItsPositions() {
        String company = Seeker.company("青海软件有限公司", "36.6171", "101.7782");
        Seeker.position(company, "Java开发工程师");
        // Both the id and the company name travel as extras, as the map screen's caller would send
        // them.
        Intent intent = new Intent().putExtra("companyId", company).putExtra("com_name", "青海软件有限公司");
        CompanyMapInfoActivity activity = open(CompanyMapInfoActivity.class, intent);
        waitFor(() -> text(activity, R.id.tv_companyName).length() > 0);
        assertEquals("西宁市", text(activity, R.id.tv_city_name));
        assertEquals("西宁市城西区五四大街1号", text(activity, R.id.tv_work_Address));
        // The company's single position fills the list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_job)).getAdapter().getCount());
    }
}
