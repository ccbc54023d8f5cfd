/*
 * Checks the two ways a form holds pictures. Each test answers the picture picker through
 * Qinghai.givePicture and then polls with waitFor. In the equipment form's grid, each picture adds
 * a cell ahead of a trailing add cell, and deleting a cell also drops its row from the stub
 * server's files table. In the wheelchair form's single photo field, a second pick replaces the
 * first, so the store keeps one RENT_PHOTO row.
 */
package com.norronix.jobhunting_cdpfemt.qinghai;

import static com.norronix.jobhunting_cdpfemt.Accounts.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.click;
import static com.norronix.jobhunting_cdpfemt.qinghai.Qinghai.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairInfoActivity;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/** Pictures of a form: a grid keeps what is added and loses what is deleted; a single photo is replaced. */
public class PictureTest extends AppTest {

    @Test
    public void gridPictureIsDeleted() throws Exception {
        Qinghai.logIn("2");
        EquipmentInfoActivity form = Robolectric.buildActivity(EquipmentInfoActivity.class,
                new Intent().putExtra("status", "3")).setup().get();
        RecyclerView pictures = form.findViewById(R.id.zmimgRv);
        // The grid opens with one cell, the add cell, and that cell stays last. Each pass
        // therefore clicks row i - 1: row 0 first, then row 1 once a picture sits at 0.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        for (int i = 1; i <= 2; i++) {
            // This is the one-argument click on a view; the two-argument overload on an activity
            // and id comes from the other static import.
            click(row(pictures, i - 1).findViewById(R.id.iv_image));
            Qinghai.givePicture(form);
            // Copied into a fresh local because the lambda needs an effectively final value. After
            // pass 1 the grid holds 2 cells; after pass 2 it holds 3.
            int count = i + 1;
            waitFor(() -> pictures.getAdapter().getItemCount() == count);
        }
        // The first cell's item is the URL string of the first upload, kept so its file row can be
        // checked as gone.
        String first = (String) ((MultiTypeAdapter) pictures.getAdapter()).getItems().get(0);
        click(row(pictures, 0).findViewById(R.id.iv_delete));
        // Three cells minus one leaves the second picture and the add cell, which has moved to
        // index 1.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals(1, StubServer.store().table("files").size());
        assertEquals("noImg", ((MultiTypeAdapter) pictures.getAdapter()).getItems().get(1));
        assertEquals(0, StubServer.store().find("files", "file_url", first).size());
    }

    @Test
    public void singlePhotoIsReplaced() throws Exception {
        Qinghai.logIn("3");
        WheelChairInfoActivity form = Robolectric.buildActivity(WheelChairInfoActivity.class,
                new Intent().putExtra("status", "1")).setup().get();
        // Starts empty so the first pass waits for any value at all.
        String shown = "";
        for (int i = 0; i < 2; i++) {
            click(form, R.id.shopInImgIv);
            Qinghai.givePicture(form);
            String before = shown;
            // givePicture only waits for the progress dialog to close, so each pass waits until
            // rentPhotoStr differs from the previous pass's value; before copies shown for the
            // lambda.
            waitFor(() -> !before.equals(ReflectionHelpers.getField(form, "rentPhotoStr")));
            shown = ReflectionHelpers.getField(form, "rentPhotoStr");
            // After each pick exactly one RENT_PHOTO row exists, and its URL is the one the form
            // holds, so the second upload replaced the first rather than adding to it.
            assertEquals(1, rentPhotos().size());
            assertEquals(shown, Store.str(rentPhotos().get(0), "file_url"));
        }
    }

    /**
     * Rows of the files table whose file_bus_ser is RENT_PHOTO.
     */
    private static List<JsonObject> rentPhotos() {
        return StubServer.store().find("files", "file_bus_ser", "RENT_PHOTO");
    }
}
