/*
 * Walks a vendor through the upload form end to end: log in, open the form from the vendor home,
 * pick category, sub category, sub-sub category and brand from dialogs, attach an image after
 * Dexter's permission request, fill the fields and submit. Confirming the success dialog finishes
 * the form, and the new product is then looked for on the vendor's products screen and through
 * search. A second test submits after each step to pin the order of the form's checks. The h1200dp
 * qualifier gives a tall screen, so lists lay out every row and all texts are collected.
 */
package com.teldabex.Vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.teldabex.Customer.Activity.SearchProductCategoryListActivity;
import com.teldabex.Screens;
import com.teldabex.Vendor.Activity.LoginActivity;
import com.teldabex.Vendor.Activity.UploadNewProductActivity;
import com.teldabex.Vendor.Activity.VendorHomeActivity;
import com.teldabex.Vendor.Activity.VendorProductsActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** A vendor uploads a new product, which then shows among the vendor's products and in search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UploadNewProductActivityTest {

    /**
     * Kept from openForm so a test can go back to the home after the form finishes and open the
     * vendor's products.
     */
    private VendorHomeActivity home;

    /**
     * Logs in, opens the form from the home's new product button and settles, so the form's first
     * lists have loaded before any picker is opened.
     */
    private UploadNewProductActivity openForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.edtVendorEmail, "sunny@example.com");
        Screens.type(login, R.id.edtVendorPassword, "orchard123");
        Screens.click(login, R.id.txtVendorLogin);
        Screens.waitForDialogs();
        home = Screens.follow(VendorHomeActivity.class);
        Screens.click(home, R.id.txtVendorNewProduct);
        UploadNewProductActivity form = Screens.follow(UploadNewProductActivity.class);
        settle();
        return form;
    }

    /**
     * Waits until the form's AsyncTasks have answered. They run one after another and share one
     * progress dialog, which the first to finish dismisses, so the dialog does not tell.
     */
    private static void settle() {
        // AsyncTask.execute runs tasks on SERIAL_EXECUTOR one at a time, so this marker runs only
        // after every task queued before it has finished its background step; the dialog wait then
        // follows.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Screens.waitFor(done::get);
        Screens.waitForDialogs();
    }

    /** Opens a picker by its label and taps the dialog's row; returns the rows offered. */
    private static String pick(Activity form, int label, int row) {
        Screens.click(form, label);
        // The picker is read from the newest dialog, so it must have been opened just before; rows
        // are read from the laid-out children, which holds only while every row fits on screen.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvCategoryList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.txtCategoryName)).getText()).append(" | ");
        }
        // Positions are 0-based: with rows "Vegetables | Fruits", row 1 picks Fruits.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Settling after the tap lets the list loaded for the picked item arrive before the next
        // picker opens.
        settle();
        return rows.toString();
    }

    /**
     * Submits with something missing and expects exactly this toast as the newest one.
     */
    private static void refused(Activity form, String toast) {
        Screens.click(form, R.id.txtUploadProduct);
        assertEquals(toast, Screens.lastToast());
    }

    /**
     * "upload image": Dexter's DexterActivity asks for the three permissions and the user allows
     * them; then the chooser is answered with a small PNG file.
     */
    private void pickImage(UploadNewProductActivity form) throws IOException {
        Screens.click(form, R.id.txtUploadImage);
        DexterActivity dexter = Screens.follow(DexterActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Granting in the shadow application and passing an all-PERMISSION_GRANTED array (whose
        // value is 0) to Dexter's callback reports that the user allowed all three.
        shadowOf(form.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The test waits until the form has started an activity for result, which must be the
        // system chooser.
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // An 8 by 6 PNG is written to the app's files directory and returned as the chosen data,
        // so the shown bitmap's sides can be checked against 8 and 6.
        File png = new File(form.getFilesDir(), "kale.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Screens.waitForDialogs();
    }

    @Test
    public void uploadedProductShowsAmongTheVendorsProductsAndInSearch() throws IOException {
        UploadNewProductActivity form = openForm();
        // Each call returns the rows offered and picks one; the later lists depend on the earlier
        // picks, e.g. Fruits offers Berries and Citrus.
        assertEquals("Vegetables | Fruits | ", pick(form, R.id.txtSelectCategory, 1));
        assertEquals("Berries | Citrus | ", pick(form, R.id.txtSelectSubCategory, 0));
        assertEquals("Strawberries | ", pick(form, R.id.txtSelectSubSubCategory, 0));
        assertEquals("Green Acres | Sunny Orchard | Valley Fresh | ", pick(form, R.id.txtSelectBrand, 1));
        // Each picked name now shows in place of its picker's label, in category, sub, sub-sub and
        // brand order.
        assertEquals("New Product | Fruits | Berries | Strawberries | Sunny Orchard | Upload image | Upload product | ",
                Screens.texts(form));
        pickImage(form);
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.product_image)).getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(6, shown.getHeight());
        Screens.type(form, R.id.ed_title, "Golden Raspberries 15");
        Screens.type(form, R.id.ed_description, "Sweet golden raspberries");
        Screens.type(form, R.id.ed_sale_price, "9");
        Screens.type(form, R.id.ed_purchase_price, "6");
        Screens.type(form, R.id.ed_current_stock, "14");
        Screens.type(form, R.id.ed_unit, "box");
        Screens.click(form, R.id.txtUploadProduct);
        // The status dialog is recognised by its OK button, since until the upload answers the
        // newest dialog can be the progress dialog.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderOk) != null);
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("Success!", ((TextView) status.findViewById(R.id.txtSuccessTitle)).getText().toString());
        assertEquals("Product uploaded successfully",
                ((TextView) status.findViewById(R.id.txtSuccessDescription)).getText().toString());
        status.findViewById(R.id.tvOrderOk).performClick();
        assertTrue(form.isFinishing());

        Screens.click(home, R.id.txtVendorMyProduct);
        VendorProductsActivity products = Screens.follow(VendorProductsActivity.class);
        Screens.waitForDialogs();
        // The same sale price 9 is shown as "$9 " on the vendor's products screen and as "$9.00"
        // in search below.
        assertTrue(Screens.texts(products).contains("Golden Raspberries 15 | Sweet golden raspberries | Unit price:  | $9  | "
                + "Purchase price:  | $6  | Stock:  | 14  | Category:  | Fruits | Sub category:  | Berries | "
                + "Sub sub category:  | Strawberries | "));
        // Search is opened directly with the searchWord extra; the lower-case part "golden rasp"
        // must find the title "Golden Raspberries 15".
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchProductCategoryListActivity.class)
                .putExtra("searchWord", "golden rasp");
        Activity found = Robolectric.buildActivity(SearchProductCategoryListActivity.class, search).setup().get();
        Screens.waitForDialogs();
        assertTrue(Screens.texts(found).contains("Golden Raspberries 15 | Vendor:  | Sunny Orchard | Price:  | $9.00 | "));
    }

    @Test
    public void formChecksRunInTheirOrder() throws IOException {
        UploadNewProductActivity form = openForm();
        refused(form, "Please Enter Title.");
        Screens.type(form, R.id.ed_title, "Kale");
        refused(form, "Please Enter Description.");
        Screens.type(form, R.id.ed_description, "Curly kale");
        refused(form, "Please Select Category");
        pick(form, R.id.txtSelectCategory, 0);
        pick(form, R.id.txtSelectSubCategory, 0);
        pick(form, R.id.txtSelectSubSubCategory, 0);
        assertTrue(Screens.texts(form).endsWith("Curly kale | Vegetables | Leafy Greens | Lettuce | Upload image | Upload product | "));
        // Picking a new category clears the sub and sub-sub picks, so the texts end with Fruits
        // straight before the upload buttons.
        pick(form, R.id.txtSelectCategory, 1);
        assertTrue(Screens.texts(form).endsWith("Curly kale | Fruits | Upload image | Upload product | "));
        // The next refusal names the brand, not the cleared sub categories, so submitting is not
        // refused for lacking them at this step.
        refused(form, "Please Select Brand");
        pick(form, R.id.txtSelectBrand, 0);
        refused(form, "Please Select Product Image");
        pickImage(form);
        refused(form, "Please Enter Sale Price");
        Screens.type(form, R.id.ed_sale_price, "4");
        refused(form, "Please Enter Labourer Purchase Price");
        Screens.type(form, R.id.ed_purchase_price, "3");
        refused(form, "Please Enter Current Stock");
        Screens.type(form, R.id.ed_current_stock, "20");
        refused(form, "Please Enter Unit");
        Screens.type(form, R.id.ed_unit, "bunch");
        // With every field filled, a decimal sale price is refused as not a valid number, so that
        // check runs after all the presence checks.
        Screens.type(form, R.id.ed_sale_price, "4.50");
        refused(form, "Please Enter Valid Number");
    }
}
