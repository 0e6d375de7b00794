/*
 * Robolectric tests of account flows against BackendServer, using the helpers inherited from
 * AppTestBase such as open, click, type, waitFor, latestDialog, nextStarted, awaitMessage and
 * server. The static helpers chain into flows. askOtp drives the login screen's OTP dialog, and
 * resetScreen then submits the server's OTP and opens the reset activity. home logs in through
 * LoginTest, while accountTab and change work the Account tab. The tests cover password and PIN
 * reset, a wrong OTP, mismatched passwords, changes from the Account tab, profile update, the
 * session check and logout.
 */
package com.fenroza.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenroza.service.activity.ChangeAccessActivity;
import com.fenroza.service.activity.ForgetPassword;
import com.fenroza.service.activity.ForgotPin;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.ProfileUpdateActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.helpers.DBHandler;
import com.fenroza.service.helpers.SessionService;
import com.fenroza.service.server.BackendServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that change the password or PIN end with a login using the new values, which checks that
 * the server kept them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
    /**
     * The number typed into the OTP dialog; it is also expected as the reset screen's "number"
     * extra and in the Account tab.
     */
    static final String MOBILE = "9876543210";

    /** A fresh login screen: the reset link, the mobile number; waits for the OTP dialog. */
    static LoginActivity askOtp(int link) {
        // Opened with an empty Intent, so the login screen starts with no extras.
        LoginActivity a = open(LoginActivity.class, new Intent());
        click(a.findViewById(link));
        type(latestDialog(), R.id.mobile, MOBILE);
        click(latestDialog().findViewById(R.id.btnOtpGet));
        // The OTP step counts as reached when the latest dialog is showing and contains edtOtp,
        // whichever dialog instance that is.
        waitFor(() -> latestDialog().isShowing() && latestDialog().findViewById(R.id.edtOtp) != null);
        return a;
    }

    static void submitOtp(String otp) {
        type(latestDialog(), R.id.edtOtp, otp);
        click(latestDialog().findViewById(R.id.btnSubmit));
    }

    static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is captured in a one-element
        // array; the wait ends at the first non-null started intent.
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** The reset screen that the right OTP opens. */
    <T extends Activity> T resetScreen(int link, Class<T> cls) {
        LoginActivity a = askOtp(link);
        // Submits the value that server.otpOf returns for the "reset:" key of this number; the
        // assertions below then expect the reset screen to start.
        submitOtp(server.otpOf("reset:" + MOBILE));
        Intent next = started(a);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started intent must name the expected class and carry the number under "number"; the
        // same intent then opens that screen.
        assertEquals(MOBILE, next.getStringExtra("number"));
        return open(cls, next);
    }

    static RetailerHomeActivity home() {
        // Logs in as RT1001 with password retail123 and PIN 1234 and expects RetailerHomeActivity.
        return LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "retail123", "1234");
    }

    /** Opens the Account tab of home and waits until it shows the user's details. */
    static View accountTab(RetailerHomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navBottom)).setSelectedItemId(R.id.nav_account);
        // Gives the tab switch time to attach its fragment before lytFrame is looked up.
        idle(300);
        View v = home.getSupportFragmentManager().findFragmentById(R.id.lytFrame).getView();
        // An empty name means the user's details have not arrived yet.
        waitFor(() -> text(v, R.id.txtName).length() > 0);
        return v;
    }

    static String text(View v, int id) {
        // Throws if the id is missing from v or does not belong to a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void assertLoggedOut(Activity a) {
        // Logout must finish the activity, start LoginActivity and leave no token in the database.
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        assertNull(new DBHandler(a).getAllData().getToken());
    }

    /** Changes the password or PIN from the Account tab row; returns the message shown. */
    static String change(RetailerHomeActivity home, View account, int row, String old, String now) {
        click(account.findViewById(row));
        // Robolectric records started activities without launching them, so the change screen is
        // opened here from the recorded intent.
        ChangeAccessActivity c = open(ChangeAccessActivity.class, nextStarted(home));
        type(c, R.id.edtOld, old);
        type(c, R.id.edtNew, now);
        click(c.findViewById(R.id.btnChange));
        // The server's reply is read from the message shown after the change button is pressed.
        return awaitMessage();
    }

    @Test
    public void passwordResetByOtpReplacesTheOldPassword() {
        ForgetPassword f = resetScreen(R.id.txtForgetPassword, ForgetPassword.class);
        type(f, R.id.edtPassword, "fresh789");
        type(f, R.id.edtConfirmPassword, "fresh789");
        click(f.findViewById(R.id.btnReset));
        waitFor(f::isFinishing);
        // The toast is checked only after the reset screen has finished.
        assertEquals("Password reset successfully", ShadowToast.getTextOfLatestToast());
        LoginTest.login("RT1001", "retail123", null);
        // The old password must now be refused with the server's message before the new password
        // is tried.
        assertEquals("Invalid user id or password", awaitMessage());
        LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "fresh789", "1234");
    }

    @Test
    public void pinResetByOtpSetsTheNextLoginsPin() {
        ForgotPin f = resetScreen(R.id.txtForgetPin, ForgotPin.class);
        type(f, R.id.edtPin, "8642");
        type(f, R.id.edtConfirmPin, "8642");
        click(f.findViewById(R.id.btnReset));
        waitFor(f::isFinishing);
        LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "retail123", "8642");
    }

    @Test
    public void wrongOtpReopensTheOtpDialogWithServerMessage() {
        LoginActivity a = askOtp(R.id.txtForgetPassword);
        Dialog first = latestDialog();
        // The test expects "0000" to be rejected with the "Invalid OTP" toast.
        submitOtp("0000");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A new dialog instance, not the first one, must show the OTP field again.
        assertTrue(latestDialog() != first && latestDialog().isShowing() && latestDialog().findViewById(R.id.edtOtp) != null);
        // No screen may start after a rejected OTP.
        assertNull(nextStarted(a));
    }

    @Test
    public void differingNewPasswordsAreRefusedBeforeAnyRequest() {
        ForgetPassword f = resetScreen(R.id.txtForgetPassword, ForgetPassword.class);
        type(f, R.id.edtPassword, "fresh789");
        type(f, R.id.edtConfirmPassword, "fresh780");
        click(f.findViewById(R.id.btnReset));
        assertEquals("Password Should Be Same", ((EditText) f.findViewById(R.id.edtConfirmPassword)).getError().toString());
        // The count stays at one, so the mismatched passwords added no request to that endpoint.
        assertEquals(1, server.hits.stream().filter("users/login_forgot.php"::equals).count());
    }

    @Test
    public void changePasswordAndPinFromAccountTab() {
        RetailerHomeActivity home = home();
        View account = accountTab(home);
        assertEquals("Password changed successfully", change(home, account, R.id.lytChangePass, "retail123", "newpass9"));
        // The PIN change reuses the same Account view after the password change; the final login
        // checks both new values.
        assertEquals("PIN changed successfully", change(home, account, R.id.lytChangePin, "1234", "9753"));
        LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "newpass9", "9753");
    }

    @Test
    public void wrongOldPinShowsServerMessage() {
        RetailerHomeActivity home = home();
        assertEquals("Old PIN is wrong", change(home, accountTab(home), R.id.lytChangePin, "1111", "9753"));
        // After the refusal, the original password and PIN must still log in.
        LoginTest.loginTo(RetailerHomeActivity.class, "RT1001", "retail123", "1234");
    }

    @Test
    public void accountTabShowsUserDetails() {
        View v = accountTab(home());
        assertEquals("Ravi Kumar", text(v, R.id.txtName));
        assertEquals("ravi@example.com", text(v, R.id.txtEmailId));
        assertEquals(MOBILE, text(v, R.id.txtMobile));
        // Balances are compared as text, so "5000.0" and "0.0" also pin down how the tab formats
        // numbers.
        assertEquals("5000.0", text(v, R.id.txtBalance));
        assertEquals("0.0", text(v, R.id.txtAepsBalance));
    }

    @Test
    public void profileUpdateIsSavedAndShownOnReopen() {
        RetailerHomeActivity home = home();
        click(accountTab(home).findViewById(R.id.latPersonalDetails));
        Intent intent = nextStarted(home);
        ProfileUpdateActivity p = open(ProfileUpdateActivity.class, intent);
        // Waits for the stored address to load before the company field is compared.
        waitFor(() -> text(p.getWindow().getDecorView(), R.id.edtAddress).equals("12 Station Road"));
        assertEquals("Ravi Mobile Point", text(p.getWindow().getDecorView(), R.id.edtCompany));
        type(p, R.id.edtAddress, "99 New Street");
        click(p.findViewById(R.id.btnUpdate));
        assertEquals("Profile updated successfully", awaitMessage());
        // Reopened from the same intent; the new address must appear in the fresh instance.
        ProfileUpdateActivity again = open(ProfileUpdateActivity.class, intent);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.edtAddress).equals("99 New Street"));
    }

    @Test
    public void sessionCheckKeepsAnIssuedTokenAndLogsOutAnUnknownOne() throws Exception {
        RetailerHomeActivity home = home();
        // Home must have started SessionService, and that intent is reused to run the service
        // directly.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(SessionService.class.getName(), service.getComponent().getClassName());
        String[] reply = new String[1];
        // reply[0] receives the ERROR_CODE extra of the "Session" local broadcast; on a kept
        // session it holds "Token Valid".
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reply[0] = intent.getStringExtra("ERROR_CODE");
            }
        }, new IntentFilter("Session"));
        // Flags 0 and start id 1; the second run below uses start id 2.
        Robolectric.buildService(SessionService.class, service).create().startCommand(0, 1);
        waitFor(() -> reply[0] != null);
        assertEquals("Token Valid", reply[0]);
        assertFalse(home.isFinishing());

        server.stop();
        server = new BackendServer(0);
        // The test expects the new server not to know the token issued by the old one, so the next
        // check must log the user out.
        System.setProperty("fenroza.api", server.url());
        Robolectric.buildService(SessionService.class, service).create().startCommand(0, 2);
        waitFor(home::isFinishing);
        assertLoggedOut(home);
    }

    @Test
    public void logOutFromDrawerAndFromAccountTab() {
        RetailerHomeActivity home = home();
        ((NavigationView) home.findViewById(R.id.sideNav)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        assertLoggedOut(home);
        RetailerHomeActivity again = home();
        // A second login must produce a new home instance, not reuse the finished one.
        assertNotSame(home, again);
        click(accountTab(again).findViewById(R.id.lytLogOut));
        assertLoggedOut(again);
    }
}
