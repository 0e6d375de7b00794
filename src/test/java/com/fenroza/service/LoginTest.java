/*
 * Drives the login screen against the test `server`. login() types the credentials, taps Login
 * and, if a PIN dialog appears, submits the PIN. loginTo() then follows the Intent the login
 * screen started into the expected home screen. The tests check which home opens and what its side
 * menu header shows. They also check that a wrong password, a wrong PIN or a user type with no
 * home screen leaves the user on the login screen with the server's message.
 */
package com.fenroza.service;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.distributer.DistributorHomeActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** Types the credentials, taps Login and, when asked, enters the PIN; returns the screen. */
    static LoginActivity login(String user, String password, String pin) {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.edtUserName, user);
        type(a, R.id.edtPassword, password);
        click(a.findViewById(R.id.btnLogin));
        // The wait ends on either outcome, a dialog holding the PIN field or a message, so the
        // same helper serves both accepted and refused logins.
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.pin_edt) != null || message() != null);
        Dialog pinDialog = latestDialog();
        // A null pin skips the PIN step, which the wrong-password test relies on because no PIN
        // dialog is expected there.
        if (pin != null && pinDialog.findViewById(R.id.pin_edt) != null) {
            type(pinDialog, R.id.pin_edt, pin);
            click(pinDialog.findViewById(R.id.subbmit));
            // Acceptance shows up as the login screen finishing, and refusal shows up as a
            // message, so the wait ends on whichever comes first.
            waitFor(() -> a.isFinishing() || message() != null);
        }
        return a;
    }

    /** Logs in and opens the home screen the login screen started. */
    static <T extends android.app.Activity> T loginTo(Class<T> home, String user, String password, String pin) {
        // The started Intent is checked by class name and then reused to open the home screen, so
        // any extras the login screen put in it reach the home.
        Intent next = nextStarted(login(user, password, pin));
        assertEquals(home.getName(), next.getComponent().getClassName());
        return open(home, next);
    }

    @Test
    public void retailerLogsInToRetailerHome() {
        RetailerHomeActivity home = loginTo(RetailerHomeActivity.class, "RT1001", "retail123", "1234");
        NavigationView nav = home.findViewById(R.id.sideNav);
        assertEquals("Ravi Kumar", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void distributorLogsInToDistributorHomeWithNameAndMobile() {
        DistributorHomeActivity home = loginTo(DistributorHomeActivity.class, "DT2001", "distri123", "4321");
        NavigationView nav = home.findViewById(R.id.sideNav);
        assertEquals("Deepa Sharma", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("9812345678", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity a = login("RT1001", "wrong-pass", null);
        assertEquals("Invalid user id or password", awaitMessage());
        // Staying on the login screen means both things hold: the screen is not finishing and it
        // started no other screen.
        assertTrue(!a.isFinishing() && nextStarted(a) == null);
    }

    @Test
    public void wrongPinShowsServerMessage() {
        LoginActivity a = login("RT1001", "retail123", "9999");
        assertEquals("Invalid PIN", awaitMessage());
        assertNull(nextStarted(a));
    }

    @Test
    public void userTypeWithoutAHomeStaysOnLoginWithMessage() {
        // Changing the stored user's type to one with no home screen makes the login reply name a
        // type the client has no screen for.
        server.userById("RT1001").addProperty("type", "AGENT");
        LoginActivity a = login("RT1001", "retail123", "1234");
        assertEquals("Unknown user type AGENT", awaitMessage());
        assertTrue(!a.isFinishing() && nextStarted(a) == null);
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.edtPassword, "retail123");
        click(a.findViewById(R.id.btnLogin));
        assertEquals("Please enter user Name.", message());
        // Only request paths are checked; finding none that starts with users/login shows the
        // empty name was refused before any login request was sent.
        assertTrue(server.hits.stream().noneMatch(p -> p.startsWith("users/login")));
    }
}
