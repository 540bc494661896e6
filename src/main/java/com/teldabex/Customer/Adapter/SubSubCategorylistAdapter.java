package com.teldabex.Customer.Adapter;

import android.app.Activity;

import com.teldabex.Customer.Model.SubSubCategoryListModel;
import com.teldabex.Vendor.Adapter.SelectSubSubCategorylistAdapter;

import java.util.ArrayList;

/**
 * The customer's grid of sub-sub categories: the same rows and taps as the vendor's picker,
 * SelectSubSubCategorylistAdapter.
 */
public class SubSubCategorylistAdapter extends SelectSubSubCategorylistAdapter {

    public SubSubCategorylistAdapter(Activity ctx, ArrayList<SubSubCategoryListModel> items) {
        super(ctx, items);
    }
}
