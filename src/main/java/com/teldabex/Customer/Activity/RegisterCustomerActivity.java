/*
 * Runs the customer sign-up screen: it loads the country list on start, lets the user pick a
 * country from a searchable dialog, checks the form, posts the registration, and opens the login
 * screen on success. On creation it binds views, subscribes to a messaging topic, reads the device
 * token and starts fetchCountryList, which fills countryListModelArrayList on a worker thread.
 * dialog_Select_Country reads that shared list and writes the chosen code into
 * strSelectedCountryCode. The sign-up click handler requires that code before it calls
 * customerRegisterAsync. The Volley request and both AsyncTasks share the single progressDialog
 * field, and onDestroy cancels the list load and dismisses that dialog.
 */
package com.teldabex.Customer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldabex.Customer.Adapter.SelectCountrylistAdapter;
import com.teldabex.Customer.Model.CountryListModel;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.Global;
import com.teldabex.farmersvendor.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCustomerActivity extends AppCompatActivity {

    /**
     * Shared by the list load, the Volley sign-up request and the form-post task. Each of them
     * creates a new non-cancelable dialog here, so the one started last is the one later
     * dismissed.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned only when the network check in onCreate passes, so onDestroy skips cancelling when
     * no load was started.
     */
    AsyncTask<String, Void, String> fetchTask;
    /**
     * Filled from FirebaseInstanceId in onCreate, and getToken can return null before a token
     * exists. Only the form-post task sends it, as device_id.
     */
    String strUserFCMToken = "";

    private Toolbar toolbar;
    TextView tvtoolbartitle;
    Global global;

    TextView txtSelectCountry;
    EditText edtNewUserFirstName, edtNewUserLastName, edtNewEmailAddress, edtNewPassword, edtNewConfirmPassword,
            edtNewContactNumber, edtNewAddressOne, edtNewAddressTwo, edtNewCity, edtNewState, edtNewCountry, edtNewZipCode;
    /**
     * The sign-up click handler sets only first name, email, password and confirmation, so the
     * other fields keep their empty defaults when the form-post task reads them.
     */
    String strFirstName = "", strLastName = "", strEmail = "", strPhone = "", strAddressOne = "",
            strAddressTwo = "", strCity = "", strState = "", strCountry = "", strZipCode = "", strPassword = "", strConfirmPassword = "";
    TextView txtSignUp;

    /**
     * Full country list filled by fetchCountryList. The dialog shows it unfiltered and searches
     * it.
     */
    ArrayList<CountryListModel> countryListModelArrayList = new ArrayList<>();
    /**
     * Matches for the current search text. It is replaced on each keystroke, so the filtered
     * adapter's positions index into it.
     */
    ArrayList<CountryListModel> countryListModelArrayListResults = new ArrayList<>();
    /**
     * Code of the last country picked in the dialog. It stays empty until a pick, and the sign-up
     * check refuses to submit while it is empty.
     */
    String strSelectedCountryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_customer);

        global = new Global(RegisterCustomerActivity.this);

        // Views must be bound before the listeners below use them and before the load touches the
        // list.
        initToolbar();
        initComponents();


        // The topic subscription and the token read happen each time this screen is created. The
        // log line appends "_1" so a null or empty token is still visible.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_name));
        strUserFCMToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("strUserFCMToken", "" + strUserFCMToken + "_1");

        // The list is loaded once per creation. If the device is offline, nothing here retries,
        // and the dialog will open with an empty list.
        if (global.isNetworkAvailable()) {
            fetchTask = new fetchCountryList().execute();
        } else {
            global.showToast("No Network Available");
        }


        txtSelectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Select_Country();
            }
        });


        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a single toast. For
                // example, an empty name and an empty email show only the name message.
                strFirstName = edtNewUserFirstName.getText().toString().trim();
                strEmail = edtNewEmailAddress.getText().toString().trim();
                strPassword = edtNewPassword.getText().toString().trim();
                strConfirmPassword = edtNewConfirmPassword.getText().toString().trim();

                if (TextUtils.isEmpty(strFirstName)) {
                    global.showToast("Please enter  name");
                } else if (TextUtils.isEmpty(strEmail)) {
                    global.showToast("Please enter email address");
                } else if (TextUtils.isEmpty(strSelectedCountryCode)) {
                    global.showToast("Please select country");
                } else if (TextUtils.isEmpty(strPassword)) {
                    global.showToast("Please enter password");
                } else if (TextUtils.isEmpty(strConfirmPassword)) {
                    global.showToast("Please enter confirm password");
                } else if (!strPassword.equals(strConfirmPassword)) {
                    global.showToast("Password not match");
                } else {
                    if (global.isNetworkAvailable()) {
                        // The confirmation is passed as the password, and at this point it already
                        // equals strPassword.
                        customerRegisterAsync(strFirstName, strEmail, strSelectedCountryCode, strConfirmPassword);
                    } else {
                        global.showToast("No Internet Connection");
                    }
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is set by the line above, so the up arrow can be enabled. Its clicks
        // arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvtoolbartitle.setText(getResources().getString(R.string.register_customer));
    }

    private void initComponents() {

        txtSelectCountry = (TextView) findViewById(R.id.txtSelectCountry);

        edtNewUserFirstName = (EditText) findViewById(R.id.edtNewUserFirstName);
        edtNewUserLastName = (EditText) findViewById(R.id.edtNewUserLastName);
        edtNewEmailAddress = (EditText) findViewById(R.id.edtNewEmailAddress);
        edtNewContactNumber = (EditText) findViewById(R.id.edtNewContactNumber);
        edtNewAddressOne = (EditText) findViewById(R.id.edtNewAddressOne);
        edtNewAddressTwo = (EditText) findViewById(R.id.edtNewAddressTwo);
        edtNewCity = (EditText) findViewById(R.id.edtNewCity);
        edtNewState = (EditText) findViewById(R.id.edtNewState);
        edtNewCountry = (EditText) findViewById(R.id.edtNewCountry);
        edtNewZipCode = (EditText) findViewById(R.id.edtNewZipCode);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtNewConfirmPassword = (EditText) findViewById(R.id.edtNewConfirmPassword);
        txtSignUp = (TextView) findViewById(R.id.txtSignUp);
    }

    /**
     * Shows the message in a long Snackbar with white text and a dismiss action that closes it
     * early. The view is only used to find a parent to attach the Snackbar to.
     */
    public void showTost(View view, String message) {
        final Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snack.setAction(getString(R.string.btn_dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snack.dismiss();
            }
        });
        snack.show();
    }


    /**
     * Reads the stream line by line and appends a newline after each line, so lines "a" and "b"
     * give "a\nb\n". On IOException it returns what was read so far, and the stream is closed in
     * every case.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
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


    /**
     * Posts the sign-up as a JSON body through the shared Volley queue. The result arrives on the
     * main thread in one of the two listeners, and each listener dismisses the progress dialog
     * first.
     */
    private void customerRegisterAsync(final String firstname, final String email, final String country, final String password) {
        progressDialog = new ProgressDialog(RegisterCustomerActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Loading..");

        // The queue comes from the AppController singleton, so the request keeps running after
        // this method returns.
        RequestQueue queue = AppController.getInstance(RegisterCustomerActivity.this).getRequestQueue();

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error_response) {
                progressDialog.dismiss();

                // NetworkError covers lost connectivity. Any other error, such as a server error
                // status, shows the error object's own text.
                if (error_response instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error_response.toString());
                }
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("name", firstname);
            params.put("email", email);
            params.put("country", country);
            params.put("password", password);
            // The same value fills both fields, because the caller has already checked that the
            // two entries match.
            params.put("password_confirmation", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://shop.example/api/" + ApiClient.CUSTOMER_REGISTER_URL;
        // This constructor chooses POST when a body is given, and getMethod below forces POST
        // regardless.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(URL, params,
                new Response.Listener<JSONObject>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // getInt throws if "success" is missing or not numeric, and the catch
                            // below only logs that case. Any value other than 1 shows a generic
                            // toast and keeps the user on the form.
                            if (response.getInt("success") == 1) {
                                String message = response.getString("message");
                                global.showToast(message);

                                Intent mIntent = new Intent(getApplicationContext(), LoginCustomerActivity.class);
                                // Clearing the task removes this screen and any screen below it,
                                // so pressing back on the login screen does not return here.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mIntent);
                                // Must follow startActivity so the slide applies to that
                                // transition.
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                finish();
                            } else {
                                global.showToast("Something went wrong");
                            }

                        } catch (Exception e) {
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
                final Map<String, String> headers = new HashMap<>();

                // JsonObjectRequest parses the reply body as a JSON object, so JSON is asked for
                // explicitly.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };

        queue.add(jsonRequest);
    }

    /**
     * Shows the message in a dialog titled with the app name that only the OK button closes. The
     * handler is empty because a positive button closes the dialog by default.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterCustomerActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds a fresh dialog on each call. It starts with the full list, and typing in the search
     * box swaps in a filtered list. Picking an entry stores its code and shows its name in
     * txtSelectCountry.
     */
    public void dialog_Select_Country() {
        final Dialog dialogSelectCategory = new Dialog(RegisterCustomerActivity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pan rather than resize, so the keyboard opened by the focused search box does not shrink
        // the list.
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_select_country);

        final EditText edtSearchCountry = (EditText) dialogSelectCategory.findViewById(R.id.edtSearchCountry);
        edtSearchCountry.setFocusableInTouchMode(true);
        edtSearchCountry.requestFocus();

        RelativeLayout relCloseComapanyDetails = (RelativeLayout) dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Country");

        final RecyclerView rvCountryList = (RecyclerView) dialogSelectCategory.findViewById(R.id.rvCountryList);
        rvCountryList.setLayoutManager(new LinearLayoutManager(RegisterCustomerActivity.this));
        rvCountryList.setHasFixedSize(true);

        relCloseComapanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCategory.dismiss();
            }
        });

        edtSearchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new list is built on each change, so positions in the adapter created below
                // match the filtered entries.
                countryListModelArrayListResults.clear();
                countryListModelArrayListResults = new ArrayList<>();

                // If any country name is null, the NullPointerException ends this pass before a
                // new adapter is set.
                try {
                    for (CountryListModel country : countryListModelArrayList) {
                        // Case-insensitive substring match. Typing "an" keeps "Japan" and
                        // "Canada", and an empty box matches every country.
                        if ((country.getName().toLowerCase()).contains((s.toString()).toLowerCase())) {
                            countryListModelArrayListResults.add(country);
                        }
                    }


                    final SelectCountrylistAdapter selectCountrylistAdapter = new SelectCountrylistAdapter(RegisterCustomerActivity.this, countryListModelArrayListResults);
                    rvCountryList.setAdapter(selectCountrylistAdapter);
                    selectCountrylistAdapter.setOnItemClickListener(new SelectCountrylistAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int type) {

                            // Here position indexes the filtered list, the one this adapter was
                            // built from.
                            final CountryListModel countryListModel = countryListModelArrayListResults.get(position);

                            // Only type 1 counts as a pick. Other types leave the dialog open and
                            // the selection unchanged.
                            if (type == 1) {
                                global.hideKeyboard(RegisterCustomerActivity.this);
                                strSelectedCountryCode = countryListModel.getCode();
                                txtSelectCountry.setText(countryListModel.getName());
                                dialogSelectCategory.dismiss();
                            }
                        }
                    });

                } catch (NullPointerException ae) {
                    ae.getMessage();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Initial adapter over the full list. It holds whatever the load has added so far, which
        // is nothing if the load failed.
        final SelectCountrylistAdapter selectCountrylistAdapter = new SelectCountrylistAdapter(RegisterCustomerActivity.this, countryListModelArrayList);
        rvCountryList.setAdapter(selectCountrylistAdapter);
        selectCountrylistAdapter.setOnItemClickListener(new SelectCountrylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int type) {

                // Here position indexes the full list, because this adapter was built from it.
                final CountryListModel countryListModel = countryListModelArrayList.get(position);

                if (type == 1) {
                    dialogSelectCategory.dismiss();
                    txtSelectCountry.setText(countryListModel.getName());
                    strSelectedCountryCode = countryListModel.getCode();
                }
            }
        });


        dialogSelectCategory.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow goes through onBackPressed so it gets the same reverse slide
        // animation.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so it replaces the default closing animation.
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


    /**
     * Loads countries from the API. The request and parsing run on a worker thread, and the dialog
     * handling runs on the main thread. Parsed entries go straight into the activity's shared
     * list.
     */
    private class fetchCountryList extends AsyncTask<String, Void, String> {
        /**
         * Shown by onPostExecute when no country was loaded. It keeps this default if the server
         * answered but gave nothing usable without an exception.
         */
        String message = "Nothing happend";
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegisterCustomerActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            // Cleared first so that a repeated load does not duplicate entries.
            countryListModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String URL = "https://shop.example/api/" + ApiClient.SELECT_COUNTRY_LIST;

            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(URL);

                // Any failure to connect or read jumps to the outer catch, which records the error
                // text for the alert.
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();

                // Only a 200 response is parsed. Any other status, a "success" value other than 1,
                // or an empty "data" array leaves the list empty, and onPostExecute shows message.
                if (response.getStatusLine().getStatusCode() == 200) {
                    if (entity != null) {
                        try {
                            String result = Global.convertStreamToString(is);
                            JSONObject jsonObj = new JSONObject(result);
                            success = jsonObj.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = jsonObj.getJSONArray("data");
                                if (jsonArray.length() != 0) {
                                    // Each entry needs id, code and name. A missing key throws and
                                    // is caught below, and the entries parsed before it stay in
                                    // the list.
                                    for (int dataCount = 0; dataCount < jsonArray.length(); dataCount++) {

                                        final JSONObject c = jsonArray.getJSONObject(dataCount);
                                        int id = c.getInt("id");
                                        String code = c.getString("code");
                                        String name = c.getString("name");

                                        CountryListModel countryListModel = new CountryListModel();
                                        countryListModel.setId(id);
                                        countryListModel.setCode(code);
                                        countryListModel.setName(name);
                                        countryListModelArrayList.add(countryListModel);
                                    }
                                }
                            }
                            is.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e) {
                message = "Error occured" + e.toString();
            }

            // The return value is not used; results travel through the shared list and message
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String webserviceResponse) {
            super.onPostExecute(webserviceResponse);
            progressDialog.dismiss();
            // The size is logged with "_1" appended, so the value can be read even when it is 0.
            Log.e("Size", "" + countryListModelArrayList.size() + "_1");
            // An empty list is treated as failure and the stored message is shown in an alert. A
            // non-empty list shows nothing.
            if (countryListModelArrayList.size() == 0) {
                showAlertDialog(message);
            }
        }
    }


    /**
     * Form-encoded sign-up task that posts every form field plus the token and platform. It judges
     * the result by a "status" string rather than a numeric flag.
     */
    private class customerRegisterAsync extends AsyncTask<String, Void, String> {
        String status = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegisterCustomerActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
        }

        @Override
        protected String doInBackground(String... arg0) {
            String URL = "https://shop.example/api/" + ApiClient.CUSTOMER_REGISTER_URL;

            // Field names here differ from those in the JSON request. Values come from the
            // activity's fields as they stand when the task runs.
            List<NameValuePair> params = new ArrayList<NameValuePair>(15);

            params.add(new BasicNameValuePair("firstname", strFirstName));
            params.add(new BasicNameValuePair("lastname", strLastName));
            params.add(new BasicNameValuePair("email", strEmail));
            params.add(new BasicNameValuePair("phone", strPhone));
            params.add(new BasicNameValuePair("password1", strPassword));
            params.add(new BasicNameValuePair("password2", strConfirmPassword));
            params.add(new BasicNameValuePair("address1", strAddressOne));
            params.add(new BasicNameValuePair("address2", strAddressTwo));
            params.add(new BasicNameValuePair("city", strCity));
            params.add(new BasicNameValuePair("state", strState));
            params.add(new BasicNameValuePair("country", strCountry));
            params.add(new BasicNameValuePair("zip", strZipCode));
            params.add(new BasicNameValuePair("device_id", strUserFCMToken));
            params.add(new BasicNameValuePair("plateform", "android"));

            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);

                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = client.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();

                // A parse failure keeps its error text in message. A transport failure in the
                // outer catch shows the fixed credentials message instead.
                if (entity != null) {
                    try {
                        String result = convertStreamToString(is);
                        Log.e("result", "" + result.toString());

                        JSONObject jsonObject = new JSONObject(result);
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");

                        is.close();

                    } catch (Exception e) {
                        message = "Error occured: " + e.toString();
                    }
                }

            } catch (Exception e) {
                message = "Your email or password is incorrect. Please try again";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Only a "status" of "success", matched in any letter case, counts as success.
            // Otherwise the server's message or the error text is shown in an alert.
            if (status.equalsIgnoreCase("success")) {
                global.showToast("Sign Up Successfully");

                Intent mIntent = new Intent(getApplicationContext(), LoginCustomerActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                showAlertDialog(message);
            }
        }
    }
}
