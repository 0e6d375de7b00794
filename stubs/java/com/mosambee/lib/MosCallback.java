// Stand-in for MosCallback of the Mosambee card-reader SDK (com.mosambee.lib). No reader is
// attached here: processTransaction plays one card transaction from the amount and mobile it was
// given, calling back onCommand and then onResult on the main thread; posReset stops it.
package com.mosambee.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Random;

public class MosCallback {

    /** There is one reader, so its pending steps are shared by every MosCallback. */
    private static final Handler READER = new Handler(Looper.getMainLooper());
    private TransactionResult listener;
    private String mobile = "";

    public MosCallback(Context context) {
    }

    public void initialise(String userName, String password, TransactionResult listener) {
        this.listener = listener;
    }

    /** The stand-in has no location to report. */
    public void getLocation() {
    }

    /** The stand-in takes no signature, so the frame stays as it is. */
    public void initializeSignatureView(FrameLayout frameLayout, String color, String backgroundColor) {
    }

    public void initialiseFields(String clientId, String emptyField, String secret, boolean flag, String email,
                                 String merchantRef, String connection, String dateTime, String mobile) {
        this.mobile = mobile;
    }

    public void processTransaction(String orderId, double amount, double cashBackAmount, String field1, String field2) {
        JsonObject data = new JsonObject();
        data.addProperty("amount", String.format(Locale.US, "%.2f", amount));
        data.addProperty("mobile", mobile);
        data.addProperty("transaction_id", "MOS" + System.currentTimeMillis());
        data.addProperty("cardno", String.format(Locale.US, "XXXXXXXXXXXX%04d", new Random().nextInt(10000)));
        TransactionResult to = listener;
        READER.post(() -> to.onCommand("Insert or swipe the card"));
        READER.postDelayed(() -> to.onCommand("Card read, processing"), 1000);
        READER.postDelayed(() -> to.onResult(new ResultData(true, "Transaction approved", data.toString())), 2000);
    }

    public void posReset() {
        READER.removeCallbacksAndMessages(null);
    }
}
