/*
 * Signs a customer in. It checks that email and password are non-empty, then runs loginAsync,
 * which posts them on a background thread with the messaging token and a platform value, and
 * parses the JSON reply into the task's own fields. Back on the main thread, onPostExecute either
 * stores the profile, the API token and the stay-signed-in flag in preferences through Global and
 * opens Customer_HomeActivity as a fresh task, or reports the failure. The checkbox state lives in
 * cbCheckboxstatus; initComponents loads it from the saved "Verify" preference, its listener
 * updates it, and it is written back only after a successful login.
 */
package com.teldabex.Customer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.Global;
import com.teldabex.farmersvendor.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class LoginCustomerActivity extends AppCompatActivity {

    EditText edtCustomerEmail, edtCustomerPassword;
    TextView txtCreateNewAccount, txtCustomerLogin;
    CheckBox cbStaySignedIn;
    TextView tvtoolbartitle;
    /**
     * Mirror of the checkbox, read by loginAsync.onPostExecute when it decides what to store under
     * "Verify".
     */
    boolean cbCheckboxstatus;
    Global global;
    private Toolbar toolbar;
    /**
     * Shared by the activity and loginAsync: onPreExecute creates it and onPostExecute dismisses
     * it.
     */
    ProgressDialog progressDialog;
    String strUserFCMToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_customer);
        global = new Global(this);
        initToolbar();
        initComponents();
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_name));
        // The token is read once when the screen is created; a token that changes later is not
        // picked up, and the value captured here is the one sent as device_id.
        strUserFCMToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("strUserFCMToken", strUserFCMToken + "_1");
        txtCustomerLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String cemail = edtCustomerEmail.getText().toString().trim();
                String cPassword = edtCustomerPassword.getText().toString().trim();
                // Both values are trimmed, so a whitespace-only entry counts as empty; the email
                // is checked first, so only one message shows at a time.
                if (cemail.length() <= 0) {
                    showTost(v, getString(R.string.msg_email_id));
                } else if (cPassword.length() <= 0) {
                    showTost(v, getString(R.string.msg_enter_password));
                } else {
                    // Each tap with both fields filled starts a new task; the non-cancelable
                    // progress dialog from onPreExecute covers the screen until the result comes
                    // back.
                    new loginAsync(cemail, cPassword, strUserFCMToken).execute();
                }
            }
        });
        txtCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RegisterCustomerActivity.class);
                startActivity(intent);
                // The register screen is pushed on top; this activity stays in the back stack
                // underneath it.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvtoolbartitle.setText(getResources().getString(R.string.login_customer));
    }

    private void initComponents() {
        edtCustomerEmail = (EditText) findViewById(R.id.edtCustomerEmail);
        edtCustomerPassword = (EditText) findViewById(R.id.edtCustomerPassword);
        txtCreateNewAccount = (TextView) findViewById(R.id.txtCreateNewAccount);
        txtCustomerLogin = (TextView) findViewById(R.id.txtCustomerLogin);
        cbStaySignedIn = (CheckBox) findViewById(R.id.cbStaySignedIn);
        // Restore the saved "stay signed in" choice
        if (global.getPrefBoolean("Verify", false)) {
            cbCheckboxstatus = true;
            cbStaySignedIn.setChecked(true);
        } else {
            cbCheckboxstatus = false;
            cbStaySignedIn.setChecked(false);
        }
        // The listener only updates the field. The preference is written only after a successful
        // login, so a change followed by a failed attempt leaves the stored choice as it was.
        cbStaySignedIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbCheckboxstatus = true;
                    Log.e("cbCheckboxstatus", cbCheckboxstatus + "_");
                } else {
                    cbCheckboxstatus = false;
                    Log.e("cbCheckboxstatus", cbCheckboxstatus + "_11");
                }
            }
        });
    }

    /**
     * Shows the message as a long Snackbar with white text and a dismiss action; the passed view
     * is what Snackbar uses to find a parent to attach to.
     */
    public void showTost(View sneckparent, String msg) {
        final Snackbar snackbar = Snackbar.make(sneckparent, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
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
     * doInBackground runs on a worker thread and the other callbacks on the main thread; results
     * pass through the task's fields, which AsyncTask makes visible to onPostExecute after
     * doInBackground returns. Inputs come through the constructor, not execute's arguments.
     */
    private class loginAsync extends AsyncTask<String, Void, String> {

        /**
         * Both default to 0. Unless a response is parsed whole with "success" equal to 1,
         * onPostExecute refuses the attempt: as wrong credentials, or with the error in message.
         */
        int success, user_balance;
        String message = "";
        String user_id = "", password = "", fcmtoken = "";
        String resuser_id = "";
        String resuser_name = "";
        String user_type = "";
        String user_email = "";
        String user_api_token = "";
        String user_avatar_original = "";
        String user_address = "";
        String user_country = "";
        String user_city = "";
        String user_postalcode = "";
        String user_phone = "";
        String user_platform = "";
        String user_deviceid = "";

        public loginAsync(String user_id, String password, String fcmtoken) {
            this.user_id = user_id;
            this.password = password;
            this.fcmtoken = fcmtoken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(LoginCustomerActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Logging..");
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream is = null;
            try {
                // Capacity 4 matches the four form fields added below.
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>(4);

                nameValue.add(new BasicNameValuePair("email", user_id));
                nameValue.add(new BasicNameValuePair("password", password));
                nameValue.add(new BasicNameValuePair("device_id", fcmtoken));
                // The key is sent spelled exactly as the server reads it; the reply uses the same
                // key at "plateform" below.
                nameValue.add(new BasicNameValuePair("plateform", "android"));

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://backend.example/api/" + ApiClient.CUSTOMER_LOGIN_URL);
                // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded
                // body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValue));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                if (httpEntity != null) {
                    // The helper reads the whole body as text and closes the stream itself.
                    String result = convertStreamToString(is);
                    final JSONObject resobj = new JSONObject(result);
                    // "success" is assigned before the profile fields are read. If a later field
                    // is missing or of the wrong type, the catch below resets it to 0.
                    success = resobj.getInt("success");
                    if (success == 1) {
                        final JSONObject userdataobject = resobj.getJSONObject("data");
                        resuser_id = userdataobject.getString("id");
                        resuser_name = userdataobject.getString("name");
                        user_type = userdataobject.getString("user_type");
                        user_email = userdataobject.getString("email");
                        // The API token is read from the top-level object, not from "data" like
                        // the profile fields.
                        user_api_token = resobj.getString("token");
                        user_avatar_original = userdataobject.getString("avatar_original");
                        user_address = userdataobject.getString("address");
                        user_country = userdataobject.getString("country");
                        user_city = userdataobject.getString("city");
                        user_postalcode = userdataobject.getString("postal_code");
                        user_phone = userdataobject.getString("phone");
                        user_platform = userdataobject.getString("plateform");
                        // balance must be an integer; any other value throws and is handled like
                        // every other failure in the catch.
                        user_balance = userdataobject.getInt("balance");
                        user_deviceid = userdataobject.getString("device_id");
                    }
                    is.close();
                }
            } catch (Exception e) {
                success = 0;
                message = "Error occured: " + e.toString();
            }
            // The return value is unused; onPostExecute works from the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before branching, so the dialog is gone in every outcome.
            progressDialog.dismiss();

            if (success == 1) {
                // Example: if the box is ticked, "Verify" becomes true, and the next time this
                // screen opens, initComponents shows the box ticked.
                if (cbCheckboxstatus) {
                    global.setPrefBoolean("Verify", true);
                } else {
                    global.setPrefBoolean("Verify", false);
                }
                global.showToast("Signed in successfuly");
                // The login type is fixed to "customer_user" here; the server's own user_type is
                // stored separately under USER_TYPE.
                global.setPrefString(AppConstant.LOGIN_USER_TYPE, "customer_user");
                global.setPrefString(AppConstant.USER_ID, resuser_id);
                global.setPrefString(AppConstant.USER_NAME, resuser_name);
                global.setPrefString(AppConstant.USER_TYPE, user_type);
                global.setPrefString(AppConstant.USER_EMAIL, user_email);
                global.setPrefString(AppConstant.USER_API_TOKEN, user_api_token);
                global.setPrefString(AppConstant.USER_AVATAR_ORIGINAL, user_avatar_original);
                global.setPrefString(AppConstant.USER_ADDRESS, user_address);
                global.setPrefString(AppConstant.USER_COUNTRY, user_country);
                global.setPrefString(AppConstant.USER_CITY, user_city);
                global.setPrefString(AppConstant.USER_POSTALCODE, user_postalcode);
                global.setPrefString(AppConstant.USER_PHONE, user_phone);
                global.setPrefString(AppConstant.USER_PLATFRORM, user_platform);
                global.setPrefInteger(AppConstant.USER_BALANCE, user_balance);
                global.setPrefString(AppConstant.USER_DEVICEID, user_deviceid);
                Intent clogin = new Intent(getApplicationContext(), Customer_HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back on the
                // home screen does not return here; finish closes this instance as well.
                clogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(clogin);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else if (message.isEmpty()) {
                global.showToast("Please enter correct login details");
            } else {
                // The exception text is shown in a modal dialog so the user has to acknowledge it.
                showAlertDialog(message);
            }
        }
    }

    /**
     * Rejoins the lines with "\n", always closes the stream, and returns the text read so far
     * after a read error.
     */
    private static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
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
     * Non-cancelable dialog titled with the app name; the OK listener is empty because pressing a
     * dialog button already closes the dialog.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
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
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
