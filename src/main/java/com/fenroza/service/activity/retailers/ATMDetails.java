/*
 * Shows the details of one micro ATM transaction and lets the user share a screenshot of them.
 * onCreate sets up the toolbar, fills the views from the record passed in the launching intent,
 * and wires the dispute button. That button captures rootLayout as a bitmap, stores it as a JPEG
 * in the app's screenshot directory and hands it to a share chooser through a FileProvider URI.
 */
package com.fenroza.service.activity.retailers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.models.MicroATMHistory;
import com.fenroza.service.utils.ScreenshotType;
import com.fenroza.service.utils.ScreenshotUtils;

import java.io.File;

public class ATMDetails extends NewBaseActivity {

    /**
     * Root of the layout; its bitmap is what gets captured and shared.
     */
    LinearLayout rootLayout;
    Button btnDispute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_t_m_details);
        rootLayout = findViewById(R.id.rootLayout);
        btnDispute = findViewById(R.id.btnDispute);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        // init runs before the button listener is set, so the views are filled before a screenshot
        // can be taken.
        init();

        btnDispute.setOnClickListener(view -> {
            takeScreenshot(ScreenshotType.CUSTOM);
        });
    }


    public void init() {
        // The record arrives under the key "atm" as a Serializable; if it is absent, every view
        // keeps its layout text.
        MicroATMHistory.DATum microATMHistory = (MicroATMHistory.DATum) getIntent().getSerializableExtra("atm");


        if (microATMHistory != null) {
            ((TextView) findViewById(R.id.card_num)).setText(microATMHistory.getCardno());
            ((TextView) findViewById(R.id.agent_txn)).setText(microATMHistory.getAgentTxnid());
            ((TextView) findViewById(R.id.user_name)).setText(microATMHistory.getUsername());
            ((TextView) findViewById(R.id.amount)).setText(microATMHistory.getAmount());
            ((TextView) findViewById(R.id.batch)).setText(microATMHistory.getBatchNo());
            ((TextView) findViewById(R.id.invoice)).setText(microATMHistory.getInvoiceNumber());
            ((TextView) findViewById(R.id.hitachi)).setText(microATMHistory.getHitachiResCode());
            ((TextView) findViewById(R.id.resp_code)).setText(microATMHistory.getRespCode());
            ((TextView) findViewById(R.id.rrn)).setText(microATMHistory.getRrn());
            ((TextView) findViewById(R.id.trans_date)).setText(microATMHistory.getTransactionDate());
            ((TextView) findViewById(R.id.txn_type)).setText(microATMHistory.getTxnType());
            ((TextView) findViewById(R.id.remark)).setText(microATMHistory.getRemark());
            ((TextView) findViewById(R.id.txtAmount)).setText(microATMHistory.getAmount());
            ((TextView) findViewById(R.id.status)).setText(microATMHistory.getMsg());
            ((TextView) findViewById(R.id.settlement_status)).setText(microATMHistory.getSettlementStatus());
            ((TextView) findViewById(R.id.settlement_date)).setText(microATMHistory.getSettlementDate());

            // Device type code "1" shows Micro ATM and "2" shows QPOS; any other code leaves the
            // label as laid out.
            if (microATMHistory.getDeviceType().equalsIgnoreCase("1")) {
                ((TextView) findViewById(R.id.device_type)).setText("Micro ATM");
            } else if (microATMHistory.getDeviceType().equalsIgnoreCase("2")) {
                ((TextView) findViewById(R.id.device_type)).setText("QPOS");
            }

            // The status label shows getMsg, but its color follows getStatus: green for SUCCESS in
            // any letter case, a red-orange for anything else.
            if (microATMHistory.getStatus().equalsIgnoreCase("SUCCESS")) {
                ((TextView) findViewById(R.id.status)).setTextColor(Color.parseColor("#008000"));
            } else {
                ((TextView) findViewById(R.id.status)).setTextColor(Color.parseColor("#D63604"));
            }
        }

    }


    /**
     * Both types capture the whole rootLayout; if no bitmap results, nothing is stored or shared.
     */
    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap bitmap = null;
        switch (screenshotType) {
            case FULL:
                bitmap = ScreenshotUtils.getScreenShot(rootLayout);
                break;
            case CUSTOM:
                //Method which will return Bitmap of rootLayout.
                bitmap = ScreenshotUtils.getScreenShot(rootLayout);
                break;
        }

        if (bitmap != null) {
            //Save bitmap
            File mainDirectoryName = ScreenshotUtils.getMainDirectoryName(this);
            // The name is built only from the type, so every capture of the same type reuses one
            // fixed file name.
            String fileName = "screenshot" + screenshotType + ".jpg";
            File path = ScreenshotUtils.store(bitmap, fileName, mainDirectoryName);
            shareScreenshot(path);
        }

    }

    /**
     * Sends the stored JPEG to an app picked from a chooser. The authority is the package name
     * plus ".fileprovider" and must match a FileProvider declared for the app whose paths cover
     * the stored file.
     */
    private void shareScreenshot(File path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // The stored file is passed as a content URI of the app's FileProvider, readable by the
        // chosen app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", path);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

}
