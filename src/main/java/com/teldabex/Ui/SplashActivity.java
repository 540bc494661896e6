/*
 * Launch screen that waits, then routes by stored login state. Without the "Verify" flag it opens
 * the login chooser. With the flag, an empty user type opens the chooser, and "vendor_user" or
 * "customer_user", in any letter case, opens the matching home screen. The wait uses two nested
 * postDelayed steps on one Handler, and onDestroy clears both.
 */
package com.teldabex.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.teldabex.Customer.Activity.Customer_HomeActivity;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.VendorHomeActivity;
import com.teldabex.farmersvendor.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Milliseconds, applied once by each of the two nested delays, so 1000 gives about 2000 ms
     * before routing.
     */
    int SPLASH_TIME_OUT = 1000;
    public static String EXCEPTION_MESS;
    Global global;
    /**
     * Created on the main thread, so both delayed steps run there and may start activities.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        global = new Global(this);
        StartActivityFunction();
    }

    private void StartActivityFunction() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("User_Type",global.getPrefString(AppConstant.LOGIN_USER_TYPE)+"_");


                    // Second delay, posted from inside the first; the routing only runs after both
                    // timeouts have passed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (global.getPrefBoolean("Verify", false)) {
                                // A stored type matching none of the three cases leaves the splash
                                // on screen without navigating.
                                if (global.getPrefString(AppConstant.LOGIN_USER_TYPE).isEmpty()){

                                    Intent intent = new Intent(SplashActivity.this, Login_Selection_Activity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    // Each route finishes the splash so pressing back does not
                                    // return to it.
                                    finish();




                                }else if (global.getPrefString(AppConstant.LOGIN_USER_TYPE).equalsIgnoreCase("vendor_user")){

                                    Intent intent = new Intent(SplashActivity.this, VendorHomeActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    finish();



                                }else if (global.getPrefString(AppConstant.LOGIN_USER_TYPE).equalsIgnoreCase("customer_user")){

                                    Intent intent = new Intent(SplashActivity.this, Customer_HomeActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    finish();



                                }


                            } else {

                                Intent intent = new Intent(SplashActivity.this, Login_Selection_Activity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                finish();

                            }
                        }
                    }, SPLASH_TIME_OUT);

                } catch (Exception e) {
                    // Covers only the code in the outer step; an error thrown inside the inner
                    // delayed step is not caught here.
                    Log.e(EXCEPTION_MESS, "Exception in Splash");
                }


            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before it routes drops both delayed steps.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
