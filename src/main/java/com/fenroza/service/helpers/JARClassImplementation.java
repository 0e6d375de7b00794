/*
 * Connects the app to the Mosambee SDK's MosCallback and implements TransactionResult, through
 * which the SDK reports commands and results. setContext must run first, because getLocation,
 * startProcess and stopProcess each build a new MosCallback from the stored context. startProcess
 * initialises the SDK with credentials, puts the signature view in the given FrameLayout, sets the
 * merchant fields and starts a transaction for the parsed amount. onCommand and onResult pass SDK
 * output to a newly created MosambeeActivity through setCommand and setData.
 */
package com.fenroza.service.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.fenroza.service.activity.retailers.MosambeeActivity;
import com.mosambee.lib.MosCallback;
import com.mosambee.lib.ResultData;
import com.mosambee.lib.TransactionResult;

public class JARClassImplementation implements TransactionResult {

    MosambeeActivity mosambeeActivity;
    MosCallback moscCallback;
    private boolean isConnected;
    private Context context;
    private Activity _activity;

    void getLocation(String userName, String password) {
        moscCallback = new MosCallback(context);
        moscCallback.initialise(userName, password, this);
        moscCallback.getLocation();
    }

    /**
     * The amount string goes through Double.parseDouble, so a non-numeric amount throws
     * NumberFormatException before processTransaction is reached.
     */
    public void startProcess(String username, String password, String clientId,
                             FrameLayout _frameLayout, String mobile, String amount, Activity _activity) {
        moscCallback = new MosCallback(context);
        moscCallback.initialise(username, password, this);
        moscCallback.initializeSignatureView(_frameLayout, "#55004A",
                "#750F5A");
        moscCallback.initialiseFields(clientId, "", "YOUR_SECRET_HERE", false,
                "merchant@payments.example", "merchantRef1", "bt",
                "09082013101105", mobile);

        moscCallback.processTransaction("123456", Double.parseDouble(amount),
                Double.parseDouble("675466"), "879209", "0356");
    }

    /**
     * Resets the POS through a newly created MosCallback rather than the one used by startProcess.
     */
    public void stopProcess() {
        moscCallback = new MosCallback(context);
        moscCallback.posReset();
    }

    public void setContext(Context context) {
        this.context = context;
        mosambeeActivity = new MosambeeActivity();
    }

    public void setActivity(Activity activity) {
        _activity = activity;
    }

    @Override
    public void onCommand(String command) {
        mosambeeActivity = new MosambeeActivity();
        mosambeeActivity.setCommand(command);
    }

    @Override
    public void onResult(ResultData data) {
        System.out.println();
        System.out.println("\n-----Result: " + data.getResult() +
                "\n-----Reason: " + data.getReason() +
                "\n-----Data: " + data.getTransactionData());
        data.getResult();
        mosambeeActivity = new MosambeeActivity();
        mosambeeActivity.setData(data);
        Log.d("Mosambee", "Transaction Response:::" + data.getTransactionData());
    }
}
