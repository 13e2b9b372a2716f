package com.ValtaNo.gangaproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ValtaNo.gangaproject.Data.Unit_Item;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login and its routes, and the admin's home. */
public class LoginTest extends PortalTestBase {

    @Test
    public void gangaInstituteLogsInToItsUnitsAndIsRemembered() {
        LoginActivity login = logIn("Field", "ganga_inst", "ganga@123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Ganga.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("ip_id"));
        assertEquals("Third_Party", db.getuser().getUser_type());
        assertEquals(Integer.valueOf(11), db.getuser().getUser_id());

        LoginActivity again = start(LoginActivity.class, intent(LoginActivity.class, "key", "Report"));
        Intent skipped = shadowOf(again).getNextStartedActivity();
        assertEquals(Report.class.getName(), skipped.getComponent().getClassName());
        assertEquals("11", skipped.getStringExtra("ip_id"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logIn("Field", "ganga_inst", "wrong");
        assertEquals("Please Check Username and Password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(db.getuser().getUser_type());
    }

    @Test
    public void routesByUserTypeAndPage() {
        assertEquals(Yamuna.class.getName(), shadowOf(logIn("Field", "yamuna_inst", "yamuna@123"))
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals("Yamuna", db.getuser().getUser_type());
        db.delete_users();
        assertEquals(Summary.class.getName(), shadowOf(logIn("summary", "ganga_inst", "ganga@123"))
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedAdminSeesTheInspectionsSavedOnThePhone() {
        storeUser("Admin", "secret", 1);
        Unit_Item saved = new Unit_Item();
        saved.setIp_id("GP1002");
        saved.setUnit_Name("Jajmau Tannery Works");
        saved.setSector("Tannery");
        saved.setUnit_Region("Kanpur");
        saved.setStatus("0");
        db.add_data(saved);
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class, "key", "Field"));
        Home home = follow(login, Home.class);
        ListView list = home.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        TextView unit = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_unit);
        assertEquals("Jajmau Tannery Works", unit.getText().toString());
    }
}
