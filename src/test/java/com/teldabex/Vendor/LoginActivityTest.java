/*
 * Exercises the vendor login form with fixed details, reading each outcome from toasts, started
 * intents and the shared preferences through one Global on the test application. The success case
 * ticks stay signed in before submitting, then checks that the "Verify" flag, the user type, the
 * vendor token and the user name were all stored, that the home was started with exactly NEW_TASK
 * and CLEAR_TASK, and that the login screen is finishing.
 */
package com.teldabex.Vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldabex.Screens;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.LoginActivity;
import com.teldabex.Vendor.Activity.VendorHomeActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vendor login form. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Built on the same application the activity runs in, so it reads the same preference file the
     * form writes to.
     */
    private final Global global = new Global(RuntimeEnvironment.getApplication());

    /**
     * Fills both fields on a fresh form, submits and waits for dialogs, returning the screen so
     * its texts can be searched for an inline error.
     */
    private LoginActivity submit(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.edtVendorEmail, email);
        Screens.type(login, R.id.edtVendorPassword, password);
        Screens.click(login, R.id.txtVendorLogin);
        Screens.waitForDialogs();
        return login;
    }

    @Test
    public void rightDetailsStoreTheVendorTokenAndOpenTheHomeInAClearedTask() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.cbStaySignedIn).performClick();
        Screens.type(login, R.id.edtVendorEmail, "greenacres@example.com");
        Screens.type(login, R.id.edtVendorPassword, "farm123");
        Screens.click(login, R.id.txtVendorLogin);
        Screens.waitForDialogs();
        assertEquals("Signed in successfuly", Screens.lastToast());
        // Peeked rather than taken, so the intent stays queued when follow is called next; its
        // flags are read from this reference afterwards.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Screens.follow(VendorHomeActivity.class);
        // An equality test, not a bit test: any extra flag on the intent fails it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(login.isFinishing());
        assertEquals("vendor_user", global.getPrefString(AppConstant.LOGIN_USER_TYPE));
        assertNotEquals("", global.getPrefString(AppConstant.VENDOR_API_TOKEN));
        assertEquals("Green Acres Farm", global.getPrefString(AppConstant.USER_NAME));
        assertTrue(global.getPrefBoolean("Verify", false));
    }

    @Test
    public void emptyFieldsAndWrongDetailsAreRefused() {
        // Field errors show among the screen's texts, not as toasts, and a password of one space
        // counts as no password.
        assertTrue(Screens.texts(submit("", "farm123")).contains("Please enter email id"));
        assertTrue(Screens.texts(submit("greenacres@example.com", " ")).contains("Please enter password"));
        submit("greenacres@example.com", "wrong");
        assertEquals("Please enter correct login details", Screens.lastToast());
        // A customer's valid details are refused as well, so this form signs in vendor accounts
        // only.
        submit("alice@example.com", "alice123");
        assertEquals("Please enter correct login details", Screens.lastToast());
        // After all four refused attempts no screen was started and no vendor token was stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", global.getPrefString(AppConstant.VENDOR_API_TOKEN));
    }
}
