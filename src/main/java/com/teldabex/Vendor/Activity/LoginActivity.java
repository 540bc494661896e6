/*
 * Vendor sign-in screen. It checks that both fields are non-empty, then posts them with the
 * Firebase token on a background AsyncTask. When the server returns a success flag of 1, it writes
 * the token and profile into Global's preferences and opens VendorHomeActivity as the only screen
 * in a fresh task. The "Verify" preference carries the stay-signed-in box across visits:
 * initComponents reads it and onPostExecute writes it. progressDialog is shared by the task's
 * onPreExecute and onPostExecute.
 */
package com.teldabex.Vendor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.farmersvendor.R;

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
import org.json.JSONObject;

/**
 * Vendor login form, with the same checks as the customer login. On success it stores the vendor
 * token and profile, then replaces the task with the vendor home screen.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtVendorEmail, edtVendorPassword;
    TextView txtVendorLogin;
    CheckBox cbStaySignedIn;
    Global global;
    private Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Filled once in onCreate and read on each click, so a token issued after the screen opened is
     * not picked up here.
     */
    String strUserFCMToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_vendor);
        global = new Global(this);
        initToolbar();
        initComponents();
        // Subscribes this device to the topic named in the string resources.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_name));
        strUserFCMToken = FirebaseInstanceId.getInstance().getToken();
        txtVendorLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String email = edtVendorEmail.getText().toString().trim();
                String password = edtVendorPassword.getText().toString().trim();
                // The checks run on trimmed text, so input of only spaces counts as empty. The
                // email's format is not checked.
                if (email.length() <= 0) {
                    showTost(v, getString(R.string.msg_email_id));
                } else if (password.length() <= 0) {
                    showTost(v, getString(R.string.msg_enter_password));
                } else {
                    // A new task is made for each click, because one AsyncTask instance can be
                    // executed only once.
                    new loginAsync(email, password, strUserFCMToken).execute();
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvtoolbartitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvtoolbartitle.setText(getResources().getString(R.string.login_vendor));
    }

    private void initComponents() {
        edtVendorEmail = (EditText) findViewById(R.id.edtVendorEmail);
        edtVendorPassword = (EditText) findViewById(R.id.edtVendorPassword);
        txtVendorLogin = (TextView) findViewById(R.id.txtVendorLogin);
        cbStaySignedIn = (CheckBox) findViewById(R.id.cbStaySignedIn);
        // Restores the choice saved by the last successful login, or false before any login.
        cbStaySignedIn.setChecked(global.getPrefBoolean("Verify", false));
    }

    /**
     * Shows msg in a long Snackbar anchored at the given view, with white text and a dismiss
     * action that closes it early.
     */
    public void showTost(View sneckparent, String msg) {
        final Snackbar snackbar = Snackbar.make(sneckparent, msg, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setAction(getString(R.string.btn_dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Posts the credentials form-encoded to the vendor login. Unless "success" is 1 the attempt
     * counts as wrong details.
     */
    private class loginAsync extends AsyncTask<String, Void, String> {
        /**
         * Java starts success at 0, and it is set to 1 only after every step of the parse has
         * succeeded.
         */
        int success, user_balance;
        String email, password, fcmtoken;
        String token = "";
        JSONObject user;

        public loginAsync(String email, String password, String fcmtoken) {
            this.email = email;
            this.password = password;
            this.fcmtoken = fcmtoken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot close it and click again while
            // the request runs.
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Logging..");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Form fields sent url-encoded. The server's keys are used as spelled, including
                // "plateform".
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>(4);
                nameValue.add(new BasicNameValuePair("email", email));
                nameValue.add(new BasicNameValuePair("password", password));
                nameValue.add(new BasicNameValuePair("device_id", fcmtoken));
                nameValue.add(new BasicNameValuePair("plateform", "android"));

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://backend.example/api/" + ApiClient.VENDOR_LOGIN_URL);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValue));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                JSONObject resobj = new JSONObject(Global.convertStreamToString(httpEntity.getContent()));
                // Any other value leaves success at 0, and so does an exception from the request,
                // a body that is not JSON, or a missing key.
                if (resobj.getInt("success") == 1) {
                    token = resobj.getString("token");
                    user = resobj.getJSONObject("data");
                    // getInt throws when balance is missing or not numeric. That drops into the
                    // catch, and the login is treated as failed.
                    user_balance = user.getInt("balance");
                    success = 1;
                }
            } catch (Exception e) {
                success = 0;
            }
            // Results travel through the task's fields rather than its return value, so null is
            // returned.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before either branch, so the dialog closes on success and on failure.
            progressDialog.dismiss();

            if (success == 1) {
                // The checkbox state is saved only after a successful login.
                global.setPrefBoolean("Verify", cbStaySignedIn.isChecked());
                global.showToast("Signed in successfuly");
                // Marks the session as a vendor one. The token goes under VENDOR_API_TOKEN, the
                // key OrderDetailsActivity reads.
                global.setPrefString(AppConstant.LOGIN_USER_TYPE, "vendor_user");
                global.setPrefString(AppConstant.VENDOR_API_TOKEN, token);
                // optString gives "" for an absent key, so missing profile fields are saved as
                // empty strings instead of failing.
                global.setPrefString(AppConstant.USER_ID, user.optString("id"));
                global.setPrefString(AppConstant.USER_NAME, user.optString("name"));
                global.setPrefString(AppConstant.USER_TYPE, user.optString("user_type"));
                global.setPrefString(AppConstant.USER_EMAIL, user.optString("email"));
                global.setPrefString(AppConstant.USER_AVATAR_ORIGINAL, user.optString("avatar_original"));
                global.setPrefString(AppConstant.USER_ADDRESS, user.optString("address"));
                global.setPrefString(AppConstant.USER_COUNTRY, user.optString("country"));
                global.setPrefString(AppConstant.USER_CITY, user.optString("city"));
                global.setPrefString(AppConstant.USER_POSTALCODE, user.optString("postal_code"));
                global.setPrefString(AppConstant.USER_PHONE, user.optString("phone"));
                global.setPrefString(AppConstant.USER_PLATFRORM, user.optString("plateform"));
                // Balance is the only profile value stored as an int.
                global.setPrefInteger(AppConstant.USER_BALANCE, user_balance);
                global.setPrefString(AppConstant.USER_DEVICEID, user.optString("device_id"));
                Intent vlogin = new Intent(getApplicationContext(), VendorHomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and any below it, so Back
                // from home does not return to login.
                vlogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(vlogin);
                // Forward slide, the reverse of the one onBackPressed plays.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                // The same message appears for rejected credentials and for failed requests.
                global.showToast("Please enter correct login details");
            }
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
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide applies to this screen as it finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
