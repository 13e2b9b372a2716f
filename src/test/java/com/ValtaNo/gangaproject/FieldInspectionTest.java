/*
 * Drives the field workflow end to end against a running test portal and the test database db from
 * PortalTestBase. It covers listing and caching allotted units, filling and validating the form,
 * saving photos, and uploading. Network replies and photo encoding arrive asynchronously, so each
 * step that depends on them waits with waitFor before asserting. The fixtures give user 11 three
 * Ganga units, the third a distillery, and user 12 a Yamuna unit.
 */
package com.ValtaNo.gangaproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ValtaNo.gangaproject.Data.Unit_Item;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The allotted units, the inspection form, the saved inspection and its upload. */
public class FieldInspectionTest extends PortalTestBase {

    /** Ganga as the login opens it, once its units have arrived. */
    Ganga openUnits(Class<? extends Ganga> type, String userId) {
        // start creates the screen, but its adapter appears only when load() runs after the fetch
        // replies or fails, so the wait covers both paths.
        Ganga screen = start(type, intent(type, "ip_id", userId));
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /** The form for the first allotted unit of user 11, opened from the unit list. */
    Manual openForm(int row) {
        Ganga ganga = openUnits(Ganga.class, "11");
        tapRow((ListView) ganga.findViewById(R.id.list), row);
        // The Manual started by the tap, carrying the extras the list put in.
        return follow(ganga, Manual.class);
    }

    void fill(Manual form) {
        // Fills the commission date and the observation that the submit check requires, plus an
        // inspection date and three radio answers.
        pickDate(form.findViewById(R.id.tv_ins), 2026, 11, 20);
        pickDate(form.findViewById(R.id.btn_select_date), 2019, 4, 1);
        form.findViewById(R.id.rb_functional).performClick();
        form.findViewById(R.id.rb_water_act_valid).performClick();
        form.findViewById(R.id.rb_connected).performClick();
        ((EditText) form.findViewById(R.id.Observation)).setText("Effluent meets norms");
    }

    /** Takes a camera photo for the image view imageId. */
    void takePhoto(Manual form, int imageId) {
        // In the source dialog this click opens, item 0 is the camera and item 1 the gallery, as
        // the asserted intent actions show.
        form.findViewById(imageId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // A camera result without an output file carries its picture as a bitmap in the "data"
        // extra, so an 8 by 8 bitmap is returned there.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, photo);
    }

    /** Picks photo from the gallery for the image view imageId; Glide encodes it on a worker thread. */
    void pickPhoto(Manual form, int imageId, byte[] photo) throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/" + imageId);
        // The content resolver hands these bytes to the form when it opens the picked URI; the
        // image id keeps each slot's URI distinct.
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        form.findViewById(imageId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void gangaCachesAndListsAllottedUnitsAndOpensTheForm() {
        Unit_Item stale = new Unit_Item();
        stale.setIp_id("OLD1");
        // A unit the portal no longer lists; finding it gone proves that the fetch replaces the
        // cache rather than adding to it.
        db.add_industry(stale);
        Ganga ganga = openUnits(Ganga.class, "11");
        ListView list = ganga.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertNull(db.getindustry("OLD1"));
        assertEquals("Jajmau Tannery Works", db.getindustry("GP1002").getUnit_Name());
        // Renders row 1 directly to check that the adapter shows the inspection id in tv_id.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("GP1002", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());

        tapRow(list, 1);
        Intent next = shadowOf(ganga).getNextStartedActivity();
        assertEquals(Manual.class.getName(), next.getComponent().getClassName());
        assertEquals("GP1002", next.getStringExtra("ip_id"));
        // Type tells the form which variant to show.
        assertEquals("Ganga", next.getStringExtra("Type"));
    }

    @Test
    public void yamunaOpensTheFormAsYamunaWhichShowsProduction() {
        Ganga yamuna = openUnits(Yamuna.class, "12");
        tapRow((ListView) yamuna.findViewById(R.id.list), 0);
        Manual form = follow(yamuna, Manual.class);
        assertEquals("Saharanpur Paper Mill", ((TextView) form.findViewById(R.id.address)).getText().toString());
        // The Yamuna form shows the production capacity field; the Ganga form keeps it INVISIBLE,
        // hidden but still taking space.
        assertEquals(View.VISIBLE, form.findViewById(R.id.capacity_product).getVisibility());
        assertEquals(View.INVISIBLE, openForm(0).findViewById(R.id.capacity_product).getVisibility());
    }

    @Test
    public void offlineUnitListShowsTheCachedUnits() {
        openUnits(Ganga.class, "11");
        // With the portal down, the second screen reaches load() through the error listener and
        // lists the three units cached by the first.
        portal.stop();
        Ganga offline = openUnits(Ganga.class, "11");
        assertEquals(3, ((ListView) offline.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void formSavesTheInspectionWithItsPhotosAndOpensIt() throws Exception {
        Manual form = openForm(0);
        fill(form);
        takePhoto(form, R.id.img_1);
        pickPhoto(form, R.id.img_2, gif());
        pickPhoto(form, R.id.img_3, png());
        // Both gallery slots fill their Base64 fields asynchronously, so the submit waits for
        // them; the camera photo in slot 1 needs no wait.
        waitFor(() -> form.image2Base64.length() > 0 && form.image3Base64.length() > 0);
        form.findViewById(R.id.btn_submit).performClick();

        Unit_Item saved = db.getitem("GP1001");
        // "0" means saved here but not yet uploaded.
        assertEquals("0", saved.getStatus());
        assertEquals("Shree Sugar Mills", saved.getUnit_Name());
        assertEquals("2026-11-20", saved.getInspection_Date());
        assertEquals("2019-04-01", saved.getCom_Date());
        assertEquals("Functional", saved.getUnit_Functional());
        // fill never touches these two, so this value and the water source are ones the form
        // stores on its own.
        assertEquals("NA", saved.getConsent_Air());
        assertEquals("Connected", saved.getConnectivity());
        assertEquals("River", saved.getSources_Water());
        assertTrue(saved.getImg1().length() > 0);
        assertTrue(saved.getImg2().length() > 0);
        assertTrue(saved.getImg3().length() > 0);
        // The form starts the detail screen for a result, with the same unit id.
        ShadowActivity.IntentForResult detail = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(InspectionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("GP1001", detail.intent.getStringExtra("ip_id"));
    }

    @Test
    public void formChecksItsMandatoryFieldsInOrder() {
        Manual form = openForm(0);
        EditText comDate = form.findViewById(R.id.tv_date);
        EditText observation = form.findViewById(R.id.Observation);
        // An empty form flags only the commission date: checks stop at the first failing field, so
        // the observation is not marked yet.
        form.findViewById(R.id.btn_submit).performClick();
        assertNotNull(comDate.getError());
        assertNull(observation.getError());

        pickDate(form.findViewById(R.id.btn_select_date), 2019, 4, 1);
        form.findViewById(R.id.btn_submit).performClick();
        assertNotNull(observation.getError());
        // A failed check saves nothing.
        assertNull(db.getitem("GP1001"));
    }

    @Test
    public void distilleryFormHidesTheEtpQuestionAndStoresNa() {
        Manual form = openForm(2);
        // The distillery form hides the ETP question entirely (GONE) and still saves an answer for
        // it.
        assertEquals(View.GONE, form.findViewById(R.id.etp_group).getVisibility());
        assertEquals(View.VISIBLE, openForm(0).findViewById(R.id.etp_group).getVisibility());
        fill(form);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("NA", db.getitem("GP1003").getEtp_Functional());
    }

    /** The saved inspection of the form's unit, opened as the form opens it. */
    InspectionDetailActivity saveAndOpen(Manual form) {
        fill(form);
        form.findViewById(R.id.btn_submit).performClick();
        return start(InspectionDetailActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
    }

    @Test
    public void savedInspectionUploadsAndIsMarkedSent() throws Exception {
        storeUser("Third_Party", "ganga@123", 11);
        // Uses an ActivityController instead of start, so the test can pause and later resume the
        // list and watch onResume fetch again.
        ActivityController<Ganga> units = Robolectric.buildActivity(Ganga.class, intent(Ganga.class, "ip_id", "11")).setup();
        ListView list = (ListView) units.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        tapRow(list, 0);
        // Paused like a real list behind the form, so the resume below fetches again.
        units.pause();
        Manual form = follow(units.get(), Manual.class);
        // A photo in slot 2 only, so the upload sends Image1 empty.
        takePhoto(form, R.id.img_2);
        InspectionDetailActivity detail = saveAndOpen(form);
        assertEquals("Shree Sugar Mills", ((TextView) detail.findViewById(R.id.Name)).getText().toString());
        assertEquals("Effluent meets norms", ((TextView) detail.findViewById(R.id.TxtObserve)).getText().toString());

        detail.findViewById(R.id.btn_upload).performClick();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // getstatitem still finds the sent record, while getitem and the unit cache no longer
        // return it.
        assertEquals("1", db.getstatitem("GP1001").getStatus());
        assertNull(db.getitem("GP1001"));
        assertNull(db.getindustry("GP1001"));
        // Read back from the portal itself: the observation arrived, and slot 2 was stored as a
        // named file.
        String uploaded = post("/ThirdParty/android/fetch_inspection.php", "id=GP1001");
        assertTrue(uploaded, uploaded.contains("\"Observations\":\"Effluent meets norms\""));
        assertTrue(uploaded, uploaded.contains("\"Image1\":\"\",\"Image2\":\"GP1001_2.jpg\""));
        // The portal also stops allotting the inspected unit.
        assertFalse(post("/ThirdParty/android/fetch_units.php", "id=11").contains("GP1001"));

        units.resume();
        // The fetch on resume leaves two units, with the next one first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("GP1002", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
    }

    @Test
    public void refusedOrFailedUploadLeavesTheRecordUnsent() {
        storeUser("Third_Party", "ganga@123", 11);
        // A unit the portal does not know, so the insert replies with something other than "1".
        Unit_Item unknown = new Unit_Item();
        unknown.setIp_id("ZZ9999");
        unknown.setUnit_Name("Unit unknown to the portal");
        unknown.setSector("Sugar");
        db.add_industry(unknown);
        Intent formIntent = intent(Manual.class, "ip_id", "ZZ9999").putExtra("Type", "Ganga");
        InspectionDetailActivity detail = saveAndOpen(start(Manual.class, formIntent));

        detail.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> "An error occurred, Please retry.".equals(ShadowToast.getTextOfLatestToast()));
        // Stopping the portal turns the second attempt into a network error.
        portal.stop();
        detail.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Upload failed"));
        // Neither path finishes the screen, marks the record sent or drops the cached unit.
        assertFalse(detail.isFinishing());
        assertEquals("0", db.getstatitem("ZZ9999").getStatus());
        assertNotNull(db.getindustry("ZZ9999"));
    }
}
