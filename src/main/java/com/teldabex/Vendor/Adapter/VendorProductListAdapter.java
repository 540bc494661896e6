/*
 * Binds a list of vendor product records to RecyclerView rows. Each row shows the name,
 * description, category chain, prices prefixed with a currency symbol, stock, and a circular
 * thumbnail loaded by Picasso. The RecyclerView calls onCreateViewHolder to inflate
 * row_vendorproduct and cache its views in a ViewHolder, then onBindViewHolder to fill those views
 * from the model at a position; getItemCount and getItemId read the same list.
 */
package com.teldabex.Vendor.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.teldabex.Vendor.Model.VendorProductListModel;
import com.teldabex.farmersvendor.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VendorProductListAdapter extends RecyclerView.Adapter<VendorProductListAdapter.ViewHolder> {
    /**
     * The empty list assigned here is replaced by whatever list the constructor receives.
     */
    private ArrayList<VendorProductListModel> items = new ArrayList<>();
    private Activity ctx;
    ColorGenerator generator = ColorGenerator.MATERIAL;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Callback contract receiving a position, the view and an id; a listener is stored only
     * through setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v, int id);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list are
     * seen by the next count or bind.
     */
    public VendorProductListAdapter(Activity ctx, ArrayList<VendorProductListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtVendorProductName,txtVendorProductDesc,txtVendorProductSubSubCategoryName,txtVendorProductUnitPrice,txtVendorProductPurchasePrice,txtVendorProductStock,txtVendorProductCategoryName,txtVendorProductSubCategoryName;
        CircleImageView imgVendorProduct;
        /**
         * Looks up each child view once here, so that binding a recycled row does not repeat the
         * findViewById calls.
         */
        public ViewHolder(View v) {
            super(v);
            imgVendorProduct = (CircleImageView) v.findViewById(R.id.imgVendorProduct);

            txtVendorProductName = (TextView) v.findViewById(R.id.txtVendorProductName);
            txtVendorProductDesc = (TextView) v.findViewById(R.id.txtVendorProductDesc);
            txtVendorProductUnitPrice = (TextView) v.findViewById(R.id.txtVendorProductUnitPrice);
            txtVendorProductPurchasePrice = (TextView) v.findViewById(R.id.txtVendorProductPurchasePrice);
            txtVendorProductStock = (TextView) v.findViewById(R.id.txtVendorProductStock);
            txtVendorProductCategoryName = (TextView) v.findViewById(R.id.txtVendorProductCategoryName);
            txtVendorProductSubCategoryName = (TextView) v.findViewById(R.id.txtVendorProductSubCategoryName);
            txtVendorProductSubSubCategoryName = (TextView) v.findViewById(R.id.txtVendorProductSubSubCategoryName);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, but attachToRoot is false because
        // the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendorproduct, parent, false);
        ViewHolder pvh = new ViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only a missing resource is caught and logged, leaving the row partly filled; any other
        // exception still propagates.
        try {
            final VendorProductListModel item = items.get(position);

            holder.txtVendorProductName.setText(item.getName());
            holder.txtVendorProductDesc.setText(item.getDescription());
            holder.txtVendorProductSubSubCategoryName.setText(item.getSubsubcategory_name());
            // Builds the text as symbol, then the price as returned by the model, then a trailing
            // space.
            holder.txtVendorProductUnitPrice.setText(ctx.getResources().getString(R.string.us_symbol) + item.getUnit_price() + " ");
            holder.txtVendorProductPurchasePrice.setText(ctx.getResources().getString(R.string.us_symbol) + item.getPurchase_price() + " ");
            // Appending " " forces the String overload of setText; a bare int would be treated as
            // a resource id.
            holder.txtVendorProductStock.setText(item.getCurrent_stock() + " ");
            holder.txtVendorProductCategoryName.setText(item.getCategory_name());
            holder.txtVendorProductSubCategoryName.setText(item.getSubcategory_name());


            // fit() scales the image to the view's measured size; the same drawable shows while
            // loading and on failure.
            Picasso.with(ctx).load(item.getThumbnail_img()).fit().placeholder(R.drawable.bg_splash).error(R.drawable.bg_splash).into(holder.imgVendorProduct);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever it moves within the list.
        return position;
    }
}
