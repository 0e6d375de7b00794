/*
 * Opens one of eleven fixed external web pages in a WebView with JavaScript on. The page is chosen
 * by the int extra "item" (0 to 10) from the launching intent, and the toolbar title is set to
 * match. Page load errors show as a short toast, and the toolbar's up arrow closes the activity.
 */
package com.fenroza.service.activity.retailers;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenroza.service.R;

public class WebActivity extends AppCompatActivity {
    /**
     * Page selector read from the intent; values outside 0 to 10 load nothing and leave the
     * WebView blank.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The intent must carry extras; if it has extras but no "item" key, getInt returns 0 and
        // the first page opens.
        id = getIntent().getExtras().getInt("item");

        WebView webView = findViewById(R.id.webview);

        // A WebView runs no JavaScript by default; this turns it on so the pages' scripts run.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript


        // Setting a WebViewClient also keeps followed links inside this WebView rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request-based callback forwards to the older overload, so both paths show
                // the same toast with the error's description. It can also fire for failing
                // sub-resources, not only the main page.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });


        // Each check stands alone rather than as else-if, but the ids are exclusive, so at most
        // one page loads.
        if (id == 0) {
            toolbar.setTitle("CBI Bank");
            webView.loadUrl("https://www.centralbank.net.in/servlet/ibs.onlineAccountOpening.servlets.IBSOnlineACOpeningServlet?HandleID=NewUser");
        }
        if (id == 1) {
            toolbar.setTitle("ICICI Bank");
            webView.loadUrl("https://www.icicibank.com/Personal-Banking/account-deposit/personal-banking-accounts-deposits.page?");
        }
        if (id == 2) {
            toolbar.setTitle("Axis Bank");
            webView.loadUrl("https://www.axisbank.com/retail/accounts");
        }
        if (id == 3) {
            toolbar.setTitle("Kotak Bank");
            webView.loadUrl("https://www.kotak.com/811-savingsaccount-ZeroBalanceAccount/811/ahome2.action");
        }
        if (id == 4) {
            toolbar.setTitle("UBI Bank");
            webView.loadUrl("https://icmt.unionbankofindia.co.in/account/");
        }

        if (id == 5) {
            toolbar.setTitle("RBI Bank");
            webView.loadUrl("https://abacus.rblbank.com/rbl/DigiAqui/default/index.html");
        }

        if (id == 6) {
            toolbar.setTitle("IDFC Bank");
            webView.loadUrl("https://www.idfcbank.com/content/idfcsecure/en/AadharConsent.html");
        }

        if (id == 7) {
            toolbar.setTitle("Indusind Bank");
            webView.loadUrl("https://myaccount.indusind.com/SavingsAccount/index.aspx");
        }
        if (id == 8) {
            toolbar.setTitle("HDFC Bank");
            webView.loadUrl("https://apply.hdfcbank.com/SavingsAccount/Login");
        }

        if (id == 9) {
            toolbar.setTitle("IDBI Bank");
            webView.loadUrl("https://www.idbibank.in/onlinesavingaccount/default.aspx");
        }
        if (id == 10) {
            toolbar.setTitle("Andhra Bank");
            webView.loadUrl("https://customer.andhrabank.in/onlinesb/SBAcct.aspx");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; it finishes the activity rather than
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
