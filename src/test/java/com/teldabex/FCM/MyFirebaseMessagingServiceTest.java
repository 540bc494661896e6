/*
 * Feeds push messages straight into the messaging service and reads back the notifications it
 * posts through the shadow NotificationManager. The tap intent of each notification is checked
 * against the user type stored in preferences. Product messages open product details only for a
 * customer, order messages open order details only for a vendor, and every other combination opens
 * the login chooser. Notification ids follow a counter kept by Global, which increases only when a
 * notification is posted. The token test listens on the app's Volley queue to see whether
 * onNewToken sends anything.
 */
package com.teldabex.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.RemoteMessage;
import com.teldabex.Customer.Activity.LoginCustomerActivity;
import com.teldabex.Customer.Activity.ProductDetailsActivity;
import com.teldabex.Screens;
import com.teldabex.Ui.Login_Selection_Activity;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.OrderDetailsActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Push messages become notifications whose taps open the right screen; a new token reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static final String URL = "https://backend.example/product/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Global is built on the same application as the service, so preferences written here are the
     * ones the service reads.
     */
    private final Global global = new Global(app);
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the service a message as the push service sends it; data null leaves "data" out. */
    private void receive(String data) {
        // Keys go in as a flat map, the way the push service delivers them. Leaving "data" out
        // tests the no-payload path.
        Map<String, String> message = new HashMap<String, String>();
        if (data != null) {
            message.put("data", data);
        }
        message.put("title", "Fresh today");
        message.put("body", "Just in");
        service.onMessageReceived(new RemoteMessage(message));
    }

    /** The intent a tap on notification id starts. */
    private Intent tap(int id) {
        // Looks up the notification by its id. A missing id fails with the id in the message,
        // before the PendingIntent's saved intent is unwrapped.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull("notification " + id, notification);
        assertEquals("Fresh today", notification.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private void loginCustomer() {
        LoginCustomerActivity login = Robolectric.buildActivity(LoginCustomerActivity.class).setup().get();
        Screens.type(login, R.id.edtCustomerEmail, "bob@example.com");
        Screens.type(login, R.id.edtCustomerPassword, "bob123");
        Screens.click(login, R.id.txtCustomerLogin);
        Screens.waitForDialogs();
        assertEquals("customer_user", global.getPrefString(AppConstant.LOGIN_USER_TYPE));
    }

    @Test
    public void productMessageOpensTheProductForACustomerElseTheChooser() {
        // With the counter set to 4, the next two messages are posted as ids 5 and 6 and the one
        // after as 7. This is why the taps below use those numbers.
        Global.saveNotiCount(app, 4);
        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "customer_user");
        receive("{\"url\":\"" + URL + "3\",\"name\":\"Tomato\",\"price\":40}");
        receive("{\"url\":\"" + URL + "4\"}");
        Intent intent = tap(5);
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL + "3", intent.getStringExtra("selectedOrderURL"));
        assertEquals("notification", intent.getStringExtra("intent_type"));
        assertEquals(URL + "4", tap(6).getStringExtra("selectedOrderURL"));

        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "vendor_user");
        receive("{\"url\":\"" + URL + "3\"}");
        // A product message for a vendor opens the chooser instead of product details.
        assertEquals(Login_Selection_Activity.class.getName(), tap(7).getComponent().getClassName());
    }

    @Test
    public void orderMessageOpensTheOrderForAVendorElseTheChooser() {
        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "vendor_user");
        // The counter is not set in this test, so it starts from 0 and the messages get ids 1, 2
        // and 3. An extra url key does not stop an order message from opening the order.
        receive("{\"order_id\":12,\"url\":\"" + URL + "3\"}");
        receive("{\"order_id\":13}");
        Intent intent = tap(1);
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("order_id", 0));
        assertEquals("notification", intent.getStringExtra("intent_type"));
        assertEquals(13, tap(2).getIntExtra("order_id", 0));

        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "customer_user");
        receive("{\"order_id\":12}");
        assertEquals(Login_Selection_Activity.class.getName(), tap(3).getComponent().getClassName());
    }

    @Test
    public void messageWithoutDataOrWithBrokenJsonPostsNothing() {
        global.setPrefString(AppConstant.LOGIN_USER_TYPE, "customer_user");
        receive(null);
        // Neither a missing payload nor truncated JSON posts anything, and the counter stays 0.
        receive("{\"url\":");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        assertEquals(0, Global.getNotiCount(app));
    }

    @Test
    public void newTokenReachesTheBackendForTheLoggedInCustomerOnly() {
        final List<Integer> events = new CopyOnWriteArrayList<Integer>();
        // Records every event the queue reports, so the test can tell whether any request was made
        // at all.
        AppController.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> events.add(event));
        service.onNewToken("token-nobody");
        // With nobody logged in, the event list is still empty right after onNewToken returns, so
        // nothing was queued.
        assertTrue("nothing is sent when nobody is logged in", events.isEmpty());

        loginCustomer();
        service.onNewToken("token-bob");
        // Waits until the token request has fully finished before the second login reads the
        // profile back.
        Screens.waitFor(() -> events.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
        loginCustomer();
        // After a fresh login, the stored device id is the new token.
        assertEquals("token-bob", global.getPrefString(AppConstant.USER_DEVICEID));
    }
}
