/*
 * Tests the launcher's routing by writing the stored login into the shared preferences through
 * Global, starting SplashActivity and advancing the main looper's clock by hand. Each routing case
 * idles one second and asserts nothing has started, then idles one more second and reads the
 * started intent, so routing early or not at all both fail. An empty stored type leads to the
 * chooser whether or not the "Verify" flag is set, and an unrecognised type starts nothing.
 */
package com.teldabex.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teldabex.Customer.Activity.Customer_HomeActivity;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.VendorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher routes after its two delays by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns the class name of the activity started after two seconds, or null when none was
     * started; with verify false the flag is left unset rather than written as false.
     */
    private String routeWith(boolean verify, String userType) {
        Global global = new Global(RuntimeEnvironment.getApplication());
        if (verify) {
            global.setPrefBoolean("Verify", true);
        }
        global.setPrefString(AppConstant.LOGIN_USER_TYPE, userType);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // peek leaves any queued intent in place, so the get two lines down would still see an
        // intent started too early.
        assertNull("routes only after both delays", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void nothingStoredOpensTheChooser() {
        assertEquals(Login_Selection_Activity.class.getName(), routeWith(false, ""));
    }

    @Test
    public void storedCustomerOpensCustomerHome() {
        assertEquals(Customer_HomeActivity.class.getName(), routeWith(true, "customer_user"));
    }

    @Test
    public void storedVendorOpensVendorHome() {
        assertEquals(VendorHomeActivity.class.getName(), routeWith(true, "vendor_user"));
    }

    @Test
    public void staySignedInWithEmptyTypeOpensTheChooser() {
        assertEquals(Login_Selection_Activity.class.getName(), routeWith(true, ""));
    }

    @Test
    public void backWithinTheDelayRoutesNowhere() {
        Global global = new Global(RuntimeEnvironment.getApplication());
        global.setPrefBoolean("Verify", true);
        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "customer_user");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed one second in and the activity is then paused, stopped and destroyed;
        // idling two more seconds carries the clock past both delays, and still nothing may be
        // started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void unknownStoredTypeStaysOnTheSplash() {
        assertNull(routeWith(true, "guest"));
    }
}
