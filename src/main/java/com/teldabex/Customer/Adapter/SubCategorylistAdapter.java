package com.teldabex.Customer.Adapter;

import android.app.Activity;

import com.teldabex.Customer.Model.SubCategoryListModel;
import com.teldabex.Vendor.Adapter.SelectSubCategorylistAdapter;

import java.util.ArrayList;

/**
 * The customer's grid of sub categories: the same rows and taps as the vendor's picker,
 * SelectSubCategorylistAdapter.
 */
public class SubCategorylistAdapter extends SelectSubCategorylistAdapter {

    public SubCategorylistAdapter(Activity ctx, ArrayList<SubCategoryListModel> items) {
        super(ctx, items);
    }
}
