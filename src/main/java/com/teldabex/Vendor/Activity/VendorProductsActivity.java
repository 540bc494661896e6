/*
 * Shows the vendor's products in a RecyclerView by sending one authenticated GET to the
 * product-list endpoint through the shared Volley queue, but only when onCreate finds a network.
 * The success listener expects an object under "data" that itself holds a "data" array. It copies
 * each array entry into a VendorProductListModel, skipping keys that are absent or null, then
 * either binds the filled list to a new adapter or shows the no-record view. A progress dialog
 * blocks the screen from the moment the request starts until a listener or onDestroy closes it,
 * and onDestroy also cancels the request by the activity tag. The views must be looked up before
 * the request is sent, because the listeners use them.
 */
package com.teldabex.Vendor.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.teldabex.Vendor.Adapter.VendorProductListAdapter;
import com.teldabex.Vendor.Model.VendorProductListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, adapter, product list and dialog are package-private fields shared between onCreate, the
 * request listeners and onDestroy. Nothing in the class ever clears the product list.
 */
public class VendorProductsActivity extends AppCompatActivity {
    RecyclerView rvVendorProductList;
    VendorProductListAdapter vendorProductListAdapter;
    /**
     * Each successful parse appends to this list. onCreate is the only caller of
     * vendorProductAsync, so the list holds the entries of one reply only.
     */
    ArrayList<VendorProductListModel> vendorProductListModelArrayList = new ArrayList<>();
    Toolbar toolbar;
    Global global;
    LinearLayout lvNoRecordView;
    /**
     * Null until vendorProductAsync runs. It stays null when there was no network, which the null
     * check in onDestroy covers.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorproduct);
        global = new Global(this);
        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();
        // Without a network nothing is fetched, and both the list and the no-record view keep the
        // visibility the layout gives them.
        if (global.isNetworkAvailable()) {
            vendorProductAsync();
        } else {
            Toast.makeText(this, "No Network Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        rvVendorProductList = (RecyclerView) findViewById(R.id.rvVendorProductList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VendorProductsActivity.this);
        rvVendorProductList.setLayoutManager(layoutManager);
        // The RecyclerView's own bounds do not change with the number of products, so updates to
        // the adapter need no re-measure of the view itself.
        rvVendorProductList.setHasFixedSize(true);
        lvNoRecordView = (LinearLayout) findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.vendor_myproduct).trim());
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so these two lines must
        // stay in this order. The enabled up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void vendorProductAsync() {
        progressDialog = new ProgressDialog(VendorProductsActivity.this);
        // Back presses cannot close the dialog, so the screen stays blocked until a listener or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Setting the message after show still changes the text of the dialog already on screen.
        progressDialog.setMessage("Loading..");
        RequestQueue requestQueue = AppController.getInstance(this).getRequestQueue();
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A missing connection arrives as a NetworkError subclass and gets a fixed
                // message. Other failures, such as an HTTP error status or a parse error, are
                // shown by their toString.
                if (error instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error.toString());
                }
            }
        };
        // The null body plus the getMethod override make this a GET. A reply that is not a JSON
        // object never reaches onResponse; Volley reports it to errorListener instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://shop.example/api/" + ApiClient.VENDOR_PRODUCT_LIST, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing starts, so a JSONException
                        // further down cannot leave it open.
                        progressDialog.dismiss();
                        try {
                            // A missing "success" key throws into the catch block. Any value other
                            // than 1 skips parsing and shows the no-record view.
                            if (response.getInt("success") == 1) {
                                // Here "data" must be an object, and its own "data" key holds the
                                // product array. If the outer "data" is an array or missing,
                                // getJSONObject throws and nothing is listed.
                                JSONObject jsonObjectOne = response.getJSONObject("data");
                                JSONArray jsonArrayData = jsonObjectOne.getJSONArray("data");
                                // An empty array skips the loop and falls through to the size
                                // check, which then shows the no-record view.
                                if (jsonArrayData != null && jsonArrayData.length() != 0) {
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                                        VendorProductListModel vendorProductListModel = new VendorProductListModel();
                                        // isNull is true both for a missing key and for an
                                        // explicit JSON null. Either way the model keeps its
                                        // default id, and the entry is still added to the list.
                                        if (!jsonObjectData.isNull("id")) {
                                            vendorProductListModel.setId(jsonObjectData.getInt("id"));
                                        }
                                        if (!jsonObjectData.isNull("name")) {
                                            vendorProductListModel.setName(jsonObjectData.getString("name"));
                                        }
                                        if (!jsonObjectData.isNull("added_by")) {
                                            vendorProductListModel.setAdded_by(jsonObjectData.getString("added_by"));
                                        }
                                        if (!jsonObjectData.isNull("thumbnail_img")) {
                                            vendorProductListModel.setThumbnail_img(jsonObjectData.getString("thumbnail_img"));
                                        }
                                        if (!jsonObjectData.isNull("featured_img")) {
                                            vendorProductListModel.setFeatured_img(jsonObjectData.getString("featured_img"));
                                        }
                                        if (!jsonObjectData.isNull("description")) {
                                            // Every string field follows the same pattern:
                                            // present, non-null values are copied and everything
                                            // else keeps the model's default. A new key needs its
                                            // own guarded line like these.
                                            vendorProductListModel.setDescription(jsonObjectData.getString("description"));
                                        }

                                        if (!jsonObjectData.isNull("unit")) {
                                            vendorProductListModel.setUnit(jsonObjectData.getString("unit"));
                                        }
                                        if (!jsonObjectData.isNull("tax_type")) {
                                            vendorProductListModel.setTax_type(jsonObjectData.getString("tax_type"));
                                        }
                                        if (!jsonObjectData.isNull("shipping_type")) {
                                            vendorProductListModel.setShipping_type(jsonObjectData.getString("shipping_type"));
                                        }
                                        if (!jsonObjectData.isNull("meta_title")) {
                                            vendorProductListModel.setMeta_title(jsonObjectData.getString("meta_title"));
                                        }
                                        if (!jsonObjectData.isNull("meta_description")) {
                                            vendorProductListModel.setMeta_description(jsonObjectData.getString("meta_description"));
                                        }
                                        if (!jsonObjectData.isNull("category_name")) {
                                            vendorProductListModel.setCategory_name(jsonObjectData.getString("category_name"));
                                        }
                                        if (!jsonObjectData.isNull("subcategory_name")) {
                                            vendorProductListModel.setSubcategory_name(jsonObjectData.getString("subcategory_name"));
                                        }
                                        if (!jsonObjectData.isNull("subsubcategory_name")) {
                                            vendorProductListModel.setSubsubcategory_name(jsonObjectData.getString("subsubcategory_name"));
                                        }
                                        if (!jsonObjectData.isNull("slug")) {
                                            vendorProductListModel.setSlug(jsonObjectData.getString("slug"));
                                        }
                                        if (!jsonObjectData.isNull("created_at")) {
                                            vendorProductListModel.setCreated_at(jsonObjectData.getString("created_at"));
                                        }
                                        if (!jsonObjectData.isNull("updated_at")) {
                                            vendorProductListModel.setUpdated_at(jsonObjectData.getString("updated_at"));
                                        }
                                        if (!jsonObjectData.isNull("seller")) {
                                            vendorProductListModel.setSeller(jsonObjectData.getString("seller"));
                                        }
                                        if (!jsonObjectData.isNull("discount_type")) {
                                            vendorProductListModel.setDiscount_type(jsonObjectData.getString("discount_type"));
                                        }
                                        if (!jsonObjectData.isNull("unit_price")) {
                                            // getInt accepts a number or a numeric string and
                                            // drops any fraction, so a unit_price of 12.75 is
                                            // stored as 12. A non-numeric string throws and ends
                                            // the whole parse.
                                            vendorProductListModel.setUnit_price(jsonObjectData.getInt("unit_price"));
                                        }
                                        if (!jsonObjectData.isNull("purchase_price")) {
                                            vendorProductListModel.setPurchase_price(jsonObjectData.getInt("purchase_price"));
                                        }
                                        if (!jsonObjectData.isNull("todays_deal")) {
                                            // todays_deal, published and featured are read as
                                            // ints, so the same coercion as for the prices applies
                                            // to them.
                                            vendorProductListModel.setTodays_deal(jsonObjectData.getInt("todays_deal"));
                                        }
                                        if (!jsonObjectData.isNull("published")) {
                                            vendorProductListModel.setPublished(jsonObjectData.getInt("published"));
                                        }
                                        if (!jsonObjectData.isNull("featured")) {
                                            vendorProductListModel.setFeatured(jsonObjectData.getInt("featured"));
                                        }
                                        if (!jsonObjectData.isNull("current_stock")) {
                                            // current_stock, discount, shipping_cost, num_of_sale
                                            // and tax go through getInt too. A fractional discount
                                            // or tax is therefore truncated, for example 7.5
                                            // becomes 7.
                                            vendorProductListModel.setCurrent_stock(jsonObjectData.getInt("current_stock"));
                                        }
                                        if (!jsonObjectData.isNull("discount")) {
                                            vendorProductListModel.setDiscount(jsonObjectData.getInt("discount"));
                                        }
                                        if (!jsonObjectData.isNull("shipping_cost")) {
                                            vendorProductListModel.setShipping_cost(jsonObjectData.getInt("shipping_cost"));
                                        }
                                        if (!jsonObjectData.isNull("num_of_sale")) {
                                            vendorProductListModel.setNum_of_sale(jsonObjectData.getInt("num_of_sale"));
                                        }
                                        if (!jsonObjectData.isNull("tax")) {
                                            vendorProductListModel.setTax(jsonObjectData.getInt("tax"));
                                        }
                                        // Every array entry yields one model, even when all its
                                        // keys were null. After a complete parse, the list grows
                                        // by exactly the array's length.
                                        vendorProductListModelArrayList.add(vendorProductListModel);

                                    }
                                }
                                // This size check is the only thing that decides between the list
                                // and the no-record view after a successful reply.
                                if (vendorProductListModelArrayList.size() > 0) {
                                    lvNoRecordView.setVisibility(View.GONE);
                                    rvVendorProductList.setVisibility(View.VISIBLE);
                                    // A new adapter over the field's list is created and bound on
                                    // each successful reply.
                                    vendorProductListAdapter = new VendorProductListAdapter(VendorProductsActivity.this, vendorProductListModelArrayList);
                                    rvVendorProductList.setAdapter(vendorProductListAdapter);
                                    vendorProductListAdapter.notifyDataSetChanged();
                                } else {
                                    lvNoRecordView.setVisibility(View.VISIBLE);
                                    rvVendorProductList.setVisibility(View.GONE);
                                }
                            } else {
                                // The server reported no success, so the no-record view is shown
                                // and the list is hidden.
                                lvNoRecordView.setVisibility(View.VISIBLE);
                                rvVendorProductList.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Reached when a required key has the wrong type or is missing. The
                            // exception is only printed, no message is shown, and the views keep
                            // whatever visibility they had before.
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
                // Volley asks for headers when it performs the request, so the token saved under
                // VENDOR_API_TOKEN is read from preferences at send time.
                headers.put("Authorization", "Bearer " + global.getPrefString(AppConstant.VENDOR_API_TOKEN));
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public int getMethod() {
                // Fixes the HTTP method as GET, independent of the body handed to the constructor.
                return Method.GET;
            }
        };
        // onDestroy passes the activity to cancelAll as this tag. A cancelled request is not
        // delivered to its listeners, so they cannot touch the views of a finished screen.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow goes back the same way as the system back key, so both get
            // the slide animation below.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the slide animations once super has begun
        // finishing the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
