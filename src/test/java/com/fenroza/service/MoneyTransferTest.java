/*
 * Exercises the retailer money transfer screens reached from the home grid. Tile 0 opens the
 * MoneyTransferCheckActivity flow, tile 1 the MoneyTransferCheckDmt flow, tile 3
 * MoneyTransferNepal and tile 4 the passbook. Small helpers find a fragment's view by class,
 * scroll a RecyclerView row into existence, read and type TextViews, and pick out the newest
 * message dialog. dmtSignIn and bankitSignIn chain the tile tap, mobile entry and sign-in to reach
 * the beneficiary screen. Tests then compare screen text with the server's stored records and
 * wallet across registration with OTP, verifying, paying and deleting, limits, form checks,
 * disputes, row recycling, offline retry and serialization.
 */
package com.fenroza.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.activity.retailers.MoneyTransferActivity;
import com.fenroza.service.activity.retailers.MoneyTransferBankitActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckDmt;
import com.fenroza.service.activity.retailers.MoneyTransferInfoActivity;
import com.fenroza.service.activity.retailers.MoneyTransferInfoBankit;
import com.fenroza.service.activity.retailers.MoneyTransferReceived;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.fragments.retailers.MoneyTransferBeneficiaryListBankit;
import com.fenroza.service.fragments.retailers.MoneyTransferBeneficiaryListFragment;
import com.fenroza.service.fragments.retailers.MoneyTransferHistoryBankit;
import com.fenroza.service.fragments.retailers.MoneyTransferHistoryFragment;
import com.fenroza.service.fragments.retailers.MyDisputeFragment;
import com.fenroza.service.fragments.retailers.ReceivedMoneyFragment;
import com.fenroza.service.models.SurchargeInsta;
import com.fenroza.service.nepalmoneytransfer.MoneyTransferNepal;
import com.fenroza.service.utils.MsgConst;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest extends AppTestBase {

    /** Waits with the looper clock running, so lists get laid out. */
    static void until(BooleanSupplier condition) {
        // idle(20) runs inside the condition so the looper clock advances between checks, which
        // RecyclerView needs before it lays out rows and creates view holders.
        waitFor(() -> {
            idle(20);
            return condition.getAsBoolean();
        });
    }

    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        android.content.Intent next = nextStarted(from);
        // The started Intent must name cls; the same Intent is then reused to open that screen, so
        // its extras arrive.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Taps tile pos of the retailer home's top grid and opens the screen it started. */
    static <T extends Activity> T tile(RetailerHomeActivity h, int pos, Class<T> cls) {
        // The home grid lives in the fragment hosted in lytFrame, so that fragment's view, not the
        // activity's, is searched for the list.
        View home = h.getSupportFragmentManager().findFragmentById(R.id.lytFrame).getView();
        click(row(home, pos).findViewById(R.id.lyt_parent));
        return opened(h, cls);
    }

    /** The view of the fragment of class cls that a shows. */
    static View tab(FragmentActivity a, Class<?> cls) {
        // Returns the view of the first fragment of that class. If there is none, fail() throws,
        // so the trailing return null only satisfies the compiler.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        fail("no " + cls.getSimpleName());
        return null;
    }

    /** Row pos of the list under root, once it is shown (scrolled to). */
    static View row(View root, int pos) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        until(() -> {
            // A scroll is requested only once the adapter holds more than pos items, and the wait
            // ends when a holder for pos exists. For example, pos 9 of a ten-row list is scrolled
            // to and then bound.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos) rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int rows(View root) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
        // A list whose adapter is not set yet counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The latest dialog once it holds view id. */
    static Dialog dialogWith(int id) {
        // The condition also requires isShowing, so a dismissed dialog that still holds the id is
        // not returned.
        until(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(id) != null);
        return latestDialog();
    }

    /** Closes the newest message still showing and returns it (a Bankit reload's wait dialog opens over it). */
    static String takeMessage() {
        waitFor(() -> newestMessage() != null);
        // Dismissing the message it takes keeps newestMessage from returning the same dialog on
        // the next call.
        Dialog d = newestMessage();
        d.dismiss();
        return ((TextView) d.findViewById(R.id.msg_txv)).getText().toString();
    }

    static Dialog newestMessage() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first that is still
        // showing and has a msg_txv, which skips a wait dialog opened on top of the message.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(R.id.msg_txv) != null) return all.get(i);
        }
        return null;
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based, so (1990, 0, 15) reads back in the form as 15/1/1990.
        d.updateDate(year, month, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static MoneyTransferActivity dmtSignIn(RetailerHomeActivity h, String mobile) {
        MoneyTransferCheckActivity a = tile(h, 0, MoneyTransferCheckActivity.class);
        type(a, R.id.edtCustomerNumber, mobile);
        click(a.findViewById(R.id.btnLogin));
        // The check screen finishes once it has started the next screen, so this wait must come
        // before the started Intent is read.
        waitFor(a::isFinishing);
        return opened(a, MoneyTransferActivity.class);
    }

    static MoneyTransferBankitActivity bankitSignIn(RetailerHomeActivity h, String mobile) {
        MoneyTransferCheckDmt a = tile(h, 1, MoneyTransferCheckDmt.class);
        type(a, R.id.edtCustomerNumber, mobile);
        click(a.findViewById(R.id.btnLogin));
        waitFor(a::isFinishing);
        return opened(a, MoneyTransferBankitActivity.class);
    }

    static String dispute(Activity info, String message) {
        click(info.findViewById(R.id.btnDispute));
        // The dispute text is typed into a PIN-style dialog (pin_edt, subbmit), and the server's
        // reply is read from the next dialog that holds txtContent.
        Dialog d = dialogWith(R.id.pin_edt);
        type(d, R.id.pin_edt, message);
        click(d.findViewById(R.id.subbmit));
        return text(dialogWith(R.id.txtContent), R.id.txtContent);
    }

    @Test
    public void newRemitterRegistersIsVerifiedByOtpAndSignsIn() {
        MoneyTransferCheckActivity a = tile(retailerHome(), 0, MoneyTransferCheckActivity.class);
        type(a, R.id.edtCustomerNumber, "9000011111");
        click(a.findViewById(R.id.btnLogin));
        // An unknown mobile makes the screen switch to the registration panel, with the number
        // copied into edtMobileNumber.
        waitFor(() -> a.findViewById(R.id.lytRegUser).getVisibility() == View.VISIBLE);
        assertEquals("9000011111", text(a, R.id.edtMobileNumber));
        type(a, R.id.edtFirstName, "Amit");
        type(a, R.id.edtSurName, "Shah");
        type(a, R.id.edtPinCode, "302001");
        click(a.findViewById(R.id.btnRegister));
        waitFor(() -> a.findViewById(R.id.lytOtp).getVisibility() == View.VISIBLE);

        type(a, R.id.edtOtp, "0000");
        click(a.findViewById(R.id.btnOtpSubmit));
        assertEquals("Invalid OTP", awaitMessage());
        // The refusal dialog is dismissed before the retry so that later waits do not see the
        // stale message.
        latestDialog().dismiss();
        // The correct code comes from the server's OTP store, under the dmt: key for this number.
        type(a, R.id.edtOtp, server.otpOf("dmt:9000011111"));
        click(a.findViewById(R.id.btnOtpSubmit));
        waitFor(() -> a.findViewById(R.id.lytLogIn).getVisibility() == View.VISIBLE);

        click(a.findViewById(R.id.btnLogin));
        waitFor(a::isFinishing);
        View list = tab(opened(a, MoneyTransferActivity.class), MoneyTransferBeneficiaryListFragment.class);
        // A freshly registered remitter starts with the full 25000 limit.
        until(() -> text(list, R.id.txtUsedAmount).equals("25000"));
    }

    @Test
    public void beneficiariesAreVerifiedPaidAndDeletedByOtp() {
        View list = tab(dmtSignIn(retailerHome(), "9988776655"), MoneyTransferBeneficiaryListFragment.class);
        // Row 1 starts unverified; verifying it shows the server's message, and the row must then
        // rebind to show Verified.
        assertEquals("Unverified", text(row(list, 1), R.id.txtStatus));
        click(row(list, 1).findViewById(R.id.btnVerify));
        assertEquals("Account verified: Rohit Patel", awaitMessage());
        until(() -> text(row(list, 1), R.id.txtStatus).equals("Verified"));

        type(row(list, 0), R.id.edtAmount, "1000");
        click(row(list, 0).findViewById(R.id.btnRemit));
        Dialog confirm = dialogWith(R.id.tamount);
        assertEquals("Service Charge : 10.00", text(confirm, R.id.Service));
        // A transfer of 1000 with a 10.00 charge totals 1010.00. Afterwards the remaining limit
        // falls from 25000 to 24000, and the wallet falls from 5000 to 3990.
        assertEquals("Total Amount : 1010.00", text(confirm, R.id.tamount));
        click(confirm.findViewById(R.id.subbmit));
        assertEquals("\u20B9 1000.00 sent to Anita Patel", awaitMessage());
        until(() -> text(list, R.id.txtUsedAmount).equals("24000"));
        assertEquals(3990.0, server.userById("RT1001").get("wallet").getAsDouble(), 0.001);

        click(row(list, 0).findViewById(R.id.imgDelete));
        // The confirm dialog is found by waiting for its btn_cancel, and then its OK button is
        // tapped.
        click(dialogWith(R.id.btn_cancel).findViewById(R.id.btn_ok));
        Dialog otp = dialogWith(R.id.otp);
        // The delete OTP is keyed by the beneficiary id, not by the mobile.
        type(otp, R.id.otp, server.otpOf("dmt-delete:BEN6001"));
        click(otp.findViewById(R.id.submit));
        assertEquals("Beneficiary deleted", awaitMessage());
        // After row 0 is deleted, only the former row 1 remains, now at position 0.
        until(() -> rows(list) == 1 && text(row(list, 0), R.id.txtName).equals("Rohit Patel"));
    }

    @Test
    public void transferAboveTheRemainingLimitShowsServerMessage() {
        View list = tab(dmtSignIn(retailerHome(), "9988776655"), MoneyTransferBeneficiaryListFragment.class);
        type(row(list, 0), R.id.edtAmount, "25001");
        click(row(list, 0).findViewById(R.id.btnRemit));
        click(dialogWith(R.id.tamount).findViewById(R.id.subbmit));
        // 25001 is one over the 25000 limit, so the server refuses and the wallet keeps its 5000.
        assertEquals("Amount exceeds the remaining limit of \u20B9 25000.00", awaitMessage());
        assertEquals(5000.0, server.userById("RT1001").get("wallet").getAsDouble(), 0.001);
    }

    @Test
    public void transferLogRowShowsItsStatusAndPassbookListsIt() {
        RetailerHomeActivity h = retailerHome();
        MoneyTransferActivity m = dmtSignIn(h, "9988776655");
        click(row(tab(m, MoneyTransferHistoryFragment.class), 0).findViewById(R.id.card_view));
        MoneyTransferInfoActivity info = opened(m, MoneyTransferInfoActivity.class);
        assertEquals("Anita Patel", text(info, R.id.txtName));
        click(info.findViewById(R.id.btnDispute));
        // On a successful transfer, the dispute button shows the server's status reply instead of
        // opening a dispute form.
        assertEquals("Transaction Successful, bank reference IMPS0901", awaitMessage());

        // The passbook's transfer log reuses MoneyTransferHistoryFragment, so the same transfer
        // appears there.
        View log = tab(tile(h, 4, PassBookActivity.class), MoneyTransferHistoryFragment.class);
        assertEquals("Beneficiary Name:Anita Patel", text(row(log, 0), R.id.bene_name));
    }

    @Test
    public void newBankitSenderGetsOtpRegistersAndSignsIn() {
        MoneyTransferCheckDmt a = tile(retailerHome(), 1, MoneyTransferCheckDmt.class);
        type(a, R.id.edtCustomerNumber, "9000022222");
        click(a.findViewById(R.id.btnLogin));
        // The wait also requires the server to have issued the bankit: OTP, because that code is
        // typed next.
        waitFor(() -> a.findViewById(R.id.lytRegUserBankit).getVisibility() == View.VISIBLE && server.otpOf("bankit:9000022222") != null);
        type(a, R.id.edtNamedmt, "Neha Singh");
        type(a, R.id.edtaddress, "5 Park Street, Jaipur");
        type(a, R.id.otp_dmt, server.otpOf("bankit:9000022222"));
        click(a.findViewById(R.id.dob));
        pickDate(1990, 0, 15);
        // Month index 0 plus one gives the 1 shown.
        assertEquals("15/1/1990", text(a, R.id.dob));
        click(a.findViewById(R.id.btnRegisterdmt));
        assertEquals("Registration Completed.", awaitMessage());

        click(a.findViewById(R.id.btnLogin));
        waitFor(a::isFinishing);
        View list = tab(opened(a, MoneyTransferBankitActivity.class), MoneyTransferBeneficiaryListBankit.class);
        // This flow shows the limit with two decimals, unlike the other flow's plain "25000".
        until(() -> text(list, R.id.txtUsedAmount).equals("25000.00"));
    }

    @Test
    public void bankitRecipientsAreVerifiedPaidWithMasterPinAndDeleted() {
        View list = tab(bankitSignIn(retailerHome(), "9977665544"), MoneyTransferBeneficiaryListBankit.class);
        assertEquals("Vikas Joshi", text(row(list, 1), R.id.txtName));
        assertEquals("5000.00", text(list, R.id.txtWalletBalance));
        click(row(list, 1).findViewById(R.id.btnVerify));
        assertEquals("Account verified: Vikas Joshi", takeMessage());
        // In this flow a verified recipient's row hides its verify button instead of changing a
        // status label.
        until(() -> row(list, 1).findViewById(R.id.btnVerify).getVisibility() == View.GONE);

        type(row(list, 0), R.id.edtAmount, "1000");
        click(row(list, 0).findViewById(R.id.btnRemit));
        // This flow asks for the master PIN before the charge quote; the confirm dialog appears
        // only after a correct PIN.
        Dialog pin = dialogWith(R.id.master_pin);
        type(pin, R.id.pin_edt, "1111");
        click(pin.findViewById(R.id.subbmit));
        Dialog confirm = dialogWith(R.id.tamount);
        assertEquals("Service Charge : 10.00", text(confirm, R.id.Service));
        // The total here prints with one decimal (1010.0), while the other flow prints 1010.00;
        // the wallet still ends at 3990.
        assertEquals("Total Amount : 1010.0", text(confirm, R.id.tamount));
        click(confirm.findViewById(R.id.subbmit));
        assertEquals("\u20B9 1000.00 sent to Kiran Joshi", takeMessage());
        assertEquals(3990.0, server.userById("RT1001").get("wallet").getAsDouble(), 0.001);
        // Exactly two transfer records must exist after this one payment.
        assertEquals(2, server.list("bankit_transfers").size());

        click(row(list, 1).findViewById(R.id.imgDelete));
        click(dialogWith(R.id.btn_cancel).findViewById(R.id.btn_ok));
        assertEquals("Recipient deleted", takeMessage());
        // Deletion in this flow needs no OTP, and the record must be gone from bankit_recipients.
        assertTrue(server.find("bankit_recipients", "recipient_id", "RCP8002") == null);
    }

    @Test
    public void badFormsAreRefusedBeforeAnyRequestAndWrongMasterPinShowsServerMsg() {
        RetailerHomeActivity h = retailerHome();
        MoneyTransferCheckActivity a = tile(h, 0, MoneyTransferCheckActivity.class);
        type(a, R.id.edtCustomerNumber, "98765");
        click(a.findViewById(R.id.btnLogin));
        assertEquals(MsgConst.MOBILE_VALID, message());
        // A five-digit mobile is refused before the remitter lookup request is sent.
        assertTrue(!server.hits.contains("dmt/remitter_details.php"));

        View list = tab(bankitSignIn(h, "9977665544"), MoneyTransferBeneficiaryListBankit.class);
        // Each pair is an amount and its expected refusal. 5 is below the 10 minimum, 25001 is
        // above 25,000, and "." is not a number and gets the minimum message.
        String[][] cases = {{"5", "Please enter minimum amount of \u20B9 10"}, {"25001", "Please enter amount below \u20B9 25,000"},
                {".", "Please enter minimum amount \u20B9 10"}};
        for (String[] c : cases) {
            type(row(list, 0), R.id.edtAmount, c[0]);
            click(row(list, 0).findViewById(R.id.btnRemit));
            assertEquals(c[1], message());
        }
        // None of these amounts reached the master PIN check request.
        assertTrue(!server.hits.contains("instapay/verify_mpin.php"));

        type(row(list, 0), R.id.edtAmount, "100");
        click(row(list, 0).findViewById(R.id.btnRemit));
        Dialog pin = dialogWith(R.id.master_pin);
        type(pin, R.id.pin_edt, "9999");
        click(pin.findViewById(R.id.subbmit));
        assertEquals("Invalid master PIN", awaitMessage());
        // A wrong master PIN stops the flow before the service charge request.
        assertTrue(!server.hits.contains("bankit/dmt_service_charge.php"));
    }

    @Test
    public void bankitHistoryRowRaisesADispute() {
        MoneyTransferBankitActivity b = bankitSignIn(retailerHome(), "9977665544");
        click(row(tab(b, MoneyTransferHistoryBankit.class), 0).findViewById(R.id.cardView));
        MoneyTransferInfoBankit info = opened(b, MoneyTransferInfoBankit.class);
        assertEquals("BKT0902", text(info, R.id.txtTransId));
        assertEquals("Dispute raised for BKT0902", dispute(info, "Money not credited"));
        assertEquals("Money not credited", server.find("disputes", "transaction_id", "BKT0902").get("message").getAsString());
    }

    @Test
    public void receivedMoneyRowRaisesADisputeListedInMyDisputes() {
        RetailerHomeActivity h = retailerHome();
        PassBookActivity p = tile(h, 4, PassBookActivity.class);
        View received = row(tab(p, ReceivedMoneyFragment.class), 0);
        assertEquals("Mahesh Gupta", text(received, R.id.txtName));
        click(received.findViewById(R.id.cardView));
        MoneyTransferReceived info = opened(p, MoneyTransferReceived.class);
        assertEquals("Dispute raised for RCV0903", dispute(info, "Amount not in my wallet"));

        ((NavigationView) h.findViewById(R.id.sideNav)).getMenu().performIdentifierAction(R.id.nav_my_dispute, 0);
        idle(300);
        View disputes = tab(h, MyDisputeFragment.class);
        assertEquals("Tran Id: RCV0903", text(row(disputes, 0), R.id.txtTransId));
        assertEquals("Open", text(row(disputes, 0), R.id.txtStatus));
    }

    @Test
    public void aRecycledRowShowsNoAmountTypedForAnotherBeneficiary() {
        // Eight copies per list give each list ten rows (two originals plus BEN700 to BEN707, or
        // RCP900 to RCP907). That is more than fit on screen, so the later rows reuse recycled
        // holders.
        for (int i = 0; i < 8; i++) {
            JsonObject b = server.find("beneficiaries", "id", "BEN6002").deepCopy();
            b.addProperty("id", "BEN70" + i);
            server.list("beneficiaries").add(b);
            JsonObject c = server.find("bankit_recipients", "recipient_id", "RCP8002").deepCopy();
            c.addProperty("recipient_id", "RCP90" + i);
            server.list("bankit_recipients").add(c);
        }
        RetailerHomeActivity h = retailerHome();
        View dmt = tab(dmtSignIn(h, "9988776655"), MoneyTransferBeneficiaryListFragment.class);
        View bankit = tab(bankitSignIn(h, "9977665544"), MoneyTransferBeneficiaryListBankit.class);
        for (View list : new View[]{dmt, bankit}) {
            type(row(list, 0), R.id.edtAmount, "1000");
            // An amount typed in row 0 must not reappear in any other row once that row's holder
            // is reused.
            for (int i = 1; i < 10; i++) assertEquals("", text(row(list, i), R.id.edtAmount));
        }
    }

    @Test
    public void transferLogOpenedOfflineShowsItsRowsAfterRetryOnline() {
        RetailerHomeActivity h = retailerHome();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app find no connection when the log opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        View log = tab(tile(h, 4, PassBookActivity.class), MoneyTransferHistoryFragment.class);
        assertEquals(View.VISIBLE, log.findViewById(R.id.lytNoInt).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the no-internet panel retries the load once the network is restored.
        click(log.findViewById(R.id.lytNoInt));
        until(() -> rows(log) == 1 && log.findViewById(R.id.lytContent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void surchargeQuoteWithItsRetailerFiguresSerializes() throws Exception {
        SurchargeInsta quote = new Gson().fromJson("{\"ERROR_CODE\":0,\"TRANS_STRUCT\":{\"retailer_struct\":"
                + "[{\"remit_amount\":1000,\"surcharge\":\"10.00\",\"deducted_amt\":\"1010.00\"}]}}", SurchargeInsta.class);
        // writeObject throws NotSerializableException if the quote or any object it holds is not
        // Serializable, so finishing without an exception is the assertion.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(quote);
    }

    @Test
    public void indoNepalShowsRemitterDetailsForConfirmationAndBackCloses() {
        MoneyTransferNepal n = tile(retailerHome(), 3, MoneyTransferNepal.class);
        idle(100);
        // The remitter form is a support fragment tagged RemitterDetails, while the confirmation
        // is a framework DialogFragment tagged TransferMoney, which is why two different fragment
        // managers are used.
        View form = n.getSupportFragmentManager().findFragmentByTag("RemitterDetails").getView();
        type(n, R.id.edtName, "Sita Rai");
        type(n, R.id.edtMobile, "9811122233");
        type(n, R.id.edtAddress, "Birgunj");
        click(form.findViewById(R.id.edtDob));
        pickDate(1992, 2, 5);
        click(form.findViewById(R.id.btnProceed));
        TextView details = ((android.app.DialogFragment) n.getFragmentManager().findFragmentByTag("TransferMoney"))
                .getView().findViewById(R.id.tv_details);
        // The picked month index 2 is shown as 3 in the details, giving 1992-3-5.
        assertEquals("Name : Sita Rai\nMobile : 9811122233\nDate of birth : 1992-3-5\nAddress : Birgunj", details.getText().toString());
        // The typed mobile is also kept in the static transferData map.
        assertEquals("9811122233", MoneyTransferNepal.transferData.get("mobile"));

        click(n.findViewById(R.id.bck_ly));
        assertTrue(n.isFinishing());
    }
}
