/*
 * Fetches the vendor list from the server and shows it as a vertical list, or a no-record view
 * when nothing was read. onCreate builds the toolbar and list, then starts getVendorListAsync only
 * when the network is up. The task clears the shared vendor list in onPreExecute, refills it on
 * its worker thread and hands that same list to the adapter in onPostExecute. No success flag is
 * checked: any 200 reply carrying a data array is read.
 */
package com.teldabex.Customer.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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

import com.teldabex.Customer.Adapter.VendorlistAdapter;
import com.teldabex.Customer.Model.VendorListModel;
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

public class VendorListActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvVendorList;
    Global global;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a running load; it stays null when the network check failed in
     * onCreate.
     */
    AsyncTask<Void, Void, String> fetchTask;
    String strUserFCMToken = "";
    LinearLayout lvNoRecordView;
    VendorlistAdapter vendorlistAdapter;

    /**
     * Written by the background task, read in onPostExecute, and shared with the adapter as the
     * same instance.
     */
    ArrayList<VendorListModel> vendorListModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorlist);
        global = new Global(VendorListActivity.this);
        Tools.systemBarLolipop(VendorListActivity.this);
        initToolbar();
        initComponents();
        if(global.isNetworkAvailable()){
            fetchTask = new getVendorListAsync().execute();
        }else {
            global.showToast("No Network Available");
        }

    }

    private void initComponents() {
        rvVendorList = (RecyclerView) findViewById(R.id.rvVendorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VendorListActivity.this);
        rvVendorList.setLayoutManager(layoutManager);
        rvVendorList.setHasFixedSize(true);

        lvNoRecordView = findViewById(R.id.lvNoRecordView);
    }

    public void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        // The title comes from a string resource, trimmed of surrounding whitespace.
        tvTitle.setText(getResources().getString(R.string.home_vendorlist).trim());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes is cancelled together with its dialog.
        if (fetchTask != null) {
            fetchTask.cancel(true);
            // progressDialog is set here because execute() runs onPreExecute, which creates it,
            // before the task is stored in fetchTask.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * The String result is null on every path; the outcome is carried only by
     * vendorListModelArrayList, and a cancelled task never reaches onPostExecute.
     */
    private class getVendorListAsync extends AsyncTask<Void, Void, String> {
        int serialNumber = 1;
        String message="Nothing happend";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VendorListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            // Cleared before each run so a repeated load does not append duplicates.
            vendorListModelArrayList.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {

            InputStream inputStream = null;
            String result = "";
            String strVendorList = "https://shop.example/api/"+ApiClient.VENDOR_LIST;
            Log.e("strVendorList ", strVendorList);

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strVendorList);
                HttpResponse httpResponse = httpClient.execute(get);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Log.e("statusCode", String.valueOf(statusCode));

                // Replies other than 200 are not parsed and leave the list empty.
                if (statusCode == 200) {
                    if (httpEntity != null) {
                        try{
                            result = global.convertStreamToString(inputStream);
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONArray throws when the data key is missing or is not an array,
                            // which lands in the catch below with the list still empty.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if(jsonArray.length()!=0){
                                // A missing key in any entry throws out of the loop; entries read
                                // before it remain and are shown.
                                for(int i = 0;i < jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    VendorListModel vendorListModel = new VendorListModel();
                                    // The JSON id is read as a string, address and city fill
                                    // address1 and address2, and avatar_original supplies the
                                    // logo.
                                    vendorListModel.setVendor_id(jsonObject1.getString("id"));
                                    vendorListModel.setDisplay_name(jsonObject1.getString("name"));
                                    vendorListModel.setEmail(jsonObject1.getString("email"));
                                    vendorListModel.setAddress1(jsonObject1.getString("address"));
                                    vendorListModel.setAddress2(jsonObject1.getString("city"));
                                    vendorListModel.setVendor_logo(jsonObject1.getString("avatar_original"));

                                    vendorListModelArrayList.add(vendorListModel);
                                }
                            }
                            inputStream.close();
                        }catch (Exception e){
                            message = "Error occured: "+e.toString();
                        }
                    }
                }
            } catch (Exception e) {
                // Request and network failures are only printed; onPostExecute then finds the list
                // empty and shows the no-record view.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("Size",""+vendorListModelArrayList.size()+"_1");
            // Zero entries means either no data or a failure, and both give the no-record view
            // instead of the list.
            if(vendorListModelArrayList.size()>0) {
                lvNoRecordView.setVisibility(View.GONE);
                rvVendorList.setVisibility(View.VISIBLE);
                vendorlistAdapter = new VendorlistAdapter(VendorListActivity.this, vendorListModelArrayList);
                rvVendorList.setAdapter(vendorlistAdapter);
                vendorlistAdapter.notifyDataSetChanged();
            }else{
                lvNoRecordView.setVisibility(View.VISIBLE);
                rvVendorList.setVisibility(View.GONE);
            }
        }
    }
}
