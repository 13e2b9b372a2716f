package com.ValtaNo.gangaproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ValtaNo.gangaproject.Data.Unit_Item;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The unit screen of a stored "User", its acceptance, and the older form. */
public class UnitScreenTest extends PortalTestBase {

    /** The unit screen as a stored "User" (whose password is the inspection id) reaches it. */
    MainActivity openUnitScreen(String inspectionId) {
        storeUser("User", inspectionId, 0);
        MainActivity unit = follow(start(LoginActivity.class, intent(LoginActivity.class, "key", "Field")), MainActivity.class);
        waitFor(() -> ((ListView) unit.findViewById(R.id.item)).getAdapter() != null);
        return unit;
    }

    static RoboMenu menu(MainActivity unit) {
        RoboMenu menu = new RoboMenu(unit);
        unit.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void acceptedUnitIsInspectedWithTheOlderFormAndThenEditable() throws Exception {
        MainActivity unit = openUnitScreen("GP1002");
        assertEquals(1, ((ListView) unit.findViewById(R.id.item)).getAdapter().getCount());
        View accept = unit.findViewById(R.id.submit);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertFalse(menu(unit).findItem(R.id.action_add).isVisible());

        accept.performClick();
        waitFor(() -> accept.getVisibility() == View.GONE);
        assertTrue(post("/inspectionPortal/android/fetch.php", "Inspection_id=GP1002").contains("\"Status\":1"));
        assertEquals("Jajmau Tannery Works", db.getindustry("GP1002").getUnit_Name());
        RoboMenu menu = menu(unit);
        assertTrue(menu.findItem(R.id.action_add).isVisible());
        unit.onOptionsItemSelected(menu.findItem(R.id.action_add));

        Inspection_Submission form = follow(unit, Inspection_Submission.class);
        pickDate(form.findViewById(R.id.btn_select_ins), 2026, 12, 1);
        form.findViewById(R.id.rb_functional).performClick();
        form.findViewById(R.id.rb_etp_not_functional).performClick();
        form.findViewById(R.id.rb_water_act_invalid).performClick();
        form.findViewById(R.id.rb_not_connected).performClick();
        ((EditText) form.findViewById(R.id.Observation)).setText("ETP bypassed");
        form.findViewById(R.id.btn_submit).performClick();
        Unit_Item saved = db.getitem("GP1002");
        assertEquals("2026-12-01", saved.getInspection_Date());
        assertEquals("Not Functional", saved.getEtp_Functional());
        assertEquals("Not Connected", saved.getConnectivity());
        assertEquals("", saved.getImg1());

        MainActivity again = follow(form, MainActivity.class);
        waitFor(() -> ((ListView) again.findViewById(R.id.item)).getAdapter() != null);
        menu = menu(again);
        assertFalse(menu.findItem(R.id.action_add).isVisible());
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        again.onOptionsItemSelected(menu.findItem(R.id.action_edit));
        assertEquals("GP1002", follow(again, InspectionDetailActivity.class).reportId);
    }

    @Test
    public void olderFormStoresNaForUnansweredQuestions() {
        Unit_Item cached = new Unit_Item();
        cached.setIp_id("GP1002");
        cached.setUnit_Name("Jajmau Tannery Works");
        db.add_industry(cached);
        Inspection_Submission form = start(Inspection_Submission.class, intent(Inspection_Submission.class, "ip_id", "GP1002"));
        form.findViewById(R.id.btn_submit).performClick();
        Unit_Item saved = db.getitem("GP1002");
        assertEquals("NA", saved.getUnit_Functional());
        assertEquals("NA", saved.getEtp_Functional());
        assertEquals("NA", saved.getConsent_Water());
        assertEquals("NA", saved.getConnectivity());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownUnitShowsNothingToAcceptAndLogoutForgetsTheUser() {
        MainActivity unit = openUnitScreen("NOPE");
        assertEquals(0, ((ListView) unit.findViewById(R.id.item)).getAdapter().getCount());
        assertEquals(View.GONE, unit.findViewById(R.id.submit).getVisibility());

        unit.onOptionsItemSelected(menu(unit).findItem(R.id.action_delete));
        assertNull(db.getuser().getUser_type());
        follow(unit, Dashboard.class);
    }
}
