/*
 * Walks the customer catalogue the way a user would, checking each screen by the texts it displays
 * and the screens it opens. Every test starts from the home screen, built through its full
 * lifecycle. From there, tap selects a list row and builds the screen that the row's intent
 * starts. Each step waits for the progress dialog to close so the screen's list has arrived before
 * it is read. The expected names and prices are the ones the backend answers with. The details
 * screen is checked by the URL its WebView loaded and by what back does.
 */
package com.teldabex.Customer;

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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.teldabex.Customer.Activity.Customer_HomeActivity;
import com.teldabex.Customer.Activity.ProductDetailsActivity;
import com.teldabex.Customer.Activity.ProductListActivity;
import com.teldabex.Customer.Activity.SearchProductCategoryListActivity;
import com.teldabex.Customer.Activity.SubCategoryListActivity;
import com.teldabex.Customer.Activity.SubSubCategoryListActivity;
import com.teldabex.Customer.Activity.VendorListActivity;
import com.teldabex.Screens;
import com.teldabex.farmersvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue from the customer home down to product pages, search and vendors. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * setup() runs create, start and resume. The wait then lets the category request answer and
     * close its dialog, so the list rows exist when callers read them.
     */
    private static Customer_HomeActivity home() {
        Customer_HomeActivity home = Robolectric.buildActivity(Customer_HomeActivity.class).setup().get();
        Screens.waitForDialogs();
        return home;
    }

    /** Taps a row of the screen's list and creates the screen it opens, once loaded. */
    private static <T extends Activity> T tap(Activity screen, int listId, int position, Class<T> next) {
        RecyclerView list = screen.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be one the list has actually bound. Otherwise this line throws.
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        T opened = Screens.follow(next);
        // Each list screen is given time for its request to finish before its rows are read.
        // Product details is checked only through its WebView URL in assertBackJustReturns, so it
        // is returned without that wait.
        if (next != ProductDetailsActivity.class) {
            Screens.waitForDialogs();
        }
        return opened;
    }

    /**
     * Taps the first home category, which the tests here treat as the vegetables category.
     */
    private static SubCategoryListActivity vegetables() {
        return tap(home(), R.id.rvCategoryList, 0, SubCategoryListActivity.class);
    }

    /**
     * A leading "!" turns the check into "must not contain". For example, "!Herbs" gives an
     * expected value of false and then tests shows.contains("Herbs"). replace strips every "!", so
     * a text that itself holds "!" cannot be checked. The full screen text is the failure message.
     */
    private static void assertShows(Activity screen, String... texts) {
        String shows = Screens.texts(screen);
        for (String text : texts) {
            assertEquals(shows, !text.startsWith("!"), shows.contains(text.replace("!", "")));
        }
    }

    /** Opens the search bar through the screen's options menu. */
    private static void openSearch(Activity screen) {
        // performIdentifierAction fires the search item as if it were tapped. A true result means
        // a handler consumed it, after which the plain toolbar row must be hidden and the search
        // bar shown.
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.toolbarLv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbarSearch).getVisibility());
    }

    /**
     * The details page must have loaded the given product URL. Back must then only finish it, with
     * no other screen started in its place.
     */
    private static void assertBackJustReturns(ProductDetailsActivity details, String url) {
        assertEquals(url, shadowOf((WebView) details.findViewById(R.id.wvProductDetails)).getLastLoadedUrl());
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeListsCategoriesAndOneOpensItsSubCategories() {
        Customer_HomeActivity home = home();
        assertShows(home, "Vegetables", "Fruits");
        SubCategoryListActivity fruits = tap(home, R.id.rvCategoryList, 1, SubCategoryListActivity.class);
        // Herbs appears under vegetables (its row 2 below), so it must not appear among the fruit
        // subcategories.
        assertShows(fruits, "Fruits", "Berries", "Citrus", "!Herbs");
    }

    @Test
    public void subCategoryListsItsSubSubCategoriesOrNoRecord() {
        SubCategoryListActivity vegetables = vegetables();
        SubSubCategoryListActivity leafy = tap(vegetables, R.id.rvVendorList, 0, SubSubCategoryListActivity.class);
        assertShows(leafy, "Leafy Greens", "Lettuce", "Spinach", "!Carrots", "!No record found");
        SubSubCategoryListActivity herbs = tap(vegetables, R.id.rvVendorList, 2, SubSubCategoryListActivity.class);
        // A subcategory with nothing beneath it shows the empty-state text and hides the list
        // entirely, instead of showing an empty list.
        assertShows(herbs, "Herbs", "No record found");
        assertEquals(View.GONE, herbs.findViewById(R.id.rvSubSubCategoryList).getVisibility());
    }

    @Test
    public void subSubCategoryListsProductsAndOneOpensItsPage() {
        SubSubCategoryListActivity leafy = tap(vegetables(), R.id.rvVendorList, 0, SubSubCategoryListActivity.class);
        ProductListActivity lettuce = tap(leafy, R.id.rvSubSubCategoryList, 0, ProductListActivity.class);
        // Each product row shows its name, its vendor and a price formatted with a dollar sign and
        // two decimals.
        assertShows(lettuce, "Romaine Lettuce", "Green Acres Farm", "$3.00", "Red Leaf Lettuce", "Sunny Orchard", "!Spinach");
        ProductDetailsActivity details = tap(lettuce, R.id.rvVendorList, 1, ProductDetailsActivity.class);
        assertBackJustReturns(details, "https://shop.example/product/6");
    }

    @Test
    public void searchBarOfTheListScreensFindsProducts() {
        SubCategoryListActivity vegetables = vegetables();
        openSearch(vegetables);
        SubSubCategoryListActivity leafy = tap(vegetables, R.id.rvVendorList, 0, SubSubCategoryListActivity.class);
        openSearch(leafy);
        ProductListActivity lettuce = tap(leafy, R.id.rvSubSubCategoryList, 0, ProductListActivity.class);
        openSearch(lettuce);
        // With the search field empty, the search button only shows a toast and starts nothing.
        Screens.click(lettuce, R.id.relSearchProduct);
        assertEquals("Please enter product name", Screens.lastToast());
        assertNull(shadowOf(lettuce).getNextStartedActivity());

        // A padded, partial word still finds the matching product further down, so surrounding
        // spaces and part of a name are accepted along the search path.
        Screens.type(lettuce, R.id.edtSearchProduct, " straw ");
        Screens.click(lettuce, R.id.relSearchProduct);
        // Submitting closes the search bar, bringing the toolbar row back, before the results
        // screen is followed.
        assertEquals(View.VISIBLE, lettuce.findViewById(R.id.toolbarLv).getVisibility());
        SearchProductCategoryListActivity found = Screens.follow(SearchProductCategoryListActivity.class);
        Screens.waitForDialogs();
        assertShows(found, "Fresh Strawberries", "Sunny Orchard", "$6.00", "!Lettuce");
        ProductDetailsActivity details = tap(found, R.id.rvVendorList, 0, ProductDetailsActivity.class);
        assertBackJustReturns(details, "https://shop.example/product/4");
    }

    @Test
    public void leavingAScreenWhileItLoadsTakesTheDialogAlong() {
        Screens.leaveWhileLoading(Customer_HomeActivity.class, null);
        Screens.leaveWhileLoading(SubSubCategoryListActivity.class, null);
        Screens.leaveWhileLoading(ProductListActivity.class, null);
        Screens.leaveWhileLoading(VendorListActivity.class, null);
        // The search results screen is the only one here given an intent, because it reads its
        // query from the searchWord extra.
        Screens.leaveWhileLoading(SearchProductCategoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchProductCategoryListActivity.class).putExtra("searchWord", "lettuce"));
    }

    @Test
    public void homeLeadsToTheVendorList() {
        Screens.click(home(), R.id.txtHomeVendorList);
        VendorListActivity vendors = Screens.follow(VendorListActivity.class);
        Screens.waitForDialogs();
        assertShows(vendors, "Green Acres Farm | greenacres@example.com | 12 Mill Road, Springfield",
                "Sunny Orchard | sunny@example.com | 77 Grove Lane, Fresno");
    }

    @Test
    public void offlineHomeShowsTheNoNetworkToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check fails. Robolectric gives each test
        // a fresh application, so this state does not leak into other tests.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Customer_HomeActivity home = home();
        assertEquals("No Network Available", Screens.lastToast());
        assertShows(home, "!Vegetables");
    }
}
