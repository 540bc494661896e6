package com.teldabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.teldabex.Customer.Activity.Customer_HomeActivity;
import com.teldabex.Customer.Activity.LoginCustomerActivity;
import com.teldabex.Ui.Login_Selection_Activity;
import com.teldabex.Ui.SplashActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): launches the launcher SplashActivity under Robolectric, with the
 * backend stand-in up, and prints each screen reached and its texts. Given -Demail and -Dpassword
 * it goes on as a customer: the chooser, the login form, and the home screen's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        print(Robolectric.buildActivity(SplashActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Login_Selection_Activity chooser = Screens.follow(Login_Selection_Activity.class);
        print(chooser);

        String email = System.getProperty("email");
        if (email == null) {
            return;
        }
        Screens.click(chooser, R.id.tvSelectedCustomer);
        LoginCustomerActivity login = Screens.follow(LoginCustomerActivity.class);
        Screens.type(login, R.id.edtCustomerEmail, email);
        Screens.type(login, R.id.edtCustomerPassword, System.getProperty("password", ""));
        print(login);
        Screens.click(login, R.id.txtCustomerLogin);
        Screens.waitForDialogs();
        System.out.println("toast: " + Screens.lastToast());
        Customer_HomeActivity home = Screens.follow(Customer_HomeActivity.class);
        Screens.waitForDialogs();
        print(home);
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("  shows: " + Screens.texts(screen));
    }
}
