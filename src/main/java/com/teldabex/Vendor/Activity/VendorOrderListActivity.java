/*
 * Sets up the toolbar and the order list view, then sends a single authenticated GET through the
 * app-wide Volley queue, but only when Global reports a network. The success listener turns each
 * order in the reply into a VendorOrderListModel and appends it to the list field. It then hands
 * that list to a new adapter and switches between the RecyclerView and the no-record view. The
 * progress dialog field is shared by the request code, both listeners and onDestroy, and onDestroy
 * also cancels the request by its tag. initToolbar and initComponents must run before the request,
 * because the listeners use the views they look up.
 */
package com.teldabex.Vendor.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.Vendor.Adapter.VendorOrderListAdapter;
import com.teldabex.Vendor.Model.VendorOrderListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the vendor's orders from the order-list endpoint. Each order has a summary, a shipping
 * address and an amount breakdown.
 */
public class VendorOrderListActivity extends AppCompatActivity {
    RecyclerView rvVendorOrderList;
    VendorOrderListAdapter vendorOrderListAdapter;
    /**
     * Only the success listener fills this list, and onCreate is the only caller of
     * vendorOrderListAsync, so the list is empty when parsing starts and each parsed order is
     * appended once.
     */
    ArrayList<VendorOrderListModel> vendorOrderListModelArrayList=new ArrayList<>();
    Toolbar toolbar;
    Global global;
    LinearLayout lvNoRecordView;
    /**
     * A new dialog is made on each vendorOrderListAsync call. It stays null when no request was
     * sent, which is why onDestroy checks it before dismissing.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendororder);
        global = new Global(this);
        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();

        // Without a network no request is sent, so the list and no-record view keep the visibility
        // the layout gives them and only the toast appears.
        if (global.isNetworkAvailable()) {
            vendorOrderListAsync();
        } else {
            Toast.makeText(this, "No Network Available", Toast.LENGTH_SHORT).show();
        }
    }
    private void initComponents() {
        rvVendorOrderList = (RecyclerView) findViewById(R.id.rvVendorOrderList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VendorOrderListActivity.this);
        rvVendorOrderList.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on how many orders the adapter holds, so
        // changes to its items need no re-measure of the view itself.
        rvVendorOrderList.setHasFixedSize(true);

        lvNoRecordView =(LinearLayout)findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.vendor_myorder).trim());
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this call
        // must come after it. The up arrow it enables reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void vendorOrderListAsync() {
        progressDialog = new ProgressDialog(VendorOrderListActivity.this);
        // Not cancelable, so the screen stays blocked until the success or error listener, or
        // onDestroy, dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Setting the message after show still updates the dialog already on screen.
        progressDialog.setMessage("Loading..");

        RequestQueue requestQueue = AppController.getInstance(this).getRequestQueue();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NetworkError and its subclasses, such as a missing connection, get a fixed
                // message. Any other failure, for example an HTTP error status or a reply that is
                // not a JSON object, is shown through the error's toString.
                if (error instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error.toString());
                }
            }
        };
        // The null body and the getMethod override below make this a plain GET. If the reply is
        // not a JSON object, Volley hands a parse error to errorListener instead of calling
        // onResponse.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://shop.example/api/" + ApiClient.VENDOR_ORDER_LIST, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before any parsing, so it closes even when a
                        // JSONException is thrown below.
                        progressDialog.dismiss();

                        try {
                            // getInt throws when "success" is missing, which lands in the catch
                            // block. Any value other than 1, such as 0, shows the no-record view.
                            if (response.getInt("success") == 1) {

                                JSONArray jsonArrayOne = response.getJSONArray("data");
                                // Every entry of "data" is one order. An empty array adds nothing,
                                // and the empty view is shown below.
                                for (int i = 0; i < jsonArrayOne.length(); i++) {
                                VendorOrderListModel vendorOrderListModel =new VendorOrderListModel();
                                JSONObject jsonObjectOne=jsonArrayOne.getJSONObject(i);
                                // getJSONObject throws when "order_summary" is missing or is not
                                // an object, which stops the whole loop. Orders added before that
                                // point stay in the list, but no adapter is set.
                                JSONObject jsonObjectData = jsonObjectOne.getJSONObject("order_summary");
                                if (jsonObjectData != null) {
                                        vendorOrderListModel.setId(jsonObjectData.getInt("order_id"));
                                        vendorOrderListModel.setCode(jsonObjectData.getString("order_code"));
                                        vendorOrderListModel.setDate(jsonObjectData.getString("order_date"));
                                        vendorOrderListModel.setPayment_method(jsonObjectData.getString("payment_method"));
                                        vendorOrderListModel.setPayment_status(jsonObjectData.getString("payment_status"));
                                        vendorOrderListModel.setDelivery_status(jsonObjectData.getString("delivery_status"));
                                        // total_amount is read as a double, and org.json also
                                        // accepts a numeric string, so "150.50" in the reply
                                        // becomes 150.5.
                                        vendorOrderListModel.setPrice(jsonObjectData.getDouble("total_amount"));

                                        // The shipping address is nested inside order_summary, not
                                        // beside it. All seven of its keys are required, and a
                                        // missing one throws.
                                        JSONObject jsonObjectShippingAddress=jsonObjectData.getJSONObject("shipping_address");
                                        vendorOrderListModel.setCustomername(jsonObjectShippingAddress.getString("name"));
                                        vendorOrderListModel.setCustomeremail(jsonObjectShippingAddress.getString("email"));
                                        vendorOrderListModel.setAddress(jsonObjectShippingAddress.getString("address"));
                                        vendorOrderListModel.setCountry(jsonObjectShippingAddress.getString("country"));
                                        vendorOrderListModel.setCity(jsonObjectShippingAddress.getString("city"));
                                        vendorOrderListModel.setPostal_code(jsonObjectShippingAddress.getString("postal_code"));
                                        vendorOrderListModel.setCustomerphone(jsonObjectShippingAddress.getString("phone"));
                                    }

                                // order_amount is a sibling of order_summary in each entry. Only
                                // tax and shipping are taken from it, since the total already
                                // comes from total_amount above.
                                JSONObject jsonObjectOrderAmount=jsonObjectOne.getJSONObject("order_amount");
                                if (jsonObjectOrderAmount !=null){
                                    vendorOrderListModel.setTax(jsonObjectOrderAmount.getDouble("tax"));
                                    vendorOrderListModel.setShipping_cost(jsonObjectOrderAmount.getDouble("shipping"));
                                }

                                vendorOrderListModelArrayList.add(vendorOrderListModel);
                                Log.e("Iddd", vendorOrderListModel.getId() + "_");
                                }
                                // This size check alone decides which view is visible. With one or
                                // more orders, a new adapter is bound to the same list instance
                                // the loop filled.
                                if (vendorOrderListModelArrayList.size() > 0) {
                                    lvNoRecordView.setVisibility(View.GONE);
                                    rvVendorOrderList.setVisibility(View.VISIBLE);

                                    vendorOrderListAdapter = new VendorOrderListAdapter(VendorOrderListActivity.this, vendorOrderListModelArrayList);
                                    rvVendorOrderList.setAdapter(vendorOrderListAdapter);
                                    vendorOrderListAdapter.notifyDataSetChanged();
                                    Log.e("Sizeee", vendorOrderListModelArrayList.size() + "_");
                                } else {
                                    lvNoRecordView.setVisibility(View.VISIBLE);
                                    rvVendorOrderList.setVisibility(View.GONE);

                                }
                            } else {
                                lvNoRecordView.setVisibility(View.VISIBLE);
                                rvVendorOrderList.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Any missing or mistyped key ends up here. The exception is only
                            // printed, so no message is shown and the views keep the visibility
                            // they had.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                }, errorListener) {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley calls getHeaders when it performs the request, so the token is read from
                // preferences at send time, not when the request object is built.
                headers.put("Authorization", "Bearer " +global.getPrefString(AppConstant.VENDOR_API_TOKEN) );
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public int getMethod() {
                // Pins the HTTP method to GET whatever body is passed to the constructor.
                return Method.GET;
            }
        };
        // The activity itself is the tag that onDestroy passes to cancelAll. Volley does not
        // deliver a cancelled request to its listeners, so they never touch the views of a
        // destroyed screen.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animations replace the default exit transition once super has started
        // finishing the activity. The toolbar's up arrow also ends up here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
