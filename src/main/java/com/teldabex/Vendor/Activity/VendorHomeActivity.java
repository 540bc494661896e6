/*
 * Vendor start screen with three text views, each opening a screen: products, orders and the
 * new-product form. openOnClick links one view id to one Activity class and adds a forward slide,
 * so a new destination needs only one more call.
 */
package com.teldabex.Vendor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldabex.Utils.Tools;
import com.teldabex.farmersvendor.R;

/**
 * The vendor's start screen: leads to the vendor's products, orders and the new-product form.
 */
public class VendorHomeActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_home);
        Tools.systemBarLolipop(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.vendor_home));
        // No up arrow is enabled. After login this screen is the root of its task.
        setSupportActionBar(toolbar);

        openOnClick(R.id.txtVendorMyProduct, VendorProductsActivity.class);
        openOnClick(R.id.txtVendorMyOrder, VendorOrderListActivity.class);
        openOnClick(R.id.txtVendorNewProduct, UploadNewProductActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. Each click starts a new instance
     * of that Activity.
     */
    private void openOnClick(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VendorHomeActivity.this, screen));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
