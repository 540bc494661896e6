/*
 * Shows the products of one order as a list, one row per entry in the order detail list given to
 * the constructor, with product name, price, delivery type and quantity. The RecyclerView calls
 * onCreateViewHolder to inflate a row layout, then onBindViewHolder to fill it from the entry at
 * that position, and getItemCount to know how many rows there are.
 */
package com.teldabex.Vendor.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.teldabex.Vendor.Model.OrderDetailsModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class OrderProductListAdapter extends RecyclerView.Adapter<OrderProductListAdapter.ViewHolder> {

    private ArrayList<OrderDetailsModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int flag);
    }

    /**
     * Holds the four text views of one row, found once when the row is inflated so that each later
     * bind can skip the view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtOrderDetailAmount, txtOrderDetailProductName, txtOrderDetailDeliveyType, txtOrderDetailQty;

        public ViewHolder(View v) {
            super(v);

            txtOrderDetailAmount = v.findViewById(R.id.txtOrderDetailAmount);
            txtOrderDetailProductName = v.findViewById(R.id.txtOrderDetailProductName);
            txtOrderDetailDeliveyType = v.findViewById(R.id.txtOrderDetailDeliveyType);
            txtOrderDetailQty = v.findViewById(R.id.txtOrderDetailQty);

        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list itself in place of the initial empty one, so later changes the
     * caller makes to it are what getItemCount and the next bind see.
     */
    public OrderProductListAdapter(Activity ctx, ArrayList<OrderDetailsModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public OrderProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_product_details, parent, false);
        OrderProductListAdapter.ViewHolder vh = new OrderProductListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final OrderProductListAdapter.ViewHolder holder, int position) {

        // Any exception while filling the row is printed, and the setters after it are not run for
        // that row.
        try {
            final OrderDetailsModel p = items.get(position);

            holder.txtOrderDetailProductName.setText(p.getProduct_name());
            // The price is prefixed with the currency symbol string and a space, so a price of
            // 12.5 shows as the symbol, a space, then 12.5.
            holder.txtOrderDetailAmount.setText(ctx.getResources().getString(R.string.us_symbol) + " " + p.getPrice());
            holder.txtOrderDetailDeliveyType.setText(p.getDelivery_type());
            // Appending an empty string turns the quantity into its text form, so a quantity of 3
            // shows as "3".
            holder.txtOrderDetailQty.setText(p.getQuantity() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position itself serves as the id, so an id belongs to a row slot, not to a particular
     * product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
