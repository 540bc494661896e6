/*
 * Shows the sub-sub-categories under one sub-category as a two-column grid loaded from the server,
 * and lets the user search products or open a product list for a tapped entry. onCreate reads the
 * sub-category id and name from the launching intent, builds the toolbar and grid, then starts
 * fetchSubSubCategoryList only when the network is up. The task clears and refills the shared list
 * field on its worker thread, and onPostExecute hands that same list to the adapter or shows the
 * empty view. A second app bar holds a search field: the menu's search item swaps it in, and the
 * search button or back arrow swaps the normal bar back.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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

import com.teldabex.Customer.Adapter.SubSubCategorylistAdapter;
import com.teldabex.Customer.Model.SubSubCategoryListModel;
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

public class SubSubCategoryListActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Two app bars that take turns: toolbarLv holds the title and menu, toolbarSearch holds the
     * search field, and every handler that changes them shows one and hides the other.
     */
    AppBarLayout toolbarLv,toolbarSearch;
    LinearLayout lvSearchLayout,lvSearchBack,lvNoRecordView;
    EditText edtSearchProduct;
    RelativeLayout relSearchProduct;
    RecyclerView rvSubSubCategoryList;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a load that is still running; it stays null when no network was
     * found in onCreate.
     */
    AsyncTask<String, Void, String> fetchTask;
    Global global;
    /**
     * Filled by the background task and read on the UI thread in onPostExecute; the adapter is
     * given this same instance, so its rows are these objects.
     */
    ArrayList<SubSubCategoryListModel> subSubCategoryListModelArrayList = new ArrayList<>();
    SubSubCategorylistAdapter subSubCategorylistAdapter;
    /**
     * These stay empty strings if the intent has no extras at all, while a missing key inside
     * existing extras makes Bundle.getString return null.
     */
    String selectedSubCategoryid = "",intent_type = "",selectSubCategoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsubcategorylist);
        global = new Global(SubSubCategoryListActivity.this);

        // The extras must be read before initToolbar, which writes selectSubCategoryName into the
        // toolbar title. The id arrives under the key selectedCategoryid and is later appended to
        // the request path, so a missing key puts the text null into the address.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras!=null){
                selectedSubCategoryid = extras.getString("selectedCategoryid");
                selectSubCategoryName = extras.getString("selectSubCategoryName");
            }
            Log.e("selectedSubCategoryid",selectedSubCategoryid+"_");
        }catch (Exception e){
            e.printStackTrace();
        }
        Tools.systemBarLolipop(SubSubCategoryListActivity.this);

        initToolbar();
        initComponents();
        // Without a network the task is never created, fetchTask stays null and nothing is loaded
        // into the grid.
        if(global.isNetworkAvailable()){
            fetchTask = new fetchSubSubCategoryList().execute();
        }else {
            global.showToast("No Network Available");
        }

        lvSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarLv.setVisibility(View.VISIBLE);
                toolbarSearch.setVisibility(View.GONE);
                global.hideKeyboard(SubSubCategoryListActivity.this);
            }
        });

        // The trimmed word is handed to SearchProductCategoryListActivity after this screen's bar
        // is reset and the field emptied, so coming back shows the normal title bar; a word made
        // only of spaces trims to empty and just shows a toast.
        relSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchWord = edtSearchProduct.getText().toString().trim();
                if (searchWord.length()>0){
                    toolbarLv.setVisibility(View.VISIBLE);
                    toolbarSearch.setVisibility(View.GONE);
                    global.hideKeyboard(SubSubCategoryListActivity.this);
                    edtSearchProduct.setText("");
                    Intent intent = new Intent(SubSubCategoryListActivity.this, SearchProductCategoryListActivity.class);
                    intent.putExtra("searchWord", searchWord);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }else {
                    global.showToast("Please enter product name");
                }
            }
        });
    }

    private void initComponents() {
        rvSubSubCategoryList = (RecyclerView) findViewById(R.id.rvSubSubCategoryList);
        // Two columns per row.
        rvSubSubCategoryList.setLayoutManager(new GridLayoutManager(SubSubCategoryListActivity.this,2));
        rvSubSubCategoryList.setHasFixedSize(true);
        lvNoRecordView = findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar(){
        toolbarLv = (AppBarLayout)findViewById(R.id.toolbarLv);
        toolbarSearch = (AppBarLayout)findViewById(R.id.toolbarSearch);
        lvSearchLayout = (LinearLayout)findViewById(R.id.lvSearchLayout);
        lvSearchBack = (LinearLayout)findViewById(R.id.lvSearchBack);
        edtSearchProduct = (EditText)findViewById(R.id.edtSearchProduct);
        relSearchProduct = (RelativeLayout)findViewById(R.id.relSearchProduct);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set on a TextView inside the toolbar from the intent extra, so it is blank
        // or null when no name was passed.
        TextView title = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        title.setText(selectSubCategoryName);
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

        // Search replaces the title bar with the search bar and opens the keyboard on the field.
        if(item.getItemId() == R.id.action_search) {
            toolbarLv.setVisibility(View.GONE);
            toolbarSearch.setVisibility(View.VISIBLE);
            showSoftKeyboard(edtSearchProduct);
            return true;
        }else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the reverse slide applies to the finishing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes is cancelled together with its dialog.
        if (fetchTask != null) {
            fetchTask.cancel(true);
            // progressDialog is non-null here because execute() runs onPreExecute, which creates
            // it, before returning the task that is stored in fetchTask.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the field actually took focus, and SHOW_IMPLICIT lets
        // the system decline to show it.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Loads the entries for selectedSubCategoryid; the outcome travels through the outer list
     * field, not through the String result, which is null on every path. A cancelled task skips
     * onPostExecute, so the dialog is then left to onDestroy.
     */
    private class fetchSubSubCategoryList extends AsyncTask<String,Void, String> {
        String message="Nothing happend";
        int success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh dialog that cannot be cancelled blocks the screen on each run until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(SubSubCategoryListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            // Clearing before each run stops a repeated load from appending duplicates.
            subSubCategoryListModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            // The address is the fixed base, then the ApiClient path, then the id as text; for a
            // received id 7 it ends in 7.
            String strSubSubCategoryList = "https://shop.example/api/"+ApiClient.SUB_SUB_CATEGORY_LIST+selectedSubCategoryid;
            Log.e("strSubSubCategoryList ", strSubSubCategoryList);
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strSubSubCategoryList);
                HttpResponse httpResponse = httpClient.execute(get);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Log.e("statusCode", String.valueOf(statusCode));

                // Only a 200 reply is parsed; any other status leaves the list empty, which
                // onPostExecute shows as the no-record view.
                if (statusCode == 200) {
                    if (httpEntity != null) {
                        try{
                            result = global.convertStreamToString(inputStream);
                            Log.e("result",""+result);
                            JSONObject jsonObject = new JSONObject(result);
                            success = jsonObject.getInt("success");
                            // Items are read only when the body's success field is 1; any other
                            // value yields an empty list.
                            if(success == 1){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if(jsonArray.length()!=0){
                                    // Each getInt or getString throws if its key is missing or of
                                    // the wrong type, leaving the loop for the catch below; items
                                    // added before that stay in the list, so if the third entry
                                    // lacks slug the grid shows the first two.
                                    for(int i = 0;i < jsonArray.length();i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        SubSubCategoryListModel subSubCategoryListModel = new SubSubCategoryListModel();
                                        subSubCategoryListModel.setId(jsonObject1.getInt("id"));
                                        subSubCategoryListModel.setSub_category_id(jsonObject1.getInt("sub_category_id"));
                                        subSubCategoryListModel.setName(jsonObject1.getString("name"));
                                        subSubCategoryListModel.setBrands(jsonObject1.getString("brands"));
                                        subSubCategoryListModel.setSlug(jsonObject1.getString("slug"));
                                        subSubCategoryListModel.setMeta_title(jsonObject1.getString("meta_title"));
                                        subSubCategoryListModel.setMeta_description(jsonObject1.getString("meta_description"));
                                        subSubCategoryListModel.setCreated_at(jsonObject1.getString("created_at"));
                                        subSubCategoryListModel.setUpdated_at(jsonObject1.getString("updated_at"));
                                        subSubCategoryListModelArrayList.add(subSubCategoryListModel);
                                    }
                                }
                            }
                            inputStream.close();
                        }catch (Exception e){
                            // The error text is only stored in message; the screen reacts solely
                            // to how many items were collected.
                            message = "Error occured: "+e.toString();
                        }
                    }
                }
            } catch (Exception e) {
                message = "Error occured" + e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("Size",""+subSubCategoryListModelArrayList.size()+"_1");
            // An empty list covers no data, a failed request and a parse error before the first
            // item, and all three show the same no-record view.
            if(subSubCategoryListModelArrayList.size()>0) {
                lvNoRecordView.setVisibility(View.GONE);
                rvSubSubCategoryList.setVisibility(View.VISIBLE);
                // The adapter wraps the same list the task filled, so positions given to the click
                // listener index into it directly.
                subSubCategorylistAdapter = new SubSubCategorylistAdapter(SubSubCategoryListActivity.this, subSubCategoryListModelArrayList);
                rvSubSubCategoryList.setAdapter(subSubCategorylistAdapter);
                subSubCategorylistAdapter.notifyDataSetChanged();
                subSubCategorylistAdapter.setOnItemClickListener(new SubSubCategorylistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int viewType) {
                        // Only a click reported with view type 1 opens products; other view types
                        // are ignored here.
                        if(viewType==1){
                            SubSubCategoryListModel subSubCategoryListModel = subSubCategoryListModelArrayList.get(position);
                            Log.e("subSubCategoryListModel",subSubCategoryListModel.getId()+"_");
                            Intent intent = new Intent(SubSubCategoryListActivity.this,ProductListActivity.class);
                            // The tapped entry's int id becomes the next screen's sub-category id,
                            // while the id this screen received is passed on as the category id:
                            // for a received 7 and a tapped 42, ProductListActivity gets
                            // selectedSubCategoryid 42 and selectedCategoryid 7.
                            intent.putExtra("selectedSubCategoryid",subSubCategoryListModel.getId());
                            intent.putExtra("selectedCategoryid",selectedSubCategoryid);
                            intent.putExtra("selectSubCategoryName",subSubCategoryListModel.getName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
            }else{
                lvNoRecordView.setVisibility(View.VISIBLE);
                rvSubSubCategoryList.setVisibility(View.GONE);
            }

        }
    }
}
