/*
 * Shows a web page, whose URL comes in the launching intent, inside a WebView and covers each page
 * load with a "Loading.." dialog that the user cannot dismiss. onCreate reads the extras, builds
 * the toolbar, configures the WebView and attaches a client that shows the dialog when a page
 * starts and hides it when the page finishes, then loads the URL. The Back action depends on
 * intent_type: "regular" returns to the previous screen, and any other value restarts the customer
 * home screen in a fresh task.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.farmersvendor.R;

public class ProductDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    Global global;
    ProgressDialog progressDialog;
    WebView wvProductDetails;

    /**
     * Both start as empty strings so they keep a value when the intent carries no extras; a bundle
     * that lacks one of the keys gives null from getString instead.
     */
    String intent_type = "", selectedOrderURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);
        global = new Global(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                selectedOrderURL = bundle.getString("selectedOrderURL");
                intent_type = bundle.getString("intent_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("1", selectedOrderURL + "_");
        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();

        // The dialog is shown before the WebView is set up so the first load is covered, and
        // setCancelable(false) keeps it up until onPageFinished dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Loading..");

        wvProductDetails = (WebView) findViewById(R.id.wvProductDetails);
        wvProductDetails.setClickable(true);
        wvProductDetails.setFocusableInTouchMode(true);
        WebSettings webSettings = wvProductDetails.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A scale of 1 combined with a wide viewport opens the page zoomed out to its full width,
        // and the built-in zoom controls let the user enlarge it.
        wvProductDetails.setInitialScale(1);
        wvProductDetails.getSettings().setJavaScriptEnabled(true);
        wvProductDetails.getSettings().setUseWideViewPort(true);
        wvProductDetails.getSettings().setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        wvProductDetails.requestFocus();
        wvProductDetails.requestFocusFromTouch();

        wvProductDetails.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is shown again only if it is hidden, because shouldOverrideUrlLoading
                // may already have shown it for this navigation.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            // Links are only followed when no page load is already in progress
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MyCurrentUrl", url);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    view.loadUrl(url);
                }

                // Returning true means the WebView does not navigate by itself, so the loadUrl
                // above is the only thing that loads the new page.
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
        // The first load starts here, with the dialog already on screen; an empty URL is passed
        // through unchanged.
        wvProductDetails.loadUrl(selectedOrderURL);

    }

    private void initComponents() {

    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.home_products_details).trim());

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow goes through onBackPressed so that it gets the same intent_type
            // handling as the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ProductListActivity sends "regular", so this screen simply closes back to the list. Any
        // other value starts the home screen with NEW_TASK and CLEAR_TASK, which empties the back
        // stack so home becomes the only screen.
        if (intent_type.equalsIgnoreCase("regular")) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(ProductDetailsActivity.this, Customer_HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }
}
