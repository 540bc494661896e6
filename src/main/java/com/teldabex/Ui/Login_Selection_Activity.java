/*
 * Chooser screen for customer or vendor login. The toolbar and both labels are looked up first,
 * then each label gets a click listener. A tap highlights the tapped label, restores the other to
 * the unselected look, and opens the matching login screen with a right-to-left slide.
 */
package com.teldabex.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teldabex.Customer.Activity.LoginCustomerActivity;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.LoginActivity;
import com.teldabex.farmersvendor.R;

public class Login_Selection_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView tvtoolbartitle, tvSelectedCustomer, tvSelectedVendor;
    Global global;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selection);

        // Must run before the listeners are attached, because the listeners use the fields these
        // calls fill.
        initToolbar();
        initComponets();

        tvSelectedCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The highlight is applied before navigating, so the last choice is still marked
                // if the user returns here.
                tvSelectedCustomer.setTextColor(getResources().getColor(R.color.white));
                tvSelectedCustomer.setBackground(getResources().getDrawable(R.drawable.bg_button_selected));
                tvSelectedVendor.setTextColor(getResources().getColor(R.color.black));
                tvSelectedVendor.setBackground(getResources().getDrawable(R.drawable.bg_button_unselected));

                nextScreenCustomer();
            }
        });
        tvSelectedVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvSelectedVendor.setTextColor(getResources().getColor(R.color.white));
                tvSelectedVendor.setBackground(getResources().getDrawable(R.drawable.bg_button_selected));
                tvSelectedCustomer.setTextColor(getResources().getColor(R.color.black));
                tvSelectedCustomer.setBackground(getResources().getDrawable(R.drawable.bg_button_unselected));

                nextScreen();
            }
        });

    }

    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No up arrow: this screen is entered from the splash or from a notification, with nothing
        // above it to return to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvtoolbartitle.setText(getResources().getString(R.string.login_type));
    }

    private void initComponets() {

        tvSelectedCustomer = (TextView) findViewById(R.id.tvSelectedCustomer);
        tvSelectedVendor = (TextView) findViewById(R.id.tvSelectedVendor);
    }

    /**
     * Vendor login; the customer label uses nextScreenCustomer instead.
     */
    private void nextScreen() {
        Intent intent = new Intent(Login_Selection_Activity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void nextScreenCustomer() {

        Intent intent = new Intent(Login_Selection_Activity.this, LoginCustomerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
