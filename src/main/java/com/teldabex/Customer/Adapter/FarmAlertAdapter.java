/*
 * Binds each ClientNotificationModel in the caller's list to one row_farm_alert row, with no click
 * handling. RecyclerView asks onCreateViewHolder for rows, onBindViewHolder fills them by
 * position, and getItemCount gives the list size.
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
import com.teldabex.Customer.Model.ClientNotificationModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

/**
 * Read-only rows for the customer's notifications: image, title, body and the product with its
 * price.
 */
public class FarmAlertAdapter extends RecyclerView.Adapter<FarmAlertAdapter.ViewHolder> {

    private ArrayList<ClientNotificationModel> items = new ArrayList<>();
    /**
     * The Activity supplies the resources for the price symbol and the context for Picasso.
     */
    private Activity ctx;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlert;
        public TextView txtAlertTitle, txtAlertBody, txtAlertProduct;

        public ViewHolder(View v) {
            super(v);

            imgAlert = v.findViewById(R.id.imgAlert);
            txtAlertTitle = v.findViewById(R.id.txtAlertTitle);
            txtAlertBody = v.findViewById(R.id.txtAlertBody);
            txtAlertProduct = v.findViewById(R.id.txtAlertProduct);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes show after the caller notifies the adapter.
     */
    public FarmAlertAdapter(Activity ctx, ArrayList<ClientNotificationModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public FarmAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_farm_alert, parent, false);
        return new FarmAlertAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FarmAlertAdapter.ViewHolder holder, int position) {

        final ClientNotificationModel p = items.get(position);

        holder.txtAlertTitle.setText(p.getTitle());
        holder.txtAlertBody.setText(p.getBody());
        // A notification without product data has an empty name, and then no product line.
        if (!TextUtils.isEmpty(p.getName())) {
            // Example: name "Tomato" and price "2.50" give "Tomato ", then the us_symbol string,
            // then "2.50"; the price text is used as given.
            holder.txtAlertProduct.setText(p.getName() + " " + ctx.getResources().getString(R.string.us_symbol) + p.getPrice());
        } else {
            // Cleared because holders are reused; without it, a row lacking product data would
            // keep the previous row's text.
            holder.txtAlertProduct.setText("");
        }

        if (!TextUtils.isEmpty(p.getImage())) {
            // bg_splash shows while the image loads and when the load fails; an empty or null URL
            // sets it directly, without a request.
            Picasso.with(ctx).load(p.getImage()).placeholder(R.drawable.bg_splash).error(R.drawable.bg_splash).into(holder.imgAlert);
        } else {
            holder.imgAlert.setImageResource(R.drawable.bg_splash);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
