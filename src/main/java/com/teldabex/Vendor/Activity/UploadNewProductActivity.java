/*
 * Lets a vendor fill in a product form, pick category, sub category, sub-sub category and brand
 * from server lists, attach one photo and post the product to the shop API. onCreate builds the
 * views and starts the category and brand fetches. A category pick fetches its sub categories, and
 * a sub category pick fetches its sub-sub categories; each task refills a list field that the
 * picker dialogs read. A photo passes a permission check, the EasyImage chooser and a decode task
 * that stores the file and a bitmap in fields. The upload button validates the form, posts a
 * multipart request and shows the server's verdict in a dialog.
 */
package com.teldabex.Vendor.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldabex.Customer.Model.CategoryListModel;
import com.teldabex.Customer.Model.SubCategoryListModel;
import com.teldabex.Customer.Model.SubSubCategoryListModel;
import com.teldabex.Utils.AndroidMultiPartEntity;
import com.teldabex.Utils.ApiClient;
import com.teldabex.Utils.AppConstant;
import com.teldabex.Utils.AppController;
import com.teldabex.Utils.BitmapUtils;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.Vendor.Adapter.SelectBrandlistAdapter;
import com.teldabex.Vendor.Adapter.SelectCategorylistAdapter;
import com.teldabex.Vendor.Adapter.SelectSubCategorylistAdapter;
import com.teldabex.Vendor.Adapter.SelectSubSubCategorylistAdapter;
import com.teldabex.Vendor.Model.BransListModel;
import com.teldabex.farmersvendor.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Selection state lives in two places: the picker TextViews and the int id fields. The upload
 * validation reads the TextViews, while the request sends the ids.
 */
public class UploadNewProductActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtSelectCategory, txtSelectSubCategory, txtSelectSubSubCategory, txtSelectBrand, txtUploadImage, txtUploadProduct;
    /**
     * Each list is cleared by its fetch task's onPreExecute on the main thread and filled in
     * doInBackground. The picker dialogs give the live list to their adapters and look up the
     * tapped row in it by position.
     */
    ArrayList<CategoryListModel> categoryListModels = new ArrayList<CategoryListModel>();
    ArrayList<SubCategoryListModel> subcategoryListModels = new ArrayList<SubCategoryListModel>();
    ArrayList<SubSubCategoryListModel> subSubCategoryListModelArrayList = new ArrayList<SubSubCategoryListModel>();
    ArrayList<BransListModel> brandResponseBeanArrayList = new ArrayList<>();
    /**
     * Shared loading dialog, created in initComponents and shown and dismissed by every fetch
     * task. uploadNewProductAsync.onPreExecute and uploadNewProduct assign a new dialog to this
     * field, and fetches that start later use that one.
     */
    ProgressDialog progressDialog;
    /**
     * Set by the loadImageOnView constructor to the picked file. uploadNewProductAsync reads it
     * for all of its file parts, so the upload sends the most recently picked image.
     */
    File imgeFile;
    Global global;
    /**
     * Written in loadImageOnView.doInBackground. The upload validation treats null as no photo
     * chosen, and the upload click compresses it to JPEG.
     */
    Bitmap bitmap;
    EditText ed_title, ed_description, ed_sale_price, ed_purchase_price, ed_current_stock, ed_unit;
    ImageView product_image;
    /**
     * Passed to EasyImage as the request type and compared again in onImagePicked, so only picks
     * started by recallCamera(REQUEST_CAMERA) reach onCaptureImageResult.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Ids sent with the product, all starting at 0. Choosing a category resets the sub and sub-sub
     * ids to 0, and choosing a sub category resets the sub-sub id, so an unpicked level is sent as
     * 0.
     */
    int selectedCategoryId, selectedSubCategoryId, selectedSubSubCategoryId, selectedBrandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadnewproduct);
        // Global supplies the network check, the toasts and the saved vendor token used by the
        // upload headers.
        global = new Global(this);
        Tools.systemBarLolipop(this);

        // initToolbar and initComponents must run before the fetches below. Every fetch task's
        // onPreExecute calls progressDialog.show() on the dialog initComponents creates, and
        // without it that call would throw NullPointerException.
        initToolbar();
        initComponents();

        // The category and brand fetches start together and both show and dismiss the same dialog.
        // Whichever finishes first hides it while the other may still be loading. The network is
        // checked separately before each fetch.
        if (global.isNetworkAvailable())
            new fetchCategorylistAsync().execute();
        else {
            global.showToast("No Network Available");
        }

        if (global.isNetworkAvailable())
            new fetchBrandListAsync().execute();
        else {
            global.showToast("No Network Available");
        }

        txtSelectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list stays empty until fetchCategorylistAsync has parsed a reply with
                // success 1 and at least one item. A tap before that, or after a failed fetch,
                // only shows this toast.
                if (categoryListModels.size() > 0) {
                    dialog_Select_Category();
                } else {
                    global.showToast("No Category Available");
                }

            }
        });

        txtSelectSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub categories load only after a category is picked in dialog_Select_Category,
                // so this list is empty before the first category choice.
                if (subcategoryListModels.size() > 0) {
                    dialog_Select_Sub_Category();
                } else {
                    global.showToast("No Sub Category Available");
                }

            }
        });

        txtSelectSubSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled only after a sub category is picked. A new category choice clears it, so
                // this toast appears until a sub category under the new category is chosen.
                if (subSubCategoryListModelArrayList.size() > 0) {
                    dialog_Select_Sub_Sub_Category();
                } else {
                    global.showToast("No Sub Category Available");
                }

            }
        });

        txtSelectBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brands are fetched only once, in onCreate. If that fetch failed or returned no
                // items, this picker cannot open on this screen.
                if (brandResponseBeanArrayList.size() > 0) {
                    dialog_Select_Brand();
                } else {
                    global.showToast("No Brands Available");
                }
            }
        });

        txtUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the permission check and the image chooser. The picked image arrives
                // later through onActivityResult, not as a return value here.
                recallCamera(REQUEST_CAMERA);
            }
        });

        txtUploadProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Values are trimmed, so a field holding only spaces counts as empty in the
                    // checks below.
                    String title = ed_title.getText().toString().trim();
                    String strdescription = ed_description.getText().toString().trim();
                    String strsale_price = ed_sale_price.getText().toString().trim();
                    String strpurchase_price = ed_purchase_price.getText().toString().trim();
                    String strcurrent_stock = ed_current_stock.getText().toString().trim();
                    String strunit = ed_unit.getText().toString().trim();

                    // Among the pickers, the checks below test only category and brand, and they
                    // test the text the pickers wrote rather than the id fields. Sub and sub-sub
                    // ids may therefore go out as 0.
                    String strSelectedCategey = txtSelectCategory.getText().toString().trim();
                    String strsubcategey = txtSelectSubCategory.getText().toString().trim();
                    String strsubsubcategory = txtSelectSubSubCategory.getText().toString().trim();
                    String strbrand = txtSelectBrand.getText().toString().trim();

                    // Checks run in form order and stop at the first failure, so one tap shows at
                    // most one toast. For example, an empty title with no image reports only the
                    // title.
                    if (title.length() <= 0) {
                        global.showToast("Please Enter Title.");
                    } else if (strdescription.length() <= 0) {
                        global.showToast("Please Enter Description.");
                    } else if (strSelectedCategey.length() <= 0) {
                        global.showToast("Please Select Category");
                    }else if (strbrand.length() <= 0) {
                        global.showToast("Please Select Brand");
                    }else if (bitmap == null) {
                        global.showToast("Please Select Product Image");
                    }  else if (strsale_price.length() <= 0) {
                        global.showToast("Please Enter Sale Price");
                    } else if (strpurchase_price.length() <= 0) {
                        global.showToast("Please Enter Labourer Purchase Price");
                    }else if (strcurrent_stock.length() <= 0) {
                        global.showToast("Please Enter Current Stock");
                    }else if (strunit.length() <= 0) {
                        global.showToast("Please Enter Unit");
                    }else{

                        // Integer.valueOf in this branch throws NumberFormatException for text
                        // such as "12.50" or any number above 2147483647. No request starts then,
                        // and the surrounding catch asks for a valid number.
                        if (global.isNetworkAvailable()) {
                            // The bitmap is compressed to JPEG at quality 100 and Base64 encoded
                            // for the task. The multipart body the task builds attaches imgeFile
                            // itself for its image parts.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                           String strimageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                       //Run in Background Asynctask
                            new uploadNewProductAsync(title,strdescription,Integer.valueOf(strsale_price),Integer.valueOf(strpurchase_price),Integer.valueOf(strcurrent_stock),strunit,strimageString,selectedCategoryId,selectedSubCategoryId,selectedSubSubCategoryId,selectedBrandId).execute();

                        } else {
                            global.showToast("No Network Available");
                        }
                    }
                } catch (Exception e) {
                    // Apart from bad numbers, any exception thrown while starting the upload also
                    // ends here and shows the same number message.
                    e.printStackTrace();
                    global.showToast("Please Enter Valid Number");
                }

            }
        });
    }

    private void initComponents() {
        txtSelectCategory = (TextView) findViewById(R.id.txtSelectCategory);
        txtSelectSubCategory = (TextView) findViewById(R.id.txtSelectSubCategory);
        txtSelectSubSubCategory = (TextView) findViewById(R.id.txtSelectSubSubCategory);
        txtSelectBrand = (TextView) findViewById(R.id.txtSelectBrand);
        txtUploadImage = (TextView) findViewById(R.id.txtUploadImage);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline to
        // the upload-image text.
        txtUploadImage.setPaintFlags(txtUploadImage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ed_title = (EditText) findViewById(R.id.ed_title);
        ed_description = (EditText) findViewById(R.id.ed_description);
        ed_sale_price = (EditText) findViewById(R.id.ed_sale_price);
        ed_purchase_price = (EditText) findViewById(R.id.ed_purchase_price);
        ed_current_stock = (EditText) findViewById(R.id.ed_current_stock);
        ed_unit = (EditText) findViewById(R.id.ed_unit);
        product_image = (ImageView) findViewById(R.id.product_image);
        txtUploadProduct = (TextView) findViewById(R.id.txtUploadProduct);

        // The fetch tasks reuse this one dialog. Because setCancelable(false) stops Back from
        // closing it while a fetch runs, each task has to dismiss it in onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title TextView sits inside the toolbar layout. The home-as-up arrow enabled below is
        // handled in onOptionsItemSelected.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(getResources().getString(R.string.newproduct));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    //Dialog used for category list screen
    public void dialog_Select_Category() {
        // A new Dialog is built on every tap, so the list it shows is whatever categoryListModels
        // holds at that moment.
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN pans the dialog window instead of resizing it when the keyboard appears.
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogSelectCategory.setContentView(R.layout.dialog_category_list);
        RelativeLayout relCloseComapanyDetails = (RelativeLayout) dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Category");

        RecyclerView rvCategoryList = (RecyclerView) dialogSelectCategory.findViewById(R.id.rvCategoryList);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells RecyclerView that adapter changes do not change the view's own
        // size, so it can skip some layout passes.
        rvCategoryList.setHasFixedSize(true);

        relCloseComapanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });

        // The adapter works on the shared list itself. Its click callback passes the row position
        // and an action id, and only id 1 is treated as a selection; other ids leave the dialog
        // open.
        SelectCategorylistAdapter selectCategorylistAdapter = new SelectCategorylistAdapter(this, categoryListModels);
        rvCategoryList.setAdapter(selectCategorylistAdapter);
        selectCategorylistAdapter.setOnItemClickListener(new SelectCategorylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int id) {
                final CategoryListModel model = categoryListModels.get(position);
                switch (id) {
                    case 1:
                        dialogSelectCategory.dismiss();
                        txtSelectCategory.setText(model.getCategory_name());
                        // Integer.parseInt throws NumberFormatException if the server id is not a
                        // whole number. The picker text above has already been set by then.
                        selectedCategoryId= Integer.parseInt(model.getCategory_id());
                        // Sub and sub-sub picks made under the previous category are dropped.
                        txtSelectSubCategory.setText("");
                        txtSelectSubSubCategory.setText("");
                        selectedSubCategoryId = 0;
                        selectedSubSubCategoryId = 0;
                        // Clearing the sub-sub list right away stops its picker from offering
                        // items of the previous category before any new fetch runs.
                        subSubCategoryListModelArrayList.clear();
                        // The sub category list itself is cleared only in the fetch task's
                        // onPreExecute. Without a network, the previous category's sub categories
                        // stay selectable.
                        if (global.isNetworkAvailable())
                            new fetchSubCategorylistAsync(model.getCategory_id()).execute();
                        else {
                            global.showToast("No Network Available");
                        }
                        break;
                }
            }
        });
        dialogSelectCategory.show();
    }

    public void dialog_Select_Sub_Category() {
        // Same layout and structure as the category picker, bound to the sub category list.
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogSelectCategory.setContentView(R.layout.dialog_category_list);
        RelativeLayout relCloseComapanyDetails = (RelativeLayout) dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Sub Category");

        RecyclerView rvCategoryList = (RecyclerView) dialogSelectCategory.findViewById(R.id.rvCategoryList);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setHasFixedSize(true);

        relCloseComapanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });

        SelectSubCategorylistAdapter selectCategorylistAdapter = new SelectSubCategorylistAdapter(this, subcategoryListModels);
        rvCategoryList.setAdapter(selectCategorylistAdapter);
        selectCategorylistAdapter.setOnItemClickListener(new SelectSubCategorylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int id) {
                final SubCategoryListModel model = subcategoryListModels.get(position);
                switch (id) {
                    case 1:
                        dialogSelectCategory.dismiss();
                        txtSelectSubCategory.setText(model.getSub_category_name());
                        // For sub category rows, getCategory_id holds the row's own JSON "id",
                        // because fetchSubCategorylistAsync stores the parent category in
                        // sub_category_id. This is therefore the sub category's id, and the same
                        // value keys the sub-sub fetch below.
                        selectedSubCategoryId= Integer.parseInt(model.getCategory_id());
                        txtSelectSubSubCategory.setText("");
                        selectedSubSubCategoryId = 0;

                        // The sub-sub list is cleared only in the fetch's onPreExecute. Without a
                        // network, the old sub-sub items remain selectable even though their text
                        // and id were just reset.
                        if (global.isNetworkAvailable())
                            new fetchSubSubCategoryList(model.getCategory_id()).execute();
                        else {
                            global.showToast("No Network Available");
                        }
                        break;
                }
            }
        });
        dialogSelectCategory.show();
    }


    //Dialog used for sub sub category list screen
    public void dialog_Select_Sub_Sub_Category() {
        // Same layout as the other pickers, showing subSubCategoryListModelArrayList. Choosing a
        // row is the last step of the category chain and starts no fetch.
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogSelectCategory.setContentView(R.layout.dialog_category_list);
        RelativeLayout relCloseComapanyDetails = (RelativeLayout) dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Sub Sub Category");

        RecyclerView rvCategoryList = (RecyclerView) dialogSelectCategory.findViewById(R.id.rvCategoryList);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setHasFixedSize(true);

        relCloseComapanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });

        SelectSubSubCategorylistAdapter selectSubSubCategory = new SelectSubSubCategorylistAdapter(this, subSubCategoryListModelArrayList);
        rvCategoryList.setAdapter(selectSubSubCategory);
        selectSubSubCategory.setOnItemClickListener(new SelectSubSubCategorylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int id) {
                final SubSubCategoryListModel model = subSubCategoryListModelArrayList.get(position);
                switch (id) {
                    case 1:
                        dialogSelectCategory.dismiss();
                        // The sub-sub model keeps its id as an int, so unlike the category and sub
                        // category pickers no parsing is needed.
                        selectedSubSubCategoryId=model.getId();
                        txtSelectSubSubCategory.setText(model.getName());
                        break;
                }
            }
        });
        dialogSelectCategory.show();
    }

    //Dialog used for category brand screen
    public void dialog_Select_Brand() {
        // Brand picker over brandResponseBeanArrayList. A brand choice is independent of the
        // category chain and resets nothing.
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogSelectCategory.setContentView(R.layout.dialog_category_list);
        RelativeLayout relCloseComapanyDetails = (RelativeLayout) dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Brand");

        RecyclerView rvCategoryList = (RecyclerView) dialogSelectCategory.findViewById(R.id.rvCategoryList);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setHasFixedSize(true);

        relCloseComapanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });

        SelectBrandlistAdapter selectBrandlistAdapter = new SelectBrandlistAdapter(this, brandResponseBeanArrayList);
        rvCategoryList.setAdapter(selectBrandlistAdapter);
        selectBrandlistAdapter.setOnItemClickListener(new SelectBrandlistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int id) {
                final BransListModel model = brandResponseBeanArrayList.get(position);
                switch (id) {
                    case 1:
                        dialogSelectCategory.dismiss();
                        txtSelectBrand.setText(model.getName());
                        // Brand ids are already ints in the model, taken with getInt when the list
                        // was fetched.
                        selectedBrandId=model.getId();
                        break;
                }
            }
        });
        dialogSelectCategory.show();
    }


    /**
     * Requests the camera and storage permissions through Dexter and, once all three are granted,
     * opens EasyImage's chooser. request_param is passed through as the EasyImage request type.
     */
    private void recallCamera(final int request_param) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request without a custom explanation lets the system permission
                // dialog appear directly.
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Three permissions are requested, so fewer than three granted responses means at
                // least one was refused.
                if (report.getGrantedPermissionResponses().size() < 3) {
                    boolean shouldShowRequestPermission = false;
                    // One permanently denied permission is enough to switch to the settings
                    // prompt, because the system no longer shows its own dialog for that
                    // permission.
                    for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                        if (response.isPermanentlyDenied()) {
                            shouldShowRequestPermission = true;
                            break;
                        }
                    }
                    if (shouldShowRequestPermission) {
                        // The alert is not cancelable, so the user leaves it only through Settings
                        // or Cancel.
                        new AlertDialog.Builder(UploadNewProductActivity.this)
                                .setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions " +
                                        "for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The package: URI opens this app's own details page in
                                        // system settings. FLAG_ACTIVITY_NEW_TASK starts it as a
                                        // separate task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    // Cancel only closes the alert, and no image chooser opens.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        // A refusal that is not permanent makes the method call itself, so the
                        // system request appears again. This repeats until all three permissions
                        // are granted or one becomes permanently denied.
                        recallCamera(request_param);
                    }
                } else {

                    // EasyImage returns the chosen or captured file through onActivityResult, with
                    // request_param as its type.
                    EasyImage.openChooserWithGallery(UploadNewProductActivity.this, "Select or Capture Image", request_param);
                }
            }
        }).check();
    }


    //this method is used for converting bitmap into base64String  string
    public static String getFileToByte(Bitmap bitmap) {
        // Compresses to JPEG at quality 100, then encodes as Base64. Any exception, such as a
        // NullPointerException for a null bitmap, is printed and the method returns null.
        ByteArrayOutputStream bos = null;
        byte[] bt = null;
        String encodeString = null;
        try {

            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bt = bos.toByteArray();
            // Base64.DEFAULT inserts a line break after every 76 encoded characters, so the result
            // is multi-line for all but tiny images.
            encodeString = Base64.encodeToString(bt, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks whether the result belongs to its chooser and calls back with the
        // picked file. Only picks whose type equals REQUEST_CAMERA are loaded.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imgFile, EasyImage.ImageSource source, int requestType) {

                if (requestType == REQUEST_CAMERA)
                    onCaptureImageResult(imgFile);
            }

            // Picker errors are ignored: no toast appears, and bitmap and imgeFile keep any
            // earlier image.
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });

    }

    private void onCaptureImageResult(File f) {
        // A file that does not exist is skipped without a message, leaving the previous image in
        // place.
        if (f.exists()) {
            new loadImageOnView(f, product_image).execute();
        }
    }

    /**
     * Raw AsyncTask that decodes the picked file off the main thread and shows it. Its
     * progressDialog field is separate from the activity's shared dialog, so it does not disturb a
     * running fetch.
     */
    class loadImageOnView extends AsyncTask {
        ProgressDialog progressDialog;
        String image_ref;
        ImageView imageView;

        public loadImageOnView(File imgFile, ImageView imgView) {
            // The constructor writes the activity field imgeFile, not a field of this task. The
            // file is recorded before decoding starts, and it is what the upload later sends.
            imgeFile = imgFile;
            imageView = imgView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UploadNewProductActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading..");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // BitmapUtils decodes with 400 by 400 as its requested size. The result overwrites the
            // activity's bitmap field, so a null result also clears an earlier image for the
            // upload check.
            bitmap = BitmapUtils.decodeSampledBitmapFromPath(imgeFile, 400, 400);
            // The Base64 text of the decoded bitmap is kept as the ImageView tag. getFileToByte
            // returns null if encoding fails.
            image_ref = getFileToByte(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // If decoding gave null, the view keeps its previous picture but bitmap is null, so
            // the upload check asks for an image again.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag(image_ref);
            }
        }
    }


    //Posts the product as JSON through Volley
    private void uploadNewProduct(String title,String description, int sale_price,int purchase_price,int current_stock,String strunit,String strimageString, int selectedCategoryId,int selectedsubCategory, int selectedsubsubCategory, int selectedbrandId) {
        // Assigns its own ProgressDialog to the shared field. The message is set after show(),
        // which updates the dialog already on screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Loading..");
        RequestQueue requestQueue;
        Log.e("1111","11111");
        // Requests go through the app-wide Volley queue from AppController.
        requestQueue = AppController.getInstance(this).getRequestQueue();
        Response.ErrorListener errorListener = (new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NetworkError covers connection failures. Any other Volley error is shown to the
                // user as its toString text.
                if (error instanceof NetworkError) {
                    global.showToast("No Internet available");
                } else {
                    global.showToast(error.toString());
                    Log.e("error.toString()", error.toString() + "_");
                }
            }
        });

        // Tags, colors and photos go out as empty JSON arrays.
        JSONArray jsonArrayTag = new JSONArray();
        JSONArray jsonArrayColors = new JSONArray();
        JSONArray jsonArrayPhoot = new JSONArray();
        JSONObject obj = new JSONObject();

        // Tax, discount and shipping cost are sent as 0, and the media fields other than the
        // thumbnail as empty strings.
        try {
            obj.put("name", title);
            obj.put("category_id", selectedCategoryId);
            obj.put("subcategory_id", selectedsubCategory);
            obj.put("subsubcategory_id", selectedsubsubCategory);
            obj.put("brand_id", selectedbrandId);
            obj.put("current_stock",current_stock);
            obj.put("unit", strunit);
            obj.put("tags", jsonArrayTag);
            obj.put("description", description);
            obj.put("video_provider", "");
            obj.put("video_link", "");
            obj.put("unit_price", sale_price);
            obj.put("purchase_price", purchase_price);
            obj.put("tax", 0);
            obj.put("tax_type", 0);
            obj.put("discount", 0);
            obj.put("discount_type", 0);
            obj.put("shipping_type", "");
            obj.put("flat_shipping_cost", 0);
            obj.put("meta_title", "");
            obj.put("meta_description", "");
            obj.put("colors", jsonArrayColors);
            obj.put("photos", jsonArrayPhoot);
            obj.put("featured_img", "");
            obj.put("flash_deal_img", "");
            obj.put("meta_img", "");
            obj.put("pdf", "");
            // The thumbnail is the Base64 JPEG from the upload click, with a prefix that turns it
            // into a data URI.
            obj.put("thumbnail_img", "data:image/jpeg;base64," + strimageString);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request still goes out with the fields
            // added so far.
            e.printStackTrace();
        }
        // The endpoint is the API base plus ApiClient.UPLOAD_NEW_PRODUCT, the same one the
        // multipart task posts to.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://shop.example/api/" + ApiClient.UPLOAD_NEW_PRODUCT, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Log.e("The resonse", response.toString() + "_");
                try {
                    // The reply must carry an integer success and a string message. If either is
                    // missing, the JSONException branch only closes the progress dialog and no
                    // status dialog appears.
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    dialog_order_status(success, message);
                } catch (JSONException e) {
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
                Map<String, String> headers = new HashMap<String, String>();
                // Authorization uses the vendor token saved in preferences under
                // AppConstant.VENDOR_API_TOKEN, as a Bearer token.
                headers.put("Authorization", "Bearer " + global.getPrefString(AppConstant.VENDOR_API_TOKEN));
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public int getMethod() {
                // Forces POST regardless of what the constructor chose.
                return Method.POST;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    public void dialog_order_status(int flag, String message) {
        // Shows the server outcome. Flag 1 means success; any other value, including the 0 left
        // when no reply was parsed, shows the failure image and title.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_uploadproductstatus);

        ImageView imgOrderStatus = (ImageView) dialog.findViewById(R.id.imgOrderStatus);
        TextView txtSuccessTitle = (TextView) dialog.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialog.findViewById(R.id.txtSuccessDescription);

        TextView tvOrderOk = (TextView) dialog.findViewById(R.id.tvOrderOk);
        // The server message is shown unchanged for both outcomes.
        txtSuccessDescription.setText(message);
        if (flag == 1) {
            imgOrderStatus.setImageResource(R.drawable.ic_product_success);
            txtSuccessTitle.setText("Success!");
        } else {
            imgOrderStatus.setImageResource(R.drawable.ic_product_fail);
            txtSuccessTitle.setText("Fail!");
        }
        tvOrderOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK closes the dialog and then leaves the screen through onBackPressed, whatever
                // the outcome.
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) behaves like Back, including the slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition right after finish applies the slide-in-left and
        // slide-out-right animations to this exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // The opening fetches share this dialog; it goes with the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }


    //Async task used for upload product to server
    private class uploadNewProductAsync extends AsyncTask<String, Void, String> {
        /**
         * success stays 0 and message stays null unless a 200 reply is parsed. onPostExecute hands
         * both to dialog_order_status, so any failure shows the failure dialog.
         */
        int success;
        String message,title,description,unit,imageString;
        /**
         * Boxed copies of the form numbers and the selected ids. String.valueOf turns each into
         * its decimal text for the multipart parts; for example, 250 becomes "250".
         */
        Integer sale_price,purchaseprice,current_stock,selectedCategoryId, selectedSubCategoryId, selectedSubSubCategoryId, selectedBrandId;
        //defined the http response
        String responseString = "";

        public uploadNewProductAsync(String title,String description, Integer sale_price,Integer purchaseprice,Integer current_stock,String strunit,String strimageString, int selectedCategoryId,int selectedSubCategoryId, int selectedSubSubCategoryId, int selectedBrandId) {
            this.title=title;
            this.description=description;
            this.unit = strunit;
            this.imageString = strimageString;
            this.sale_price = sale_price;
            this.purchaseprice = purchaseprice;
            this.current_stock = current_stock;
            this.selectedCategoryId   = selectedCategoryId;
            this.selectedSubCategoryId = selectedSubCategoryId;
            this.selectedSubSubCategoryId = selectedSubSubCategoryId;
            this.selectedBrandId = selectedBrandId;


            // Logs the stored ids next to the constructor arguments they were copied from.
            Log.e("selectedCategoryId",this.selectedCategoryId+"_"+this.selectedSubCategoryId+"_"+this.selectedSubSubCategoryId);
            Log.e("selectedCategoryId11",selectedCategoryId+"_"+selectedSubCategoryId+"_"+selectedSubSubCategoryId+"_"+selectedBrandId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Assigns a new dialog to the shared progressDialog field, so onDestroy and any later
            // fetch work with this one.
            progressDialog = new ProgressDialog(UploadNewProductActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setMessage("Loading..");
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                String strFinalUrl = "https://shop.example/api/"+ApiClient.UPLOAD_NEW_PRODUCT;
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strFinalUrl);
                // The bearer token comes from the same preference the Volley path uses, and Accept
                // asks for a JSON reply.
                httpPost.setHeader("Authorization", "Bearer " + global.getPrefString(AppConstant.VENDOR_API_TOKEN));
                httpPost.setHeader("Accept", "application/json");

                try {

                    // The progress callback is empty, so the spinner is the only sign of upload
                    // progress.
                    AndroidMultiPartEntity entityBuilder = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                        }
                    });
                    // Each text field goes out as a text/plain part, with numbers converted to
                    // their decimal text.
                    entityBuilder.addPart("name", new StringBody(title, ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("category_id", new StringBody(String.valueOf(selectedCategoryId), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("subcategory_id", new StringBody(String.valueOf(selectedSubCategoryId), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("subsubcategory_id", new StringBody(String.valueOf(selectedSubSubCategoryId), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("brand_id", new StringBody(String.valueOf(selectedBrandId), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("current_stock",  new StringBody(String.valueOf(current_stock), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("unit", new StringBody(unit, ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("tags", new StringBody("", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("description", new StringBody(description, ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("video_provider", new StringBody("", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("video_link", new StringBody("", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("unit_price", new StringBody(String.valueOf(sale_price), ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("purchase_price", new StringBody(String.valueOf(purchaseprice), ContentType.TEXT_PLAIN));
                    // Fixed values: tax and discount are 0 with type "1", shipping is "free" with
                    // cost 0, and the tags, video, meta and colors parts are empty.
                    entityBuilder.addPart("tax", new StringBody("0", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("tax_type", new StringBody("1", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("discount", new StringBody("0", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("discount_type", new StringBody("1", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("shipping_type", new StringBody("free", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("flat_shipping_cost", new StringBody("0", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("meta_title", new StringBody("", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("meta_description", new StringBody("", ContentType.TEXT_PLAIN));
                    entityBuilder.addPart("colors", new StringBody("", ContentType.TEXT_PLAIN));

                    // All six image parts attach the same file, imgeFile, from the most recent
                    // pick. The bitmap check in validation means a pick has been decoded before
                    // this runs.
                    entityBuilder.addPart("photos", new FileBody(imgeFile ));
                    entityBuilder.addPart("featured_img", new FileBody(imgeFile ));
                    entityBuilder.addPart("flash_deal_img", new FileBody(imgeFile ));
                    entityBuilder.addPart("meta_img", new FileBody(imgeFile));
                    entityBuilder.addPart("pdf", new FileBody(imgeFile));
                    entityBuilder.addPart("thumbnail_img", new FileBody(imgeFile ));

                    httpPost.setEntity(entityBuilder);
                    // execute blocks this background thread until the whole body is sent and the
                    // reply arrives.
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    int statusCode = response.getStatusLine().getStatusCode();
                    responseString = EntityUtils.toString(entity);
                    Log.e("responseString", responseString + "_"+statusCode);
                    // Only a 200 reply is parsed. For other codes, success stays 0 and the body
                    // text is only logged.
                    if (statusCode == 200) {
                        JSONObject jsonResult = new JSONObject(responseString);
                        success = jsonResult.getInt("success");
                        message = jsonResult.getString("message");
                    }
                } catch (ClientProtocolException e) {
                    // Protocol and I/O failures replace responseString with the exception text.
                    // Other failures, such as a reply that is not JSON, are only printed.
                    responseString = e.toString();
                } catch (IOException e) {
                    responseString = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // returning REST response
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute decides what the user sees from the success and message fields, not
            // from the returned string.
            progressDialog.dismiss();
            try {
                dialog_order_status(success,message);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    //Async task used for category list
    private class fetchCategorylistAsync extends AsyncTask<String, Void, String> {
        String message = "Nothing happend";
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is cleared on the main thread before the request, so a failed fetch leaves
            // it empty and the category picker shows its toast.
            categoryListModels.clear();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // GET to the API base plus ApiClient.CATEGORY_LIST, sent without auth headers.
            String strCatList = "https://shop.example/api/" + ApiClient.CATEGORY_LIST;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strCatList);
                HttpResponse response = httpclient.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();

                // Items are read only when the status is 200 and the body's success is 1. In every
                // other case the list stays empty.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    if (entity != null) {
                        try {
                            String json_string = Global.convertStreamToString(stream);
                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(json_string);
                            success = jsonObject.getInt("success");
                            if (success==1) {
                                JSONArray jCatList = jsonObject.getJSONArray("data");
                                if (jCatList.length() != 0) {
                                    for (int i=0;i<jCatList.length();i++){
                                        JSONObject jDetail = jCatList.getJSONObject(i);
                                        CategoryListModel detail = new CategoryListModel();
                                        // Each JSON row maps id to category_id, plus name,
                                        // meta_description as the description, and banner. A
                                        // missing key throws JSONException, which stops the loop
                                        // and keeps the rows added so far.
                                        detail.setCategory_id(jDetail.getString("id"));
                                        detail.setCategory_name(jDetail.getString("name"));
                                        detail.setDescription(jDetail.getString("meta_description"));
                                        detail.setBanner(jDetail.getString("banner"));
                                        categoryListModels.add(detail);
                                    }
                                }
                            }
                            // The stream is closed only when parsing succeeds, because a parse
                            // error jumps past this line.
                            stream.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e1) {
                // A failure of the request itself only records its text in message; onPostExecute
                // still dismisses the dialog.
                message = "Error occured" + e1.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This closes the shared dialog even if the brand fetch that started alongside is
            // still running.
            progressDialog.dismiss();
            Log.e("Size",categoryListModels.size()+"_1");
        }
    }
    //Async task used for sub category list
    private class fetchSubCategorylistAsync extends AsyncTask<String, Void, String> {
        String message = "Nothing happend";
        int success;
        String strSelectedCatId="";

        /**
         * strSelectedCatId is the chosen category's id text, which is appended to the sub category
         * URL.
         */
        fetchSubCategorylistAsync(String strSelectedCatId)
        {
            this.strSelectedCatId=strSelectedCatId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            subcategoryListModels.clear();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The id follows ApiClient.SUB_CATEGORY_LIST with nothing between them. For id 7, the
            // URL is the base, then that constant, then 7.
            String strSubCatList = "https://shop.example/api/" + ApiClient.SUB_CATEGORY_LIST+strSelectedCatId;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strSubCatList);
                HttpResponse response = httpclient.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("statusCode", String.valueOf(statusCode));

                if (statusCode == HttpStatus.SC_OK) {
                    if (entity != null) {
                        try {
                            String json_string = Global.convertStreamToString(stream);
                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(json_string);
                            success = jsonObject.getInt("success");
                            if (success==1) {
                                JSONArray jCatList = jsonObject.getJSONArray("data");
                                if (jCatList.length() != 0) {
                                    for (int i=0;i<jCatList.length();i++){
                                        JSONObject jDetail = jCatList.getJSONObject(i);
                                        SubCategoryListModel detail = new SubCategoryListModel();
                                        // JSON id goes into category_id, JSON category_id (the
                                        // parent) into sub_category_id, and meta_description is
                                        // stored as the banner. The sub category picker relies on
                                        // getCategory_id returning the row's own id.
                                        detail.setCategory_id(jDetail.getString("id"));
                                        detail.setSub_category_id(jDetail.getString("category_id"));
                                        detail.setSub_category_name(jDetail.getString("name"));
                                        detail.setBanner(jDetail.getString("meta_description"));
                                        subcategoryListModels.add(detail);
                                    }
                                }
                            }
                            stream.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e1) {
                message = "Error occured" + e1.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the shared dialog, after which the sub category picker can open on the
            // filled list.
            progressDialog.dismiss();
            Log.e("Size",subcategoryListModels.size()+"_1");
        }
    }
    //Async task used for sub sub category list
    private class fetchSubSubCategoryList extends AsyncTask<String, Void, String> {
        String message = "Nothing happend";
        int success;
        String strSelectedCatId="";

        /**
         * Receives the chosen sub category's own id, which the URL below appends.
         */
        public fetchSubSubCategoryList(String strSelectedCatId) {
            this.strSelectedCatId=strSelectedCatId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            subSubCategoryListModelArrayList.clear();
            // The old sub-sub rows are removed before the request, so a failed fetch leaves the
            // sub-sub picker empty.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Built like the sub category URL, with the sub category id appended directly to
            // ApiClient.SUB_SUB_CATEGORY_LIST.
            String strSubSubCategoryList = "https://shop.example/api/" + ApiClient.SUB_SUB_CATEGORY_LIST+strSelectedCatId;
            Log.e("strSubSubCategoryList ",strSubSubCategoryList);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strSubSubCategoryList);
                HttpResponse response = httpclient.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("statusCode", String.valueOf(statusCode));
                if (statusCode == HttpStatus.SC_OK) {
                    if (entity != null) {
                        try {
                            String json_string = Global.convertStreamToString(stream);
                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(json_string);
                            success = jsonObject.getInt("success");
                            if (success==1) {
                                JSONArray jCatList = jsonObject.getJSONArray("data");
                                if (jCatList.length() != 0) {
                                    for (int i=0;i<jCatList.length();i++){
                                        JSONObject jDetail = jCatList.getJSONObject(i);
                                        SubSubCategoryListModel detail = new SubSubCategoryListModel();
                                        // id and sub_category_id are read with getInt, so the
                                        // reply must hold numbers or numeric strings there. The
                                        // remaining fields are read as strings, and a missing key
                                        // ends the loop early.
                                        detail.setId(jDetail.getInt("id"));
                                        detail.setSub_category_id(jDetail.getInt("sub_category_id"));
                                        detail.setName(jDetail.getString("name"));
                                        detail.setBrands(jDetail.getString("brands"));
                                        detail.setSlug(jDetail.getString("slug"));
                                        detail.setMeta_title(jDetail.getString("meta_title"));
                                        detail.setMeta_description(jDetail.getString("meta_description"));
                                        detail.setCreated_at(jDetail.getString("created_at"));
                                        detail.setUpdated_at(jDetail.getString("updated_at"));
                                        subSubCategoryListModelArrayList.add(detail);
                                    }
                                }
                            }
                            stream.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e1) {
                message = "Error occured" + e1.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("Size",subSubCategoryListModelArrayList.size()+"_1");
        }
    }

    //Async task used for brand list
    private class fetchBrandListAsync extends AsyncTask<String, Void, String> {
        String message = "Nothing happend";
        int success;
        String strSelectedCatId="";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Here the dialog is shown before the list is cleared. Both happen on the main thread
            // before the request starts, so the order has no effect on what doInBackground sees.
            progressDialog.show();
            brandResponseBeanArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Brands are not filtered by category; the full list is fetched once per screen.
            String strBrandList = "https://shop.example/api/" + ApiClient.BRAND_LIST;
            Log.e("strBrandList ",strBrandList);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet(strBrandList);
                HttpResponse response = httpclient.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("statusCode", String.valueOf(statusCode));
                if (statusCode == HttpStatus.SC_OK) {
                    if (entity != null) {
                        try {
                            String json_string = Global.convertStreamToString(stream);
                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(json_string);
                            success = jsonObject.getInt("success");
                            if (success==1) {
                                JSONArray jCatList = jsonObject.getJSONArray("data");
                                if (jCatList.length() != 0) {
                                    for (int i=0;i<jCatList.length();i++){
                                        JSONObject jDetail = jCatList.getJSONObject(i);
                                        BransListModel detail = new BransListModel();
                                        // id and top are read as ints. The name becomes the picker
                                        // text, and the id becomes the value sent as brand_id.
                                        detail.setId(jDetail.getInt("id"));
                                        detail.setName(jDetail.getString("name"));
                                        detail.setLogo(jDetail.getString("logo"));
                                        detail.setTop(jDetail.getInt("top"));
                                        detail.setSlug(jDetail.getString("slug"));
                                        detail.setMeta_title(jDetail.getString("meta_title"));
                                        detail.setMeta_description(jDetail.getString("meta_description"));
                                        detail.setCreated_at(jDetail.getString("created_at"));
                                        detail.setUpdated_at(jDetail.getString("updated_at"));
                                        brandResponseBeanArrayList.add(detail);
                                    }
                                }
                            }
                            stream.close();
                        } catch (Exception e) {
                            message = "Error occured: " + e.toString();
                        }
                    }
                }
            } catch (Exception e1) {
                message = "Error occured" + e1.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the shared dialog, which the category fetch also uses, so whichever fetch
            // finishes first hides it.
            progressDialog.dismiss();
            Log.e("Size",brandResponseBeanArrayList.size()+"_1");
        }
    }





}
