/*
 * Exercises the customer account screens: the login form's field checks and outcomes, the sign-up
 * form with its country picker, and the farm alerts of whoever is logged in. A successful login is
 * confirmed by the shared preferences read through Global, and a refused login by empty preference
 * values and no started screen. Sign-up and login are chained, so a newly registered customer's
 * profile and alerts are checked end to end. Field-level errors show as snackbars on the login
 * screen and as toasts on the sign-up screen, and the helpers read each from its own place.
 */
package com.teldabex.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldabex.Customer.Activity.Customer_HomeActivity;
import com.teldabex.Customer.Activity.FarmAlertActivity;
import com.teldabex.Customer.Activity.LoginCustomerActivity;
import com.teldabex.Customer.Activity.RegisterCustomerActivity;
import com.teldabex.Screens;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up, customer login, and the logged-in customer's farm alerts. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccountTest {

    private static LoginCustomerActivity loginScreen() {
        return Robolectric.buildActivity(LoginCustomerActivity.class).setup().get();
    }

    /**
     * Waits for the login progress dialog to close, so the caller sees the result toast, the
     * started screen or the stored preferences.
     */
    private static void submitLogin(LoginCustomerActivity login, String email, String password) {
        Screens.type(login, R.id.edtCustomerEmail, email);
        Screens.type(login, R.id.edtCustomerPassword, password);
        Screens.click(login, R.id.txtCustomerLogin);
        Screens.waitForDialogs();
    }

    /** The text of the newest snackbar under the view. */
    private static String snackbar(View view) {
        // Walks the tree depth-first and keeps the last snackbar text found, so a snackbar later
        // in view order replaces an earlier one. For example, with two texts "A" then "B" it
        // returns "B". It returns null when no snackbar is present.
        String last = view.getId() == R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = snackbar(((ViewGroup) view).getChildAt(i));
            // A non-null result from a child overrides what was found before it, which is what
            // makes the last one win.
            last = inner != null ? inner : last;
        }
        return last;
    }

    /**
     * Sign-up is reached through the login screen's link. The wait covers the dialog the
     * registration screen shows while it loads.
     */
    private static RegisterCustomerActivity signUpScreen() {
        Screens.click(loginScreen(), R.id.txtCreateNewAccount);
        RegisterCustomerActivity register = Screens.follow(RegisterCustomerActivity.class);
        Screens.waitForDialogs();
        return register;
    }

    /** Opens the country picker dialog. */
    private static Dialog picker(Activity register) {
        Screens.click(register, R.id.txtSelectCountry);
        // The picker is the most recently shown dialog at this point, so the latest-dialog lookup
        // returns it.
        return ShadowDialog.getLatestDialog();
    }

    private static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Country rows reuse the txtCategoryName id for their label. As in the catalogue tests,
        // the position must be a bound row or the holder lookup gives null.
        return ((TextView) row.findViewById(R.id.txtCategoryName)).getText().toString();
    }

    private static String signUpToast(Activity register) {
        Screens.click(register, R.id.txtSignUp);
        return Screens.lastToast();
    }

    @Test
    public void emptyFieldsAndWrongDetailsAreRefused() {
        LoginCustomerActivity login = loginScreen();
        Screens.click(login, R.id.txtCustomerLogin);
        // An empty email is refused before any request is made, with a snackbar rather than a
        // toast.
        assertEquals("Please enter email id", snackbar(login.getWindow().getDecorView()));
        Screens.type(login, R.id.edtCustomerEmail, "alice@example.com");
        Screens.click(login, R.id.txtCustomerLogin);
        assertEquals("Please enter password", snackbar(login.getWindow().getDecorView()));

        submitLogin(login, "alice@example.com", "wrong");
        assertEquals("Please enter correct login details", Screens.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // getPrefString gives "" for a key never written, so an empty token shows that no session
        // was stored.
        assertEquals("", new Global(login).getPrefString(AppConstant.USER_API_TOKEN));
    }

    @Test
    public void aProfileThatDoesNotParseStartsNoSession() {
        LoginCustomerActivity login = loginScreen();
        Screens.type(login, R.id.edtCustomerEmail, "carol@example.com");
        Screens.type(login, R.id.edtCustomerPassword, "carol123");
        Screens.click(login, R.id.txtCustomerLogin);
        // waitForDialogs would time out here, because the error alert stays showing. The loop
        // waits instead until the latest alert is no longer the progress dialog, meaning the error
        // has replaced it.
        Screens.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String error = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message must start with the app's error prefix and name the value that failed,
        // "balance".
        assertTrue(error, error.startsWith("Error occured") && error.contains("balance"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Because the profile failed to parse, no user type was written, so the app keeps no
        // session.
        assertEquals("", new Global(login).getPrefString(AppConstant.LOGIN_USER_TYPE));
    }

    @Test
    public void rightDetailsStoreTheProfileAndOpenTheHome() {
        LoginCustomerActivity login = loginScreen();
        // Ticking the stay-signed-in box before logging in is what the Verify check at the end
        // expects to find stored as true.
        login.findViewById(R.id.cbStaySignedIn).performClick();
        submitLogin(login, "bob@example.com", "bob123");
        Screens.follow(Customer_HomeActivity.class);
        // The login screen finishes itself once it has opened the home screen, so back cannot
        // return to it.
        assertTrue(login.isFinishing());
        Global global = new Global(login);
        assertTrue(global.getPrefBoolean("Verify", false));
        assertEquals("customer_user", global.getPrefString(AppConstant.LOGIN_USER_TYPE));
        assertEquals("Bob Smith", global.getPrefString(AppConstant.USER_NAME));
        assertEquals("Toronto", global.getPrefString(AppConstant.USER_CITY));
        assertFalse(global.getPrefString(AppConstant.USER_API_TOKEN).isEmpty());
    }

    @Test
    public void farmAlertsListTheLoggedInCustomersNotifications() {
        submitLogin(loginScreen(), "alice@example.com", "alice123");
        Screens.click(Screens.follow(Customer_HomeActivity.class), R.id.txtHomeNotification);
        FarmAlertActivity alerts = Screens.follow(FarmAlertActivity.class);
        Screens.waitForDialogs();
        String shows = Screens.texts(alerts);
        assertTrue(shows, shows.contains("Fresh Strawberries are in stock at Sunny Orchard | Fresh Strawberries $6.00"));
        assertTrue(shows, shows.contains("Organic Carrots are back at Green Acres Farm"));
        assertFalse(shows, shows.contains("Navel Oranges"));
    }

    @Test
    public void leavingAScreenWhileItLoadsTakesTheDialogAlong() {
        Screens.leaveWhileLoading(RegisterCustomerActivity.class, null);
        // The farm alerts screen needs a logged-in customer, so the login runs before it is left
        // while loading.
        submitLogin(loginScreen(), "alice@example.com", "alice123");
        Screens.leaveWhileLoading(FarmAlertActivity.class, null);
    }

    @Test
    public void signUpRegistersANewCustomerWhoCanLogInAndHasNoAlerts() {
        RegisterCustomerActivity register = signUpScreen();
        Dialog dialog = picker(register);
        RecyclerView countries = dialog.findViewById(R.id.rvCountryList);
        // The picker starts with the full list of 5 countries. The filter "uNi" matches
        // case-insensitively and leaves 2, with United States first.
        assertEquals(5, countries.getAdapter().getItemCount());
        ((TextView) dialog.findViewById(R.id.edtSearchCountry)).setText("uNi");
        // Idling runs any work the filter posted to the main thread before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, countries.getAdapter().getItemCount());
        assertEquals("United States", row(countries, 0));
        // Tapping row 1 picks the second match. The pick closes the dialog and writes the country
        // name into the form.
        assertTrue(countries.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertFalse(dialog.isShowing());
        assertEquals("United Kingdom", ((TextView) register.findViewById(R.id.txtSelectCountry)).getText().toString());

        // nanoTime makes the address unique per run, so the registration does not clash with
        // accounts left by earlier runs.
        String email = "new" + System.nanoTime() + "@example.com";
        Screens.type(register, R.id.edtNewUserFirstName, "Nina New");
        Screens.type(register, R.id.edtNewEmailAddress, email);
        Screens.type(register, R.id.edtNewPassword, "nina123");
        Screens.type(register, R.id.edtNewConfirmPassword, "nina123");
        Screens.click(register, R.id.txtSignUp);
        Screens.waitForDialogs();
        assertEquals("Registration successful, please log in", Screens.lastToast());

        // After a successful sign-up the app opens the login screen, which the new credentials are
        // then used on.
        submitLogin(Screens.follow(LoginCustomerActivity.class), email, "nina123");
        Customer_HomeActivity home = Screens.follow(Customer_HomeActivity.class);
        assertEquals("Nina New", new Global(home).getPrefString(AppConstant.USER_NAME));
        // The country is stored as its two-letter code, not the name shown in the form.
        assertEquals("GB", new Global(home).getPrefString(AppConstant.USER_COUNTRY));
        Screens.click(home, R.id.txtHomeNotification);
        FarmAlertActivity alerts = Screens.follow(FarmAlertActivity.class);
        Screens.waitForDialogs();
        // With no alerts, the empty-state view replaces the list.
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.lvNoRecordView).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.rvCustomerNotification).getVisibility());
    }

    @Test
    public void signUpFormChecksRunInOrder() {
        RegisterCustomerActivity register = signUpScreen();
        // The doubled space is part of the toast text as the app shows it.
        assertEquals("Please enter  name", signUpToast(register));
        Screens.type(register, R.id.edtNewUserFirstName, "Nina");
        assertEquals("Please enter email address", signUpToast(register));
        Screens.type(register, R.id.edtNewEmailAddress, "nina@example.com");
        assertEquals("Please select country", signUpToast(register));
        RecyclerView countries = picker(register).findViewById(R.id.rvCountryList);
        // Unfiltered, Canada sits at position 1 of the picker list.
        assertEquals("Canada", row(countries, 1));
        assertTrue(countries.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertEquals("Please enter password", signUpToast(register));
        Screens.type(register, R.id.edtNewPassword, "nina123");
        assertEquals("Please enter confirm password", signUpToast(register));
        Screens.type(register, R.id.edtNewConfirmPassword, "nina124");
        assertEquals("Password not match", signUpToast(register));
        Screens.type(register, R.id.edtNewConfirmPassword, "nina123");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every field is valid at this point, so going offline shows that the connection check
        // runs last, after all the form checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection", signUpToast(register));
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
