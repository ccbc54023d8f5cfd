/*
 * Runs the instructor's agency profile edit from the main screen's fourth page through to the
 * public agency page. After logIn writes the seeded session, the edit activity is built from the
 * intent the main screen started for a result. Fields are typed, the founding date is picked, and
 * a temporary file is returned as the picked photo, which the activity uploads before the save.
 * The store row is then read under the store lock. A fresh agency page built from the agency id
 * must show the saved values.
 */
package com.norronix.jobhunting_cdpfemt.mechanism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.DetailsServiceAgenciesActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.MechanismActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class AgencyProfileTest extends AppTest {

    /**
     * Edit the profile from the 我的 tab, with a photo from the picture picker; each field is saved under its
     * own key; the public page shows it.
     */
    @Test
    public void editProfileAndSeePublicPage() throws Exception {
        Mechanism.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(3);
        TextView name = main.findViewById(R.id.tv_mecName);
        // The wait on the seeded agency name shows the page has loaded before edit is tapped.
        waitFor(() -> "西宁市城东区残疾人就业服务中心".equals(name.getText().toString()));
        Accounts.click(main.findViewById(R.id.ll_bianji_jigou));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        DetailsServiceAgenciesActivity edit = Robolectric.buildActivity(DetailsServiceAgenciesActivity.class, started.intent).setup().get();
        // The seeded id in this read-only field shows the started intent handed the agency's data
        // to the edit screen.
        assertEquals("jg_chengdong", ((TextView) edit.findViewById(R.id.et_mscId)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_mscName)).setText("城东区残疾人就业创业服务中心");
        ((EditText) edit.findViewById(R.id.et_mscAddress)).setText("西宁市城东区东关大街5号");
        ((EditText) edit.findViewById(R.id.et_mscPerson)).setText("马丽");
        ((EditText) edit.findViewById(R.id.et_posts_content)).setText("提供职业介绍和技能培训。");
        Accounts.click(edit.findViewById(R.id.et_mscData));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.tp_time)).updateDate(2026, 10, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Reopening the picker and confirming without a change must keep the date already picked.
        Accounts.click(edit.findViewById(R.id.et_mscData));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The picked photo is uploaded at once; the save then sends the URL of the upload.
        Accounts.click(edit.findViewById(R.id.iv_jigou_head));
        // The pick request is taken from the queue so the result can be delivered against the same
        // intent the activity started.
        Intent pickRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("agency", ".jpg");
        // These bytes are written to a temporary file and later compared with the stored upload,
        // so the upload must keep the content unchanged.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6};
        Files.write(picture.toPath(), bytes);
        shadowOf(edit).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // imageUrl is read by reflection. Saving only after it holds a stub-server file address
        // makes the save send the uploaded photo.
        waitFor(() -> ReflectionHelpers.getField(edit, "imageUrl") != null
                && ((String) ReflectionHelpers.getField(edit, "imageUrl")).startsWith("http://127.0.0.1:8090/files/"));
        Accounts.click(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The result code is compared as the literal 41, so a change to the edit activity's value
        // breaks this check.
        assertEquals(41, shadowOf(edit).getResultCode());
        // The store is read under its lock, the same object every Mechanism helper locks for its
        // inserts.
        synchronized (Mechanism.db()) {
            JsonObject agency = Mechanism.db().first("instructors", "id", Mechanism.AGENCY_ID);
            assertEquals("城东区残疾人就业创业服务中心", Store.str(agency, "dwmc"));
            assertEquals("西宁市城东区东关大街5号", Store.str(agency, "dwdz"));
            assertEquals("马丽", Store.str(agency, "dwlxr"));
            // The phone field was not typed, so its seeded value must come back unchanged.
            assertEquals("0971-8123456", Store.str(agency, "dwdh"));
            assertEquals("提供职业介绍和技能培训。", Store.str(agency, "dwjs"));
            assertEquals("2026-11-05", Store.str(agency, "clsj"));
            // Cutting the server prefix off the stored image address leaves the path under which
            // the store keeps the uploaded bytes.
            String photo = Store.str(agency, "imageurl").substring("http://127.0.0.1:8090".length());
            assertArrayEquals(bytes, Mechanism.db().file(photo).bytes);
        }

        // The public page is opened with nothing but the agency id; the location line comes from
        // the seeded province, city and district, which the edit never touched.
        Intent open = new Intent().putExtra("mechanismId", Mechanism.AGENCY_ID);
        MechanismActivity page = Robolectric.buildActivity(MechanismActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.tv_mechanism_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("城东区残疾人就业创业服务中心", title.getText().toString());
        assertEquals("创立时间 2026-11-05", ((TextView) page.findViewById(R.id.tv_mechanism_time)).getText().toString());
        assertEquals("马丽", ((TextView) page.findViewById(R.id.tv_mechanism_name)).getText().toString());
        assertEquals("青海省-西宁市-城东区", ((TextView) page.findViewById(R.id.tv_mechanism_city_name)).getText().toString());
    }
}
