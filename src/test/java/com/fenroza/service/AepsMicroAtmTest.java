/*
 * Robolectric tests that drive a retailer's AEPS registration and KYC upload, the passbook's AEPS
 * settlement tab and the micro-ATM card flow through the real screens, against the in-process
 * backend that AppTestBase starts. Each test checks both what the screens show and what the
 * backend recorded. Every test starts from a fresh login through retailerHome, so no screen state
 * carries from one test to the next. The tests do rely on the backend already holding two
 * settlement rows and two micro-ATM rows for RT1001. The static helpers locate screens from the
 * retailer home: tile taps a grid tile and opens the started activity, microAtm switches the
 * bottom bar, and row and search read the list only after letting the main looper run.
 */
package com.fenroza.service;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenroza.service.activity.retailers.ATMDetails;
import com.fenroza.service.activity.retailers.MosambeeActivity;
import com.fenroza.service.activity.retailers.MyAepsActivity;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.fragments.retailers.AepsWithdrawHistoryFragment;
import com.fenroza.service.utils.MsgConst;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AepsMicroAtmTest extends AppTestBase {

    /** Taps the home's top tile at pos and opens the screen it starts. */
    static <T extends Activity> T tile(RetailerHomeActivity home, int pos, Class<T> cls) {
        // The grid sits inside the fragment placed in lytFrame, so retailerHome's 300 ms idle must
        // already have run. Otherwise the inner findViewById returns null.
        RecyclerView grid = home.findViewById(R.id.lytFrame).findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so pos
        // must be a tile that is bound on screen.
        click(grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.lyt_parent));
        // nextStarted pops the intent the tap started, and the assert fails if the tap opened some
        // other screen.
        Intent next = nextStarted(home);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The new activity is built and set up on its own from the captured intent, because
        // Robolectric does not launch started activities by itself.
        return open(cls, next);
    }

    /** Taps the bottom bar's micro-ATM item and returns the list of the screen it shows. */
    static RecyclerView microAtm(RetailerHomeActivity home) {
        // The idle of 300 ms covers the 200 ms wait before the home places the fragment for the
        // tapped item. After it, frame reads the new fragment.
        click(home.findViewById(R.id.nav_commission));
        idle(300);
        return frame(home).findViewById(R.id.recyclerView);
    }

    static View frame(RetailerHomeActivity home) {
        // Reads the view of whatever fragment currently sits in lytFrame, so it reflects the last
        // navigation only after the placement delay has run.
        return home.getSupportFragmentManager().findFragmentById(R.id.lytFrame).getView();
    }

    static View row(RecyclerView rv, int pos, int id) {
        // The 20 ms idle lets a pending layout pass bind rows. The method returns null while a row
        // is unbound, so callers can poll it inside waitFor.
        idle(20);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void search(RetailerHomeActivity home, RecyclerView rv, String query, int rows) {
        ((EditText) frame(home).findViewById(R.id.edtSearch)).setText(query);
        // The list is polled until it holds exactly rows items, because the filter may apply after
        // the text changes. waitFor fails after its 1500 rounds.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
    }

    static void fillRegistration(Activity a, String firstName) {
        // Only the first name varies between callers, so a test can blank that single field and
        // keep every other field valid.
        type(a, R.id.edtMobileNumber, "9876543210");
        type(a, R.id.edtFirstName, firstName);
        type(a, R.id.edtMiddle, "Prakash");
        type(a, R.id.edtSurName, "Kumar");
        type(a, R.id.edtPanNum, "ABCDE1234F");
        type(a, R.id.email_reg, "ravi@example.com");
    }

    @Test
    public void aepsRegistrationThenKycIsStoredAndShownOnReopen() {
        // Robolectric starts no content provider of the manifest: start Picasso's, as a device would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        RetailerHomeActivity home = retailerHome();
        // Tile position 2 on the retailer home opens the AEPS screen.
        MyAepsActivity a = tile(home, 2, MyAepsActivity.class);
        // On a first visit for the retailer, the registration layout is the one that shows.
        waitFor(() -> a.findViewById(R.id.lytRegUser).getVisibility() == View.VISIBLE);
        fillRegistration(a, "Ravi");
        click(a.findViewById(R.id.btnRegister));
        // A successful registration swaps the registration layout for the KYC upload layout, and
        // the next line checks that the old layout is hidden.
        waitFor(() -> a.findViewById(R.id.upload_lyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.lytRegUser).getVisibility());

        type(a, R.id.m_num, "9876543210");
        type(a, R.id.f_name, "Ravi");
        type(a, R.id.l_name, "Kumar");
        type(a, R.id.email, "ravi@example.com");
        type(a, R.id.pan, "ABCDE1234F");
        type(a, R.id.adhar_num, "123412341234");
        type(a, R.id.shop_name, "Ravi Telecom");
        type(a, R.id.address, "12 Market Road");
        type(a, R.id.postal, "302001");
        type(a, R.id.city, "Jaipur");
        type(a, R.id.district, "Jaipur");
        type(a, R.id.state, "Rajasthan");
        click(a.findViewById(R.id.dob));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so 4 means May. That is why the stored and shown date
        // is 15/5/1990.
        picker.updateDate(1990, 4, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The permission is granted before tapping the document button, so the screen goes
        // straight to the gallery pick and does not stop to ask for it.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.Aadhar_doc));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 JPEG is served for a content Uri through the shadow content resolver, and
        // receiveResult hands that Uri back as the picked image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri image = Uri.parse("content://com.example.gallery/images/42");
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        click(a.findViewById(R.id.update));
        // The update is sent off the main thread, so the test polls the backend until RT1001's
        // outlet record carries aadhaarimg.
        waitFor(() -> server.find("aeps_outlets", "user", "RT1001").has("aadhaarimg"));
        JsonObject outlet = server.find("aeps_outlets", "user", "RT1001");
        assertEquals("15/5/1990", outlet.get("dob").getAsString());
        // aadhaarimg holds a full URL. Cutting off the server's base URL leaves the path key into
        // server.files, so the next line compares the uploaded bytes with the JPEG.
        String imagePath = outlet.get("aadhaarimg").getAsString().substring(server.url().length());
        assertArrayEquals(jpeg.toByteArray(), server.files.get(imagePath));

        // A second tap on the same home tile opens a new AEPS screen. That screen should load the
        // stored outlet and go straight to the upload layout, with its fields filled in and
        // locked.
        MyAepsActivity again = tile(home, 2, MyAepsActivity.class);
        waitFor(() -> again.findViewById(R.id.upload_lyt).getVisibility() == View.VISIBLE);
        assertEquals("Ravi", text(again.findViewById(R.id.f_name)));
        assertFalse(again.findViewById(R.id.f_name).isEnabled());
        // The middle name was entered only at registration, so this check shows that registration
        // data is merged into the reopened form.
        assertEquals("Prakash", text(again.findViewById(R.id.middle_id)));
        assertEquals("123412341234", text(again.findViewById(R.id.adhar_num)));
        assertEquals("15/5/1990", text(again.findViewById(R.id.dob)));
        assertEquals("Jaipur", text(again.findViewById(R.id.city)));
    }

    @Test
    public void registrationWithoutFirstNameIsRefusedAndSendsNothing() {
        MyAepsActivity a = tile(retailerHome(), 2, MyAepsActivity.class);
        waitFor(() -> a.findViewById(R.id.lytRegUser).getVisibility() == View.VISIBLE);
        fillRegistration(a, "");
        click(a.findViewById(R.id.btnRegister));
        // The message is read right after the click, without waiting, because the refusal happens
        // before any request is sent.
        assertEquals(MsgConst.NAME_FIRST_ENTER, message());
        // server.hits collects the requested paths, so the absence of the registration path shows
        // that nothing reached the backend.
        assertFalse(server.hits.contains("aeps/aeps2-registration.php"));
    }

    /** Opens the passbook on its AEPS settlement tab and waits for the two seeded rows. */
    static Fragment settlements() {
        PassBookActivity p = tile(retailerHome(), 4, PassBookActivity.class);
        ((ViewPager) p.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The fragment is found by its type, and get() throws if the pager has not created it yet.
        Fragment f = p.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof AepsWithdrawHistoryFragment).findFirst().get();
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        // The adapter can report two items before layout, so the wait also requires row 1 to be
        // bound with its payout view.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && row(rv, 1, R.id.payout) != null);
        return f;
    }

    @Test
    public void pendingSettlementIsPaidOutByNeftAndLosesItsButton() {
        RecyclerView rv = settlements().getView().findViewById(R.id.recyclerView);
        assertEquals("AEPSST0001", text(row(rv, 0, R.id.txtTxnId)));
        // Only the pending settlement in row 0 offers a payout button. Row 1 is already settled
        // and hides it.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.payout).getVisibility());
        assertEquals(View.GONE, row(rv, 1, R.id.payout).getVisibility());

        click(row(rv, 0, R.id.payout));
        AlertDialog choice = (AlertDialog) latestDialog();
        // Position 1 is the option that the following confirmation message reports as NEFT.
        choice.getListView().performItemClick(null, 1, 1);
        click(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        // The amount and the masked account come from the backend's settlement and bank records
        // for RT1001.
        assertEquals("Paid out 1500.00 to account XXXXXX7890 by NEFT", awaitMessage());
        // After the payout the list reloads, and row 0 may be briefly unbound, so the null check
        // keeps the poll from throwing.
        waitFor(() -> row(rv, 0, R.id.payout) != null && row(rv, 0, R.id.payout).getVisibility() == View.GONE);
        assertEquals("Success", text(row(rv, 0, R.id.txtStatus)));
        // In this list, the closing-balance view shows the payout mode.
        assertEquals("NEFT", text(row(rv, 0, R.id.txtClosingBalance)));
    }

    @Test
    public void refreshThatFailsShowsNoneOfTheRowsItCleared() {
        View v = settlements().getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        // With the backend stopped, the refresh request must fail.
        server.stop();
        pullToRefresh(v.findViewById(R.id.lytSwipe));
        // The test waits for the progress dialog to close, which marks the end of the failed
        // request.
        waitFor(() -> !latestDialog().isShowing());
        // The list is cleared before the request, so a failure leaves it empty instead of showing
        // the rows it cleared.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertNull(row(rv, 0, R.id.txtTxnId));
    }

    @Test
    public void cardTransactionRunsOnTheReaderAndIsRecorded() {
        RetailerHomeActivity home = retailerHome();
        microAtm(home);
        type(home, R.id.edtAmount, "250");
        type(home, R.id.edtMobile, "9123456780");
        click(frame(home).findViewById(R.id.btnStart));
        // The reader screen starts only after the backend replies, hence the wait before taking
        // the started intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = nextStarted(home);
        // The reader login is the retailer id RT1001 with MATM appended.
        assertEquals("RT1001MATM", next.getStringExtra("username"));
        MosambeeActivity m = open(MosambeeActivity.class, next);
        idle(10);
        assertEquals("Insert or swipe the card", text(m.findViewById(R.id.txtCommand)));
        // The 2000 ms idle runs the card screen's timed steps through to approval.
        idle(2000);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.txtContent) != null);
        assertEquals("Transaction approved", text(m.findViewById(R.id.txtCommand)));
        JsonArray txns = server.list("atm_txns");
        // The newest record is the last one in atm_txns, and the dialog must quote its agent_txnid
        // and the amount of 250 formatted as 250.00.
        JsonObject rec = txns.get(txns.size() - 1).getAsJsonObject();
        assertEquals("Transaction " + rec.get("agent_txnid").getAsString() + " of 250.00 recorded",
                text(latestDialog().findViewById(R.id.txtContent)));
        // The customer's mobile number is stored in the remark as "Customer" followed by the
        // number.
        assertEquals("Customer 9123456780", rec.get("remark").getAsString());

        click(home.findViewById(R.id.nav_home));
        idle(300);
        // Leaving for home and coming back reloads the history. The expected count of 3 is the 2
        // existing rows plus the new one, which sits first.
        RecyclerView rv = microAtm(home);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3 && row(rv, 0, R.id.txtRRN) != null);
        assertEquals(rec.get("transaction_id").getAsString(), text(row(rv, 0, R.id.txtRRN)));
    }

    @Test
    public void amountThatIsEmptyOrNotANumberIsRefusedBeforeTheReader() {
        RetailerHomeActivity home = retailerHome();
        microAtm(home);
        type(home, R.id.edtMobile, "9123456780");
        // Both an empty amount and a lone dot must be refused with the same message.
        for (String amount : new String[]{"", "."}) {
            type(home, R.id.edtAmount, amount);
            click(frame(home).findViewById(R.id.btnStart));
            assertEquals("Enter Amount", message());
            // The dialog is dismissed so that the next round reads its own message and not the
            // previous one.
            latestDialog().dismiss();
        }
        assertFalse(server.hits.contains("microatm/micro_atm_info.php"));
        // Neither the info request nor the reader screen is reached for either amount.
        assertNull(nextStarted(home));
    }

    @Test
    public void historySearchFindsRowsOpensDetailsAndSharesAPicture() {
        RetailerHomeActivity home = retailerHome();
        RecyclerView rv = microAtm(home);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Each search must leave exactly the given row count. Card digits, 1200 and the mos id
        // each match one row, an unknown value matches none, and an empty query restores both.
        search(home, rv, "8765", 1);
        assertEquals("Card No.: XXXXXXXXXXXX8765", text(row(rv, 0, R.id.txtCardNum)));
        search(home, rv, "1200", 1);
        search(home, rv, "mos1714624500000", 1);
        search(home, rv, "999999", 0);
        search(home, rv, "", 2);
        search(home, rv, "4321", 1);
        // Tapping a row's card opens the details screen for that transaction.
        click(row(rv, 0, R.id.cardView));
        Intent next = nextStarted(home);
        assertEquals(ATMDetails.class.getName(), next.getComponent().getClassName());
        ATMDetails d = open(ATMDetails.class, next);
        assertEquals("XXXXXXXXXXXX4321", text(d.findViewById(R.id.card_num)));
        assertEquals("MATM0001", text(d.findViewById(R.id.agent_txn)));
        assertEquals("612345678901", text(d.findViewById(R.id.rrn)));
        assertEquals("Micro ATM", text(d.findViewById(R.id.device_type)));
        assertEquals("APPROVED", text(d.findViewById(R.id.status)));
        // The APPROVED status is drawn in the colour #008000.
        assertEquals(Color.parseColor("#008000"), ((TextView) d.findViewById(R.id.status)).getCurrentTextColor());

        // The dispute button shares the details as a JPEG through a chooser.
        click(d.findViewById(R.id.btnDispute));
        Intent chooser = nextStarted(d);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Robolectric starts no content provider of the manifest: start the FileProvider, as a device would.
        Robolectric.setupContentProvider(FileProvider.class);
        try (Cursor c = d.getContentResolver().query(picture, null, null, null, null)) {
            // Querying the Uri through the provider shows that the shared file exists and is not
            // empty.
            assertTrue(c.moveToFirst() && c.getLong(c.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }
}
