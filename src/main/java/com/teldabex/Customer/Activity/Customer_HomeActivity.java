/*
 * onCreate inflates the layout, wires the views and, when Global reports a network, starts
 * fetchCategorylistAsync and keeps its handle in fetchTask. That task fills the shared
 * categoryListModels through fetchData on a background thread. Back on the UI thread it either
 * binds the list to a SelectCategorylistAdapter or shows lvNoRecordView. A row tap reported with
 * type 1 starts a fresh fetchSubCategorylistAsync for that category, which parses its own list and
 * starts SubCategoryListActivity with it. Both tasks share one ProgressDialog, which the category
 * task creates, so the category load must start before any sub-category load.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.Customer.Model.CategoryListModel;
import com.teldabex.Customer.Model.SubCategoryListModel;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.Vendor.Adapter.SelectCategorylistAdapter;
import com.teldabex.farmersvendor.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer's start screen: lists the categories, and a tapped category opens its sub
 * categories. It also leads to the vendor list and the farm alerts.
 */
public class Customer_HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    Global global;
    /**
     * Made in the category task's onPreExecute; each sub-category task only shows and dismisses
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Tracks the category load alone, for onDestroy; it stays null when onCreate finds no network.
     */
    AsyncTask<String, Void, String> fetchTask;
    RecyclerView rvCategoryList;
    LinearLayout lvNoRecordView;
    TextView txtHomeVendorList, txtHomeNotification;
    SelectCategorylistAdapter selectCategorylistAdapter;
    /**
     * Shared by the category task's three steps, the adapter and the tap handler, which indexes it
     * with the adapter's positions.
     */
    ArrayList<CategoryListModel> categoryListModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_home);
        global = new Global(this);
        Tools.systemBarLolipop(this);
        // Both init methods look up views, so they must run after setContentView and before the
        // listeners and the task below use those views.
        initToolbar();
        initComponents();

        if (global.isNetworkAvailable()) {
            // execute runs onPreExecute on this thread before it returns, so progressDialog exists
            // once fetchTask is set.
            fetchTask = new fetchCategorylistAsync().execute();
        } else {
            global.showToast("No Network Available");
        }

        txtHomeVendorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Customer_HomeActivity.this, VendorListActivity.class));
                // Called right after startActivity so the slide animation applies to that
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        txtHomeNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Customer_HomeActivity.this, FarmAlertActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void initComponents() {
        rvCategoryList = (RecyclerView) findViewById(R.id.rvCategoryList);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setHasFixedSize(true);
        lvNoRecordView = (LinearLayout) findViewById(R.id.lvNoRecordView);
        txtHomeVendorList = (TextView) findViewById(R.id.txtHomeVendorList);
        txtHomeNotification = (TextView) findViewById(R.id.txtHomeNotification);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.home_category));
        setSupportActionBar(toolbar);
    }

    /**
     * GETs the url and returns the "data" array of a 200 answer whose "success" is 1, else null.
     */
    private static JSONArray fetchData(String url) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(new HttpGet(url));
        HttpEntity entity = response.getEntity();
        InputStream stream = entity.getContent();
        String json_string = Global.convertStreamToString(stream);
        // A non-200 status gives null even when the body is valid JSON, and the callers' loops
        // then add nothing.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json_string);
        // Example: {"success":0} gives null; {"success":1,"data":[...]} gives the array. A missing
        // key or a body that is not JSON throws JSONException, which the callers catch and log.
        return jsonObject.getInt("success") == 1 ? jsonObject.getJSONArray("data") : null;
    }

    private class fetchCategorylistAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Customer_HomeActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            // Cleared on the UI thread before doInBackground starts filling it, so a second load
            // does not add to the first.
            categoryListModels.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONArray jCatList = fetchData("https://shop.example/api/" + ApiClient.CATEGORY_LIST);
                // The null test sits in the loop condition, so a null array means zero iterations
                // and an empty list.
                for (int i = 0; jCatList != null && i < jCatList.length(); i++) {
                    JSONObject jDetail = jCatList.getJSONObject(i);
                    CategoryListModel detail = new CategoryListModel();
                    detail.setCategory_id(jDetail.getString("id"));
                    detail.setCategory_name(jDetail.getString("name"));
                    detail.setDescription(jDetail.getString("meta_description"));
                    detail.setBanner(jDetail.getString("banner"));
                    categoryListModels.add(detail);
                }
            } catch (Exception e) {
                // Any failure, such as a missing key in one entry, stops the loop; entries added
                // before it stay and are shown.
                Log.e("Categories", e.toString());
            }
            // The result is unused; the list reaches onPostExecute through the field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // An empty list, from a failed request, a failed success check or a parse error at the
            // first entry, shows the no-record view.
            if (categoryListModels.size() > 0) {
                lvNoRecordView.setVisibility(View.GONE);
                rvCategoryList.setVisibility(View.VISIBLE);
                selectCategorylistAdapter = new SelectCategorylistAdapter(Customer_HomeActivity.this, categoryListModels);
                rvCategoryList.setAdapter(selectCategorylistAdapter);
                selectCategorylistAdapter.setOnItemClickListener(new SelectCategorylistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int type) {
                        // Only type 1 starts a load; any other type is ignored.
                        if (type == 1) {
                            if (global.isNetworkAvailable()) {
                                // A new task for each tap, since an AsyncTask instance can execute
                                // only once; repeated taps start repeated loads.
                                new fetchSubCategorylistAsync(categoryListModels.get(position)).execute();
                            } else {
                                global.showToast("No Network Available");
                            }
                        }
                    }
                });
            } else {
                lvNoRecordView.setVisibility(View.VISIBLE);
                rvCategoryList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the sub categories of one category, parsed as UploadNewProductActivity parses them,
     * and opens SubCategoryListActivity with them.
     */
    private class fetchSubCategorylistAsync extends AsyncTask<String, Void, String> {
        CategoryListModel category;
        ArrayList<SubCategoryListModel> subcategoryListModels = new ArrayList<>();

        fetchSubCategorylistAsync(CategoryListModel category) {
            this.category = category;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is non-null here because rows, and so taps, exist only after the
            // category task's onPreExecute ran; it keeps that task's message.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The category id is appended straight to the path constant; for id "7" the
                // request path ends in SUB_CATEGORY_LIST followed by 7.
                JSONArray jCatList = fetchData("https://shop.example/api/" + ApiClient.SUB_CATEGORY_LIST + category.getCategory_id());
                for (int i = 0; jCatList != null && i < jCatList.length(); i++) {
                    JSONObject jDetail = jCatList.getJSONObject(i);
                    SubCategoryListModel detail = new SubCategoryListModel();
                    detail.setCategory_id(jDetail.getString("id"));
                    detail.setSub_category_id(jDetail.getString("category_id"));
                    detail.setSub_category_name(jDetail.getString("name"));
                    detail.setBanner(jDetail.getString("meta_description"));
                    subcategoryListModels.add(detail);
                }
            } catch (Exception e) {
                // On failure the loop stops, and the entries parsed so far, possibly none, are
                // still passed on.
                Log.e("SubCategories", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The sub-category screen opens even when the list is empty.
            Intent intent = new Intent(Customer_HomeActivity.this, SubCategoryListActivity.class);
            // An ArrayList resolves to putExtra's Serializable overload; the category name travels
            // beside it as selectedCategory.
            intent.putExtra("subCategoryList", subcategoryListModels);
            intent.putExtra("selectedCategory", category.getCategory_name());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes is cancelled together with its dialog.
        if (fetchTask != null) {
            // cancel(true) may interrupt the worker, and a cancelled task skips onPostExecute, so
            // the dialog is dismissed here. progressDialog is non-null because execute already ran
            // onPreExecute.
            fetchTask.cancel(true);
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
