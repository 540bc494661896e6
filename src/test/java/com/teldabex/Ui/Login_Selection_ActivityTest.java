/*
 * Drives the login chooser under Robolectric and keeps one chooser instance across both taps, so
 * the second tap checks that picking Vendor after Customer moves the highlight rather than leaving
 * both buttons lit. Backgrounds are compared through Robolectric's drawable shadow, which records
 * the resource id each drawable was created from, and text colours are compared with the resolved
 * colour values.
 */
package com.teldabex.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.teldabex.Customer.Activity.LoginCustomerActivity;
import com.teldabex.Screens;
import com.teldabex.Vendor.Activity.LoginActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chooser opens the picked login screen and highlights the picked button. */
@RunWith(RobolectricTestRunner.class)
public class Login_Selection_ActivityTest {

    /**
     * Checks both buttons at once: the picked one must have the selected background and white
     * text, and the other the unselected background and black text, so a tap that restyles only
     * its own button fails.
     */
    private static void assertPicked(TextView picked, TextView other) {
        assertEquals(R.drawable.bg_button_selected, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertEquals(picked.getResources().getColor(R.color.white), picked.getCurrentTextColor());
        assertEquals(R.drawable.bg_button_unselected, shadowOf(other.getBackground()).getCreatedFromResId());
        assertEquals(other.getResources().getColor(R.color.black), other.getCurrentTextColor());
    }

    @Test
    public void eachButtonOpensItsLoginAndIsHighlighted() {
        Login_Selection_Activity chooser = Robolectric.buildActivity(Login_Selection_Activity.class).setup().get();
        TextView customer = chooser.findViewById(R.id.tvSelectedCustomer);
        TextView vendor = chooser.findViewById(R.id.tvSelectedVendor);

        Screens.click(chooser, R.id.tvSelectedCustomer);
        Screens.follow(LoginCustomerActivity.class);
        assertPicked(customer, vendor);

        // Back from the login screen returns here; the user then picks Vendor.
        Screens.click(chooser, R.id.tvSelectedVendor);
        Screens.follow(LoginActivity.class);
        assertPicked(vendor, customer);
    }
}
