/*
 * Lists the products of one sub-category, fetched as JSON from a web API, and lets the user open a
 * product's web page or search by product name. onCreate reads the sub-category id, binds the
 * views and, if the network is up, starts fetchProductlistAsync. That task clears and refills the
 * shared product list on a background thread, then onPostExecute either attaches an adapter or
 * shows the no-record view. Tapping an item opens ProductDetailsActivity with the product's
 * web_url. The search icon replaces the normal toolbar with a search bar, and that bar's submit
 * button starts SearchProductCategoryListActivity with the typed word.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.Customer.Adapter.ProductCategorylistAdapter;
import com.teldabex.Customer.Model.ProductCategoryListModel;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.farmersvendor.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListActivity extends AppCompatActivity {

    Toolbar toolbar;
    Global global;

    AppBarLayout toolbarLv;
    AppBarLayout toolbarSearch;
    LinearLayout lvSearchLayout;
    LinearLayout lvSearchBack;
    EditText edtSearchProduct;
    RelativeLayout relSearchProduct;

    /**
     * Stays 0 when the intent has no extras, and is appended as it is to the API path in
     * doInBackground.
     */
    int selectedSubCategoryid;

    ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can cancel a load that is still running; it stays null when no
     * network was available at start.
     */
    AsyncTask<String, Void, String> fetchTask;

    RecyclerView rvVendorList;
    LinearLayout lvNoRecordView;

    ProductCategorylistAdapter productCategorylistAdapter;

    /**
     * One list is shared by the task and the adapter: doInBackground fills it off the main thread,
     * then onPostExecute and the item clicks read it on the main thread, and the adapter is given
     * this same list object.
     */
    ArrayList<ProductCategoryListModel> productCategoryListModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorlist);
        global = new Global(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                selectedSubCategoryid = bundle.getInt("selectedSubCategoryid");
            }
            Log.e("selectedSubCategoryid", selectedSubCategoryid + "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();

        // Without a network the task never runs, so this code changes neither the list nor the
        // no-record view, and only the toast appears.
        if (global.isNetworkAvailable()) {
            fetchTask = new fetchProductlistAsync().execute();
        } else {
            global.showToast("No Network Available");
        }

        // The back arrow inside the search bar brings back the normal toolbar and closes the
        // keyboard without searching.
        lvSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarLv.setVisibility(View.VISIBLE);
                toolbarSearch.setVisibility(View.GONE);
                global.hideKeyboard(ProductListActivity.this);
            }
        });

        relSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strProductName = edtSearchProduct.getText().toString().trim();
                // The input is trimmed first, so a field holding only spaces gets the toast. The
                // field is cleared before the search screen starts, so it is empty when the user
                // comes back.
                if (strProductName.length() > 0) {
                    toolbarLv.setVisibility(View.VISIBLE);
                    toolbarSearch.setVisibility(View.GONE);
                    global.hideKeyboard(ProductListActivity.this);
                    edtSearchProduct.setText("");
                    Intent searchIntent = new Intent(ProductListActivity.this, SearchProductCategoryListActivity.class);
                    searchIntent.putExtra("searchWord", strProductName);
                    startActivity(searchIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    global.showToast("Please enter product name");
                }
            }
        });

    }

    private void initComponents() {
        toolbarLv = (AppBarLayout) findViewById(R.id.toolbarLv);
        toolbarSearch = (AppBarLayout) findViewById(R.id.toolbarSearch);
        lvSearchLayout = (LinearLayout) findViewById(R.id.lvSearchLayout);
        lvSearchBack = (LinearLayout) findViewById(R.id.lvSearchBack);
        edtSearchProduct = (EditText) findViewById(R.id.edtSearchProduct);
        relSearchProduct = (RelativeLayout) findViewById(R.id.relSearchProduct);
        rvVendorList = (RecyclerView) findViewById(R.id.rvVendorList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvVendorList.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // adding items does not trigger a full re-layout.
        rvVendorList.setHasFixedSize(true);
        lvNoRecordView = (LinearLayout) findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.home_products).trim());

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search icon hides the main toolbar, shows the search bar, then focuses the text
        // field and raises the keyboard.
        if (id == R.id.action_search) {
            toolbarLv.setVisibility(View.GONE);
            toolbarSearch.setVisibility(View.VISIBLE);
            showSoftKeyboard(edtSearchProduct);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually takes focus, because SHOW_IMPLICIT
        // has no effect on a view without input focus.
        if (view.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
            imm.showSoftInput(view,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed so that it applies to the screen closing
        // now, sliding it out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes is cancelled together with its dialog.
        if (fetchTask != null) {
            fetchTask.cancel(true);
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class fetchProductlistAsync extends AsyncTask<String, Void, String> {

        /**
         * success holds the API's "success" flag, and message takes the exception text when the
         * request or the parsing fails.
         */
        int success;
        String message = "Nothing happend";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the main thread and stored in the activity's field,
            // which is the one that onDestroy and onPostExecute dismiss.
            progressDialog = new ProgressDialog(ProductListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            // Clearing before each run makes a new fetch replace the list instead of appending to
            // it.
            productCategoryListModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The URL is a fixed base plus the PRODUCT_CATEGORY_LIST path plus the id; for
            // example, id 12 gives that base and path followed by "12".
            String strProductList = "https://shop.example/api/" + ApiClient.PRODUCT_CATEGORY_LIST + selectedSubCategoryid;
            Log.e("strProductList ", strProductList);
            try {
                HttpClient jsonClient = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet(strProductList);
                HttpResponse jsonResponse = jsonClient.execute(getRequest);

                HttpEntity resultEntity = jsonResponse.getEntity();
                InputStream jsonStream = resultEntity.getContent();
                // Only an HTTP 200 response is parsed. Any other status leaves the list empty, so
                // onPostExecute shows the no-record view.
                if (jsonResponse.getStatusLine().getStatusCode() == 200) {
                    if (resultEntity != null) {
                        try {
                            String strProductListJson = Global.convertStreamToString(jsonStream);
                            JSONObject jsonObjectData = new JSONObject(strProductListJson);
                            success = jsonObjectData.getInt("success");
                            // The response is expected to be an object with an integer "success"
                            // and a "data" object that holds a "data" array. Each array element
                            // needs the string fields id, name, seller, sale_price, thumbnail_img
                            // and web_url. If a field is missing, getString throws and control
                            // jumps to the catch, and the items already added stay in the list.
                            if (success == 1) {
                                JSONArray jsonArrayData = jsonObjectData.getJSONObject("data").getJSONArray("data");
                                if (jsonArrayData.length() != 0) {
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        JSONObject jsonObjectProduct = jsonArrayData.getJSONObject(i);

                                        ProductCategoryListModel productCategoryListModel = new ProductCategoryListModel();
                                        productCategoryListModel.setProduct_id(jsonObjectProduct.getString("id"));
                                        productCategoryListModel.setTitle(jsonObjectProduct.getString("name"));
                                        productCategoryListModel.setVendor(jsonObjectProduct.getString("seller"));
                                        productCategoryListModel.setSale_price(jsonObjectProduct.getString("sale_price"));
                                        productCategoryListModel.setProduct_image(jsonObjectProduct.getString("thumbnail_img"));
                                        productCategoryListModel.setWeb_url(jsonObjectProduct.getString("web_url"));
                                        productCategoryListModelArrayList.add(productCategoryListModel);
                                    }
                                }
                            }
                            jsonStream.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }

                    }
                }
            } catch (Exception e) {
                message = "Error occured" + e.toString();
            }
            // The result is always null; the outcome reaches onPostExecute only through the shared
            // list.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            Log.e("Size", productCategoryListModelArrayList.size() + "_1");
            if (productCategoryListModelArrayList.size() > 0) {
                lvNoRecordView.setVisibility(View.GONE);
                rvVendorList.setVisibility(View.VISIBLE);
                // A new adapter is built on each completion and wraps the same list object the
                // task filled.
                productCategorylistAdapter = new ProductCategorylistAdapter(ProductListActivity.this, productCategoryListModelArrayList);
                rvVendorList.setAdapter(productCategorylistAdapter);
                productCategorylistAdapter.notifyDataSetChanged();
                productCategorylistAdapter.setOnItemClickListener(new ProductCategorylistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int caseType) {
                        // Only caseType 1 opens the details screen and other values are ignored;
                        // position indexes the same list the adapter shows.
                        if (caseType == 1) {
                            ProductCategoryListModel selectedProduct = productCategoryListModelArrayList.get(position);
                            Intent checkOutIntent = new Intent(ProductListActivity.this, ProductDetailsActivity.class);
                            checkOutIntent.putExtra("selectedOrderURL", selectedProduct.getWeb_url());
                            // Sending "regular" makes Back in ProductDetailsActivity return to
                            // this list instead of restarting the home screen.
                            checkOutIntent.putExtra("intent_type", "regular");
                            startActivity(checkOutIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
            } else {
                lvNoRecordView.setVisibility(View.VISIBLE);
                rvVendorList.setVisibility(View.GONE);
            }
        }
    }
}
