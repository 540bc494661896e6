/*
 * Shows the products that match a search word passed in the "searchWord" extra. onCreate reads the
 * word and binds the views, then starts fetchProductlistAsync if a network is available. That task
 * posts the word as form field "text", parses the JSON array reply into
 * productCategoryListModelArrayList on a background thread, and then, on the UI thread, shows
 * either the list or the no-record view. The toolbar's search action swaps in a search bar, and
 * submitting a new word opens a fresh instance of this same activity rather than reloading this
 * one. fetchTask and progressDialog are shared with onDestroy, which stops a fetch that has not
 * finished.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchProductCategoryListActivity extends AppCompatActivity{
    Toolbar toolbar;
    ProgressDialog progressDialog;
    Global global;
    /**
     * Defaults to an empty string so the request still has a value when the activity is started
     * without extras.
     */
    String searchWord="";
    AppBarLayout toolbarLv,toolbarSearch;
    LinearLayout lvSearchLayout,lvNoRecordView,lvSearchBack;
    EditText edtSearchProduct;
    RelativeLayout relSearchProduct;
    RecyclerView rvVendorList;
    ProductCategorylistAdapter productCategorylistAdapter;
    /**
     * Stays null when no network was available at startup, and onDestroy's null check depends on
     * that.
     */
    AsyncTask<String, Void, String> fetchTask;
    /**
     * Written by doInBackground off the UI thread, then read by onPostExecute and the item click
     * handler. onPreExecute clears it so each fetch starts from an empty list.
     */
    ArrayList<ProductCategoryListModel> productCategoryListModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorlist);
        global=new Global(SearchProductCategoryListActivity.this);
        try {
            Bundle extra = getIntent().getExtras();
            if(extra != null) {
                // If extras exist but hold no "searchWord" key, getString returns null and
                // replaces the empty default.
                searchWord = extra.getString("searchWord");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();
        // Without a network no request is made, fetchTask stays null and only a toast is shown.
        if(global.isNetworkAvailable()){
            fetchTask = new fetchProductlistAsync().execute();
        }else{
            global.showToast("No Network Available");
        }
        lvSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the search bar restores the normal toolbar without touching the current
                // results.
                toolbarLv.setVisibility(View.VISIBLE);
                toolbarSearch.setVisibility(View.GONE);
                global.hideKeyboard(SearchProductCategoryListActivity.this);
            }
        });
        relSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a word made only of spaces count as empty, so it gets the toast
                // instead of a search.
                String strProductName=edtSearchProduct.getText().toString().trim();
                if(strProductName.length()>0){
                    toolbarLv.setVisibility(View.VISIBLE);
                    toolbarSearch.setVisibility(View.GONE);
                    global.hideKeyboard(SearchProductCategoryListActivity.this);
                    // The field is cleared before leaving so the search bar is empty when the user
                    // comes back to this screen.
                    edtSearchProduct.setText("");

                    // Starts a new copy of this activity on top of the stack with the new word, so
                    // Back returns to the previous results.
                    Intent intent = new Intent(SearchProductCategoryListActivity.this,SearchProductCategoryListActivity.class);
                    intent.putExtra("searchWord", strProductName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    global.showToast("Please enter product name");
                }
            }
        });
    }


    /**
     * Must run before the listeners in onCreate are attached, because lvSearchBack,
     * relSearchProduct and edtSearchProduct are first looked up here.
     */
    private void initComponents() {
        toolbarLv= findViewById(R.id.toolbarLv);
        toolbarSearch= findViewById(R.id.toolbarSearch);
        lvSearchLayout= findViewById(R.id.lvSearchLayout);
        lvSearchBack= findViewById(R.id.lvSearchBack);
        edtSearchProduct= findViewById(R.id.edtSearchProduct);
        relSearchProduct= findViewById(R.id.relSearchProduct);
        rvVendorList= findViewById(R.id.rvVendorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvVendorList.setLayoutManager(layoutManager);
        rvVendorList.setHasFixedSize(true);
        lvNoRecordView= findViewById(R.id.lvNoRecordView);

    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle= toolbar.findViewById(R.id.tvToolbarTitle);
        // The title is a fixed string resource; the search word is not shown in the toolbar.
        String mytitle=getResources().getString(R.string.home_products).trim();
        tvToolbarTitle.setText(mytitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The two app bars take turns: the normal toolbar is hidden while the search bar is
            // visible, and lvSearchBack reverses this.
            toolbarLv.setVisibility(View.GONE);
            toolbarSearch.setVisibility(View.VISIBLE);
            showSoftKeyboard(edtSearchProduct);
            return true;
        }

        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed so it plays the same slide-out animation as
            // the Back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the closing screen slides out the opposite way to how
        // it slid in.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // A search still running when the screen goes is cancelled together with its dialog.
        if (fetchTask != null) {
            // cancel(true) may interrupt the blocked HTTP call, and a cancelled task skips
            // onPostExecute, so the dialog is dismissed here instead.
            fetchTask.cancel(true);
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class fetchProductlistAsync extends AsyncTask<String, Void, String> {

        String message = "Nothing happend";
        /**
         * serialNumber starts at 1 and is not changed anywhere in the task.
         */
        int serialNumber=1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchProductCategoryListActivity.this );
            // The dialog cannot be cancelled, which blocks the screen until onPostExecute
            // dismisses it. doInBackground catches every exception, so onPostExecute runs unless
            // onDestroy cancelled the task, and the dialog always closes.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            productCategoryListModelArrayList.clear();
        }

        /**
         * Builds a single form field, text=searchWord, and sends it by POST. On status 200 it
         * reads the body as a JSON array and turns each element into one ProductCategoryListModel.
         * The null return value is not used; onPostExecute reads the shared list instead.
         */
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("text", searchWord));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://farmersmarket.example/api/"+ApiClient.SEARCH_PRODUCT_CATEGORY);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response =  httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                InputStream inputStream = resEntity.getContent();

                // Only status 200 is parsed; any other status leaves the list empty, and
                // onPostExecute then shows the no-record view.
                if (response.getStatusLine().getStatusCode() == 200) {
                    if (resEntity != null) {
                        try {
                            String jsonStr = Global.convertStreamToString(inputStream);
                            JSONArray jsonArray = new JSONArray(jsonStr);
                            if (jsonArray.length() != 0) {
                                // Each element must have all six keys. getString throws on a
                                // missing one and jumps to the inner catch, but elements added
                                // before it stay in the list. For example, if the third object has
                                // no "vendor", two products are shown. A reply of [] adds nothing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ProductCategoryListModel productCategoryListModel = new ProductCategoryListModel();
                                    productCategoryListModel.setProduct_id(jsonObject.getString("product_id"));
                                    productCategoryListModel.setTitle(jsonObject.getString("title"));
                                    productCategoryListModel.setVendor(jsonObject.getString("vendor"));
                                    productCategoryListModel.setSale_price(jsonObject.getString("sale_price"));
                                    productCategoryListModel.setProduct_image(jsonObject.getString("product_image"));
                                    productCategoryListModel.setWeb_url(jsonObject.getString("web_url"));
                                    productCategoryListModelArrayList.add(productCategoryListModel);
                                }
                            }
                            inputStream.close();
                        } catch (Exception e) {
                            message="Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e) {
                // A network or encoding failure also ends here, leaving the list empty.
                message="Error occured" + e.toString();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Size", productCategoryListModelArrayList.size()+"_1");
            // An empty list, whether from no matches, a non-200 status or an early parse error,
            // swaps the list for the no-record view.
            if (productCategoryListModelArrayList.size() > 0) {
                lvNoRecordView.setVisibility(View.GONE);
                rvVendorList.setVisibility(View.VISIBLE);
                // A new adapter is built over the shared list on each fetch, so the positions used
                // by the click handler match productCategoryListModelArrayList.
                productCategorylistAdapter = new ProductCategorylistAdapter(SearchProductCategoryListActivity.this, productCategoryListModelArrayList);
                rvVendorList.setAdapter(productCategorylistAdapter);
                productCategorylistAdapter.notifyDataSetChanged();
                productCategorylistAdapter.setOnItemClickListener(new ProductCategorylistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int caseType) {
                        // Only caseType 1 opens the detail screen. It passes the product's web_url
                        // as "selectedOrderURL" with intent_type "regular"; other case types do
                        // nothing here.
                        if(caseType==1) {
                            ProductCategoryListModel selectedOrderModel = productCategoryListModelArrayList.get(position);
                            Intent dashboardintent = new Intent(SearchProductCategoryListActivity.this, ProductDetailsActivity.class);
                            dashboardintent.putExtra("selectedOrderURL", selectedOrderModel.getWeb_url());
                            dashboardintent.putExtra("intent_type", "regular");
                            startActivity(dashboardintent);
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
