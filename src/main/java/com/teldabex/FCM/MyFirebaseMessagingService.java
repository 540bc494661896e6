/*
 * Handles Firebase Cloud Messaging events for both app roles. A refreshed token is posted to the
 * backend with the bearer token of whichever user type is stored. A data message has the JSON
 * string under its "data" key parsed and is turned into a notification. Payloads with "order_id"
 * take the vendor path; all others take the customer product path. Both builders raise a
 * notification counter kept through Global, use it as request code and notification ID, and open a
 * detail screen only when the stored login type matches, otherwise the login chooser.
 */
package com.teldabex.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.teldabex.Customer.Activity.ProductDetailsActivity;
import com.teldabex.Ui.Login_Selection_Activity;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.Vendor.Activity.OrderDetailsActivity;
import com.teldabex.farmersvendor.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Replaced with a new Global in each token or notification call, so it carries nothing from
     * one message to the next.
     */
    Global global;

    @Override
    public void onNewToken(String s) {
        Log.e("onNewToken", "Refreshed token: " + s);
        // Runs on every token refresh; the upload is skipped when no customer or vendor type is
        // stored.
        sendRegistrationToServer(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            try {
                // Only messages with a "data" key are handled, and its value must be a JSON object
                // string; a parse failure goes to the catch below and nothing is shown.
                if (remoteMessage.getData().get("data") != null) {
                    JSONObject jsonObjectData = new JSONObject(remoteMessage.getData().get("data"));

                    // Title and body come from the top-level message map beside "data", not from
                    // the parsed JSON, and may be null.
                    String bodyMessage = remoteMessage.getData().get("body");
                    String title = remoteMessage.getData().get("title");



                    Log.e("jsonObjectData", bodyMessage + "_11_" + title + "_22_" + jsonObjectData + "_");

                    // The presence of order_id alone picks the vendor path: data {"order_id":42}
                    // gives a vendor notification for order 42 even when product keys are also
                    // present.
                    if (jsonObjectData.has("order_id")) {
                        int orderId = jsonObjectData.getInt("order_id");
                        sendNotificationVendor(orderId, title, bodyMessage);
                    } else {

                        // Defaults cover keys that are absent or JSON null, since isNull is true
                        // for both; a payload without "price" shows a price of 0.
                        String category_name = "";
                        String url = "";
                        String name = "";
                        String image = "";

                        Integer intCategory_id = 0;
                        Integer intSubcategory_id = 0;
                        Integer intSubsubcategory_id = 0;
                        Integer intPrice = 0;

                        if (!jsonObjectData.isNull("image")) {
                            image = jsonObjectData.getString("image");
                        }
                        if (!jsonObjectData.isNull("category_name")) {
                            category_name = jsonObjectData.getString("category_name");
                        }
                        if (!jsonObjectData.isNull("category_id")) {
                            intCategory_id = jsonObjectData.getInt("category_id");
                        }
                        if (!jsonObjectData.isNull("subcategory_id")) {
                            intSubcategory_id = jsonObjectData.getInt("subcategory_id");
                        }
                        if (!jsonObjectData.isNull("subsubcategory_id")) {
                            intSubsubcategory_id = jsonObjectData.getInt("subsubcategory_id");
                        }
                        if (!jsonObjectData.isNull("price")) {
                            intPrice = jsonObjectData.getInt("price");
                        }
                        if (!jsonObjectData.isNull("name")) {
                            name = jsonObjectData.getString("name");
                        }
                        if (!jsonObjectData.isNull("url")) {
                            url = jsonObjectData.getString("url");
                        }

                        sendNotificationCustomer(image, intCategory_id, intSubcategory_id, intSubsubcategory_id, intPrice, url, name, category_name, title, bodyMessage);

                    }

                }
            } catch (Exception e) {
                // Any JSON or type error, such as a non-numeric order_id, drops the message after
                // printing the trace, with no notification posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the new token as "device_id" for whoever is logged in, with that user type's bearer
     * token; nothing is sent when nobody is.
     */
    private void sendRegistrationToServer(final String token) {
        global = new Global(MyFirebaseMessagingService.this);
        String userType = global.getPrefString(AppConstant.LOGIN_USER_TYPE);
        final String apiToken;
        // Only the two known user types lead to an upload; an empty or other value returns before
        // a request is built.
        if (userType.equals("customer_user")) {
            apiToken = global.getPrefString(AppConstant.USER_API_TOKEN);
        } else if (userType.equals("vendor_user")) {
            apiToken = global.getPrefString(AppConstant.VENDOR_API_TOKEN);
        } else {
            return;
        }
        // The endpoint is the backend base joined with ApiClient.DEVICE_TOKEN_URL; Volley delivers
        // the result on the main thread, and both success and failure are only logged.
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/api/" + ApiClient.DEVICE_TOKEN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("sendRegistration", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("sendRegistration", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as the form body of the POST, so the server receives
                // device_id and plateform as form fields.
                Map<String, String> params = new HashMap<>();
                params.put("device_id", token);
                params.put("plateform", "android");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // apiToken is final so this anonymous subclass can read it later, when Volley asks
                // for headers.
                headers.put("Authorization", "Bearer " + apiToken);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Queued on the shared AppController queue; the send is asynchronous, so this method
        // returns before the server answers.
        AppController.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotificationCustomer(String image, Integer categoryId, Integer subcategoryId, Integer subsubcategoryId,
                                          Integer intPrice, String url, String productName, String category_name, String title,
                                          String bodyMsg) {
        Log.e("Basiccc..", category_name + "_" + productName);

        global = new Global(MyFirebaseMessagingService.this);
        // The counter is raised and saved before the notification is built, so each message gets
        // its own number: with a stored count of 4, this one uses 5 and the next uses 6.
        int count = Global.getNotiCount(MyFirebaseMessagingService.this);
        ++count;
        Global.saveNotiCount(MyFirebaseMessagingService.this, count);
        Intent intent;
        Log.e("User_Type_Not", global.getPrefString(AppConstant.LOGIN_USER_TYPE) + "_");

        // Deep-links to the product only for a logged-in customer; any other stored type, vendor
        // included, opens the login chooser instead.
        if (global.getPrefString(AppConstant.LOGIN_USER_TYPE).equals("customer_user")) {

            intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("selectedOrderURL", url);
            intent.putExtra("intent_type", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, Login_Selection_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Distinct request codes keep earlier pending intents from being overwritten with this
        // message's extras; FLAG_ONE_SHOT lets each fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // In expanded view the category is the header and the message title is the summary line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setSummaryText(title);
        bigTextStyle.setBigContentTitle(category_name);

        // The same resource string is the channel id and the channel name on both notification
        // paths.
        String channelId = getString(R.string.topic_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The collapsed text is the product name, a space, the us_symbol string, then the price;
        // name "Apples" and price 3 give "Apples", a space, the symbol and "3".
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(title)
                        .setStyle(bigTextStyle)
                        .setContentText(productName + " " + getResources().getString(R.string.us_symbol) + intPrice)

                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id only updates its name, so running this for
            // every notification is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.topic_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The counter is read back to serve as the notification ID; distinct IDs stack
        // notifications rather than replacing the previous one.
        notificationManager.notify(Global.getNotiCount(MyFirebaseMessagingService.this) /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Vendor counterpart of the customer builder, with the same counter, channel and sound. It
     * opens OrderDetailsActivity with the order id when the stored type is vendor_user, and
     * otherwise the login chooser. Its text is bodyMsg, and app_name is used as both the header
     * and the summary of the expanded view.
     */
    private void sendNotificationVendor(Integer orderId, String title, String bodyMsg) {
        global = new Global(MyFirebaseMessagingService.this);
        int count = Global.getNotiCount(MyFirebaseMessagingService.this);
        ++count;
        Global.saveNotiCount(MyFirebaseMessagingService.this, count);
        Intent intent;
        Log.e("User_Type_Not", global.getPrefString(AppConstant.LOGIN_USER_TYPE) + "_");

        if (global.getPrefString(AppConstant.LOGIN_USER_TYPE).equals("vendor_user")) {

            intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("intent_type", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {

            intent = new Intent(this, Login_Selection_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Shares the counter with the customer path, so vendor and customer notifications never
        // reuse a request code between them.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setSummaryText(getString(R.string.app_name));
        bigTextStyle.setBigContentTitle(getString(R.string.app_name));

        String channelId = getString(R.string.topic_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(title)
                        .setStyle(bigTextStyle)
                        .setContentText(bodyMsg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.topic_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // As on the customer path, the counter just saved becomes the ID, so this notification is
        // added beside earlier ones.
        notificationManager.notify(Global.getNotiCount(MyFirebaseMessagingService.this) /* ID of notification */, notificationBuilder.build());

    }
}
