/*
 * Shows the lines of one vendor order. onCreate reads order_id and intent_type from the extras
 * and, only when a network is up, orderDetailsAsync sends a Volley GET with the vendor token as a
 * Bearer header. The success and error listeners both dismiss the dialog and call showList, which
 * shows either the filled RecyclerView or the empty view. The request is tagged with the Activity
 * so onDestroy can cancel it, and onBackPressed chooses its exit by intent_type.
 */
package com.teldabex.Vendor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.Vendor.Adapter.OrderProductListAdapter;
import com.teldabex.Vendor.Model.OrderDetailsModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the lines of one order, "order_id", fetched with the vendor token. "intent_type" says how
 * it was opened: "regular" from the order list, anything else from a notification.
 */
public class OrderDetailsActivity extends AppCompatActivity {
    RecyclerView rvOrderDetails;
    LinearLayout lvNoRecordView;
    Toolbar toolbar;
    Global global;
    ProgressDialog progressDialog;
    /**
     * Stays 0 when there are no extras or the key is absent, and the request still uses that value
     * as the id.
     */
    int order_id;
    /**
     * Stays "" without extras, and onBackPressed treats that like a launch from a notification.
     */
    String intent_type = "";
    ArrayList<OrderDetailsModel> orderDetailsModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        global = new Global(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getInt("order_id");
            // The "" default keeps intent_type non-null for the equalsIgnoreCase call in
            // onBackPressed.
            intent_type = bundle.getString("intent_type", "");
        }
        Tools.systemBarLolipop(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.order_details));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvOrderDetails = (RecyclerView) findViewById(R.id.rvOrderDetails);
        rvOrderDetails.setLayoutManager(new LinearLayoutManager(this));
        lvNoRecordView = (LinearLayout) findViewById(R.id.lvNoRecordView);

        // With no network, no request is made and showList is never called, so both views keep
        // their state from the layout.
        if (global.isNetworkAvailable()) {
            orderDetailsAsync();
        } else {
            global.showToast("No Network Available");
        }
    }

    private void orderDetailsAsync() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Loading..");
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Also called on failure, so the empty view is shown instead of a blank screen.
                showList();
                // NetworkError covers lost connections. Any other error shows Volley's own
                // toString text.
                if (error instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error.toString());
                }
            }
        };
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://shop.example/api/" + ApiClient.VENDOR_ORDER_DETAILS + order_id, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // With any other success value the list stays empty, and showList
                            // shows the no-record view.
                            if (response.getInt("success") == 1) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                // Each array element becomes one model. getString and getInt throw
                                // on a missing key, which ends the loop there but keeps the lines
                                // already added.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject line = jsonArray.getJSONObject(i);
                                    OrderDetailsModel orderDetailsModel = new OrderDetailsModel();
                                    orderDetailsModel.setProduct_name(line.getString("product_name"));
                                    orderDetailsModel.setPrice(line.getString("price"));
                                    orderDetailsModel.setDelivery_type(line.getString("delivery_type"));
                                    orderDetailsModel.setQuantity(line.getInt("quantity"));
                                    orderDetailsModelArrayList.add(orderDetailsModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the list or the empty view appears even after a
                        // parse error.
                        showList();
                    }
                }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + global.getPrefString(AppConstant.VENDOR_API_TOKEN));
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // This tag matches the cancelAll call in onDestroy.
        jsonObjectRequest.setTag(this);
        AppController.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    private void showList() {
        // A new adapter is set on every call. With one request per screen, that happens once.
        if (orderDetailsModelArrayList.size() > 0) {
            lvNoRecordView.setVisibility(View.GONE);
            rvOrderDetails.setVisibility(View.VISIBLE);
            rvOrderDetails.setAdapter(new OrderProductListAdapter(this, orderDetailsModelArrayList));
        } else {
            lvNoRecordView.setVisibility(View.VISIBLE);
            rvOrderDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // As in ProductDetailsActivity: "regular" returns to the order list, anything else opens
        // the vendor home in a cleared task.
        super.onBackPressed();
        if (intent_type.equalsIgnoreCase("regular")) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(this, VendorHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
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
}
