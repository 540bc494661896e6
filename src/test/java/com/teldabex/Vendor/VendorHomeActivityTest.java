/*
 * Logs in as a vendor and navigates from the vendor home, checking each screen by its joined
 * texts. Covers the three home buttons, the products and orders lists, order details opened from a
 * list row or from a notification intent, leaving a screen while it still loads, and screens
 * opened with no network. Each test logs in anew, and the tall h1200dp screen keeps all list rows
 * laid out so their texts are collected.
 */
package com.teldabex.Vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.teldabex.Screens;
import com.teldabex.Vendor.Activity.LoginActivity;
import com.teldabex.Vendor.Activity.OrderDetailsActivity;
import com.teldabex.Vendor.Activity.UploadNewProductActivity;
import com.teldabex.Vendor.Activity.VendorHomeActivity;
import com.teldabex.Vendor.Activity.VendorOrderListActivity;
import com.teldabex.Vendor.Activity.VendorProductsActivity;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The vendor home, the vendor's products, orders and order details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VendorHomeActivityTest {

    /**
     * Signs in with the vendor details whose products include lettuce and carrots, submits and
     * returns the home the login opens.
     */
    private VendorHomeActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.edtVendorEmail, "greenacres@example.com");
        Screens.type(login, R.id.edtVendorPassword, "farm123");
        Screens.click(login, R.id.txtVendorLogin);
        Screens.waitForDialogs();
        return Screens.follow(VendorHomeActivity.class);
    }

    /**
     * Taps a home button, follows to the expected screen class and waits for its dialogs,
     * returning that screen; the home instance can be reused for further taps.
     */
    private <T extends Activity> T open(VendorHomeActivity home, int button, Class<T> screen) {
        Screens.click(home, button);
        T next = Screens.follow(screen);
        Screens.waitForDialogs();
        return next;
    }

    @Test
    public void homeOpensProductsOrdersAndTheNewProductForm() {
        VendorHomeActivity home = login();
        assertTrue(Screens.texts(home).contains("Vendor Home"));
        open(home, R.id.txtVendorMyProduct, VendorProductsActivity.class);
        open(home, R.id.txtVendorMyOrder, VendorOrderListActivity.class);
        open(home, R.id.txtVendorNewProduct, UploadNewProductActivity.class);
    }

    @Test
    public void productsListTheVendorsOwnWithPricesStockAndCategories() {
        String shown = Screens.texts(open(login(), R.id.txtVendorMyProduct, VendorProductsActivity.class));
        // The row fixes labels and format: whole-dollar prices, stock and the three category
        // levels, followed directly by the next product's title.
        assertTrue(shown, shown.contains("Romaine Lettuce | Crisp romaine lettuce, picked this morning | Unit price:  | $3  | "
                + "Purchase price:  | $2  | Stock:  | 40  | Category:  | Vegetables | Sub category:  | Leafy Greens | "
                + "Sub sub category:  | Lettuce | Baby Spinach"));
        assertTrue(shown.contains("Organic Carrots"));
        // A product name missing from this list shows the list is not every product.
        assertFalse(shown.contains("Strawberries"));
    }

    @Test
    public void ordersShowTheOrderAndItsDetailsListItsLines() {
        VendorOrderListActivity orders = open(login(), R.id.txtVendorMyOrder, VendorOrderListActivity.class);
        // Two orders in list order, each with payment, delivery, an address joined as street and
        // city, country, postcode, and contact details, each row ending with its Order Details
        // button.
        assertEquals("My Orders | Alice Walker | Payment method:  | cash_on_delivery | Payment status:  | unpaid | "
                + "Delivery status:  | pending | Address:  | 4 Elm Street Springfield,United States,62701 | "
                + "Email:  | alice@example.com | Phone:  | 5550101 | Order Details | Bob Smith | Payment method:  | card | "
                + "Payment status:  | paid | Delivery status:  | delivered | Address:  | 9 Oak Avenue Toronto,Canada,M5V 2T6 | "
                + "Email:  | bob@example.com | Phone:  | 5550202 | Order Details | ", Screens.texts(orders));
        RecyclerView list = orders.findViewById(R.id.rvVendorOrderList);
        // Tapping the first row's Order Details opens that order's lines, where prices read "$
        // 3.00", with a space and two decimals, unlike the products list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtOrderDetails).performClick();
        OrderDetailsActivity details = Screens.follow(OrderDetailsActivity.class);
        Screens.waitForDialogs();
        assertEquals("Order Details | Romaine Lettuce | Price:  | $ 3.00 | Delivery:  | home_delivery | Quantity:  | 2 | "
                + "Organic Carrots | Price:  | $ 2.00 | Delivery:  | home_delivery | Quantity:  | 3 | ", Screens.texts(details));
        // Opened from the list, back only finishes the details screen and starts nothing.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void leavingAScreenWhileItLoadsTakesTheDialogAlong() {
        login();
        // Each screen is given the intent it starts from, null where none is needed; order details
        // needs an order id and an intent type.
        Screens.leaveWhileLoading(VendorProductsActivity.class, null);
        Screens.leaveWhileLoading(VendorOrderListActivity.class, null);
        Screens.leaveWhileLoading(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("order_id", 101).putExtra("intent_type", "regular"));
        Screens.leaveWhileLoading(UploadNewProductActivity.class, null);
    }

    @Test
    public void backFromANotifiedOrderOpensTheHomeInAClearedTask() {
        login();
        // With intent_type "notification", back starts the home in a cleared task instead of only
        // finishing.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("order_id", 101).putExtra("intent_type", "notification");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, push).setup().get();
        Screens.waitForDialogs();
        assertTrue(Screens.texts(details).contains("Organic Carrots"));
        details.onBackPressed();
        Intent home = shadowOf(details).getNextStartedActivity();
        assertEquals(VendorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void withoutNetworkProductsAndOrdersOnlySaySo() {
        VendorHomeActivity home = login();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Global.isNetworkAvailable return false, since it requires
        // non-null connected network info.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(home, R.id.txtVendorMyProduct, VendorProductsActivity.class);
        assertEquals("No Network Available", Screens.lastToast());
        // Cleared so the second toast check cannot pass on the toast from the products screen.
        ShadowToast.reset();
        // Without network the orders screen shows no order rows.
        assertFalse(Screens.texts(open(home, R.id.txtVendorMyOrder, VendorOrderListActivity.class)).contains("Alice"));
        assertEquals("No Network Available", Screens.lastToast());
    }
}
