package com.ValtaNo.gangaproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The report search, the report's detail with its photos, and the summary. */
public class ReportsTest extends PortalTestBase {

    /** User 11 has uploaded its inspection of GP1001, dated 2026-11-20, with a 5 x 3 photo. */
    @Before
    public void uploadReport() throws Exception {
        String photo = URLEncoder.encode(Base64.getMimeEncoder().encodeToString(png()), StandardCharsets.UTF_8);
        assertEquals("1", post("/ThirdParty/android/insert_inspection.php", "id=11&Inspection_id=GP1001"
                + "&Unit_Name=Shree+Sugar+Mills&Sector=Sugar&Unit_Region=Kanpur&Inspection_Date=2026-11-20"
                + "&Consent_Air=Valid&Observations=Clean&Image1=" + photo + "&Image2=&Image3="));
    }

    /** The screen that the Ganga institute reaches from the login for page. */
    static <T extends Activity> T logIn(String page, Class<T> screen) {
        return follow(logIn(page, "ganga_inst", "ganga@123"), screen);
    }

    ListView search(Report report, int fromYear, int fromMonth, int fromDay) {
        pickDate(report.findViewById(R.id.From_Text), fromYear, fromMonth, fromDay);
        Calendar today = Calendar.getInstance();
        pickDate(report.findViewById(R.id.To_Text), today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        ListView list = report.findViewById(R.id.list);
        list.setAdapter(null);
        report.findViewById(R.id.search).performClick();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void reportSearchListsTheUploadedReportAndOpensIt() {
        Report report = logIn("Report", Report.class);
        ListView list = search(report, 2026, 11, 1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026-11-20", ((TextView) row.findViewById(R.id.reg_id)).getText().toString());
        row.performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("GP1001", next.getStringExtra("id"));
    }

    @Test
    public void dateRangeAfterTheReportFindsNothing() {
        assertEquals(0, search(logIn("Report", Report.class), 2026, 11, 21).getAdapter().getCount());
    }

    @Test
    public void reportDetailShowsTheReportAndPreviewsItsPhoto() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ReportDetail detail = start(ReportDetail.class, intent(ReportDetail.class, "id", "GP1001"));
        TextView air = detail.findViewById(R.id.Valid_Air);
        waitFor(() -> air.getText().length() > 0);
        assertEquals("Valid", air.getText().toString());
        assertEquals("Kanpur", ((TextView) detail.findViewById(R.id.region)).getText().toString());

        detail.findViewById(R.id.imgv1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertTrue(preview.getStringExtra("url").endsWith("/ThirdParty/android/image/upload_image/GP1001_1.jpg"));
        ImageView photo = start(PreviewImageActivity.class, preview).imageView;
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 5);
    }

    @Test
    public void unknownReportLeavesTheDetailEmpty() throws Exception {
        ReportDetail detail = start(ReportDetail.class, intent(ReportDetail.class, "id", "NOPE"));
        settle();
        assertEquals("", ((TextView) detail.findViewById(R.id.Name)).getText().toString());
    }

    @Test
    public void summaryCountsAllottedAndUploadedPerInstitute() {
        Summary summary = logIn("summary", Summary.class);
        ListView list = summary.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ganga Monitoring Institute\nAllotted: 3   Reports: 1   Completed: 1   Pending: 2", list.getAdapter().getItem(0).toString());
        assertEquals("Yamuna Monitoring Institute\nAllotted: 3   Reports: 0   Completed: 0   Pending: 3", list.getAdapter().getItem(1).toString());
    }

    @Test
    public void summaryStaysEmptyWithoutThePortal() throws Exception {
        portal.stop();
        Summary summary = start(Summary.class, intent(Summary.class, "ip_id", "11"));
        settle();
        assertNull(((ListView) summary.findViewById(R.id.list)).getAdapter());
    }
}
