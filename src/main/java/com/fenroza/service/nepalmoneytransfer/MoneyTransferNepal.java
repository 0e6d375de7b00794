/*
 * Activity that hosts a multi-step transfer flow in one frame, swapping fragments and the toolbar
 * title through static helpers that fragments can call. onCreate must run first because it creates
 * the handler, finds the title view and resets the shared transferData map that the steps read and
 * write. loadFragment posts each swap to the handler, and the back button finishes the activity
 * once only the first step remains.
 */
package com.fenroza.service.nepalmoneytransfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenroza.service.R;

import java.util.HashMap;

public class MoneyTransferNepal extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static state is shared with the fragments; onCreate replaces transferData with an empty map,
     * so entries from an earlier run are dropped.
     */
    public static HashMap<String, String> transferData;
    public static TextView toolbarTitle;
    public static int fram;
    public static Handler mHandler;
    /**
     * A FragmentTransaction can be committed only once, so each loadFragment call needs a
     * transaction that has not been committed yet.
     */
    static FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_india_to_nepal_money_transfer);

        mHandler = new Handler();
        transferData = new HashMap<>();

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Only stores the container id; loadFragment uses R.id.frame directly rather than reading
        // this field.
        fram = R.id.frame;
        toolbarTitle = findViewById(R.id.title);
        loadFragment(fragmentTransaction, new NepalTransferRemitterDetails(), "RemitterDetails", "MONEY TRANSFER (INDO-NEPAL)");

        findViewById(R.id.bck_ly).setOnClickListener(this);
    }

    public static void loadFragment(final FragmentTransaction fragmentTransaction, final Fragment fragment, final String tag, final String toolbarTitleString) {
        // Posting to mHandler defers the swap and the title change until the current message
        // finishes, so both happen together on the main thread.
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment, tag);
                // The first fragment also goes on the back stack, so a count of one in
                // onBackPressed means the first step is showing.
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                // Unlike commit(), this does not throw if the activity state is already saved, but
                // the change can then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
                toolbarTitle.setText(toolbarTitleString);
            }
        };

        mHandler.post(pendingRunnable);
    }

    /**
     * Same behaviour as loadFragment; there is no extra logic here.
     */
    public static void nextFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String tag, String toolbarTitleString) {
        loadFragment(fragmentTransaction, fragment, tag, toolbarTitleString);
    }

    @Override
    public void onBackPressed() {
        // Finishing here instead of popping avoids leaving an empty frame under the toolbar.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bck_ly:
                onBackPressed();
                break;
        }
    }
}
