/*
 * Binds each VendorListModel in the caller's list to a row_vendor_list row, with no click
 * handling. onBindViewHolder copies the name, the email and the joined address into the row's text
 * views and loads the logo through Picasso.
 */
package com.teldabex.Customer.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldabex.Customer.Model.VendorListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

/**
 * Read-only vendor rows: logo, name, email and address.
 */
public class VendorlistAdapter extends RecyclerView.Adapter<VendorlistAdapter.ViewHolder> {

    private ArrayList<VendorListModel> items = new ArrayList<>();
    /**
     * Supplies the context that Picasso loads with.
     */
    private Activity ctx;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgVendorLogo;
        public TextView txtVendorName, txtVendorEmail, txtVendorAddress;

        public ViewHolder(View v) {
            super(v);

            imgVendorLogo = v.findViewById(R.id.imgVendorLogo);
            txtVendorName = v.findViewById(R.id.txtVendorName);
            txtVendorEmail = v.findViewById(R.id.txtVendorEmail);
            txtVendorAddress = v.findViewById(R.id.txtVendorAddress);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes show after the caller notifies the adapter.
     */
    public VendorlistAdapter(Activity ctx, ArrayList<VendorListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public VendorlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendor_list, parent, false);
        return new VendorlistAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VendorlistAdapter.ViewHolder holder, int position) {

        final VendorListModel p = items.get(position);

        holder.txtVendorName.setText(p.getDisplay_name());
        holder.txtVendorEmail.setText(p.getEmail());
        // address1 holds the street address and address2 the city.
        holder.txtVendorAddress.setText(p.getAddress1() + ", " + p.getAddress2());

        if (!TextUtils.isEmpty(p.getVendor_logo())) {
            // bg_splash covers the loading time and a failed load; an empty or null logo URL sets
            // it directly.
            Picasso.with(ctx).load(p.getVendor_logo()).placeholder(R.drawable.bg_splash).error(R.drawable.bg_splash).into(holder.imgVendorLogo);
        } else {
            holder.imgVendorLogo.setImageResource(R.drawable.bg_splash);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list at each call, because the constructor keeps that list rather
        // than a copy.
        return items.size();
    }
}
