/*
 * Shows the signed-in customer's notifications as a list. onCreate sets up the toolbar and list,
 * subscribes to a messaging topic and, if a network is present, sends one authenticated GET
 * through the shared Volley queue. The response listener turns each entry of "data" into a
 * ClientNotificationModel, appends it to the activity's list and binds that list to a
 * FarmAlertAdapter. If nothing is parsed or "success" is not 1, it shows the empty view instead.
 * The request is tagged with the activity, so onDestroy can cancel it and dismiss the progress
 * dialog.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldabex.Customer.Adapter.FarmAlertAdapter;
import com.teldabex.Customer.Model.ClientNotificationModel;
import com.teldabex.Customer.Model.News;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.farmersvendor.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmAlertActivity extends AppCompatActivity {
    Toolbar toolbar;
    Global global;
    ImageView image_home;

    RecyclerView rvCustomerNotification;
    FarmAlertAdapter farmAlertAdapter;
    ProgressDialog progressDialog;
    List<News> contacts;
    LinearLayout lvNoRecordView;
    /**
     * Filled only by the response listener and handed to the adapter; each parsed response appends
     * to it without clearing it first.
     */
    ArrayList<ClientNotificationModel> clientNotificationModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmalert);
        global = new Global(this);
        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();
        // The topic subscription runs whether or not a network is available.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_name));

        // Without a network no request is sent and neither the list nor the empty view is toggled;
        // the user only sees the toast.
        if (global.isNetworkAvailable()) {
            farmAlertAsync();
        } else {
            Toast.makeText(FarmAlertActivity.this, "No Network Available", Toast.LENGTH_SHORT).show();
        }

    }

    private void initComponents() {
        rvCustomerNotification = (RecyclerView) findViewById(R.id.rvCustomerNotification);
        rvCustomerNotification.setLayoutManager(new LinearLayoutManager(FarmAlertActivity.this));
        // Tells RecyclerView that changes to the items do not change the view's own size.
        rvCustomerNotification.setHasFixedSize(true);
        image_home = (ImageView) findViewById(R.id.image_home);
        lvNoRecordView = (LinearLayout) findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        mTitle.setText(getResources().getString(R.string.home_notification).trim());
        setSupportActionBar(toolbar);
        // The Up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void farmAlertAsync() {
        // Not cancelable, so the dialog stays up until the response or error listener, or
        // onDestroy, dismisses it.
        progressDialog = new ProgressDialog(FarmAlertActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Loading..");
        RequestQueue queue = AppController.getInstance(FarmAlertActivity.this).getRequestQueue();

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NetworkError covers a missing connection; any other failure, such as a server
                // error or timeout, is shown as the error's own text.
                if (error instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error.toString());
                }
            }
        };
        // The endpoint is a fixed base address with the notification path constant appended.
        final String savedata = "https://backend.example/api/" + ApiClient.CUSTOMER_NOTIFICATION_URL;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                int success;
                Log.e("The resonse", response.toString() + "_");

                try {

                    // getInt throws JSONException if "success" is absent or not a number, which
                    // skips all view updates and lands in the catch below.
                    success = response.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // An empty array skips the loop, leaves the list empty and so falls into
                        // the empty-view branch below.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // "body" and "title" are required: if one is missing, the
                                // JSONException ends the whole parse, and models already appended
                                // stay in the list but are never bound to an adapter.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ClientNotificationModel clientNotificationModel = new ClientNotificationModel();
                                clientNotificationModel.setBody(jsonObject.getString("body"));
                                clientNotificationModel.setTitle(jsonObject.getString("title"));
                                // Entries without a "data" object still get every field set, blank
                                // strings and zero ids, so the adapter receives a fully filled
                                // model.
                                if (jsonObject.has("data")) {
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                    clientNotificationModel.setName(jsonObjectData.getString("name"));
                                    clientNotificationModel.setPrice(jsonObjectData.getString("price"));
                                    clientNotificationModel.setImage(jsonObjectData.getString("image"));
                                    clientNotificationModel.setUrl(jsonObjectData.getString("url"));
                                    clientNotificationModel.setCategory_id(jsonObjectData.getInt("category_id"));
                                    clientNotificationModel.setSubcategory_id(jsonObjectData.getInt("subcategory_id"));

                                    // isNull is true both for an explicit JSON null and for a
                                    // missing key, so neither case reaches getInt; the setter is
                                    // simply skipped.
                                    if (jsonObjectData.isNull("subsubcategory_id")) {

                                    } else {
                                        clientNotificationModel.setSubsubcategory_id(jsonObjectData.getInt("subsubcategory_id"));
                                    }
                                } else {
                                    clientNotificationModel.setName("");
                                    clientNotificationModel.setPrice("");
                                    clientNotificationModel.setImage("");
                                    clientNotificationModel.setUrl("");
                                    clientNotificationModel.setCategory_id(0);
                                    clientNotificationModel.setSubcategory_id(0);
                                    clientNotificationModel.setSubsubcategory_id(0);
                                }
                                clientNotificationModelArrayList.add(clientNotificationModel);
                            }
                        }

                        // Example: two parsed entries give a list size of 2, so the empty view is
                        // hidden and a new adapter is built over the list and attached.
                        if (clientNotificationModelArrayList.size() > 0) {
                            lvNoRecordView.setVisibility(View.GONE);
                            rvCustomerNotification.setVisibility(View.VISIBLE);
                            farmAlertAdapter = new FarmAlertAdapter(FarmAlertActivity.this, clientNotificationModelArrayList);
                            rvCustomerNotification.setAdapter(farmAlertAdapter);
                            farmAlertAdapter.notifyDataSetChanged();
                        } else {
                            lvNoRecordView.setVisibility(View.VISIBLE);
                            rvCustomerNotification.setVisibility(View.GONE);
                        }

                    } else {
                        lvNoRecordView.setVisibility(View.VISIBLE);
                        rvCustomerNotification.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // On a parse error the user sees no message and neither the list nor the empty
                    // view is toggled; only the stack trace records it.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        // The body is null; getMethod forces GET and getPriority keeps the request at normal
        // priority in the queue.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(savedata,
                null, jsonObjectListener, errorListener) {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from preferences when Volley builds the headers, so it is
                // whatever login last stored under USER_API_TOKEN, sent as "Bearer " plus the
                // token.
                params.put("Authorization", "Bearer" + " " + global.getPrefString(AppConstant.USER_API_TOKEN));
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public int getMethod() {
                return Method.GET;
            }
        };
        // This tag is what cancelAll(this) in onDestroy matches on.
        jsonObjectRequest.setTag(this);
        queue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // A request still pending when the screen goes is dropped together with its dialog.
        AppController.getInstance(this).getRequestQueue().cancelAll(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Reads line by line and adds "\n" after each line, including the last; for example "a\r\nb"
     * comes back as "a\nb\n". It closes the stream in every case and returns whatever was read
     * before an IOException.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routing Up through onBackPressed gives it the same slide-out animation as the back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must run after super.onBackPressed so the reverse slide applies to the finishing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
