/*
 * Binds each ProductCategoryListModel in the caller's list to a row_product_list row and forwards
 * taps on a row's lvProductItem to one optional OnItemClickListener. The click handler reads the
 * listener field when the tap happens, so the listener can be set before or after binding. The
 * type is always 1, so a receiver that checks for type 1 sees every tap.
 */
package com.teldabex.Customer.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldabex.Customer.Model.ProductCategoryListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

/**
 * Product rows: image, title, vendor and sale price. Tapping a row reports its position with
 * type 1.
 */
public class ProductCategorylistAdapter extends RecyclerView.Adapter<ProductCategorylistAdapter.ViewHolder> {

    private ArrayList<ProductCategoryListModel> items = new ArrayList<>();
    private Activity ctx;
    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lvProductItem;
        public ImageView imgProduct;
        public TextView txtProductTitle, txtProductVendor, txtProductPrice;

        public ViewHolder(View v) {
            super(v);

            lvProductItem = v.findViewById(R.id.lvProductItem);
            imgProduct = v.findViewById(R.id.imgProduct);
            txtProductTitle = v.findViewById(R.id.txtProductTitle);
            txtProductVendor = v.findViewById(R.id.txtProductVendor);
            txtProductPrice = v.findViewById(R.id.txtProductPrice);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list itself, so later changes show after the caller notifies the adapter.
     */
    public ProductCategorylistAdapter(Activity ctx, ArrayList<ProductCategoryListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public ProductCategorylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_list, parent, false);
        return new ProductCategorylistAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductCategorylistAdapter.ViewHolder holder, int position) {

        final ProductCategoryListModel p = items.get(position);

        holder.txtProductTitle.setText(p.getTitle());
        holder.txtProductVendor.setText(p.getVendor());
        // Example: sale_price "12.00" shows as the us_symbol string followed by "12.00"; a null
        // price shows as the symbol followed by "null".
        holder.txtProductPrice.setText(ctx.getResources().getString(R.string.us_symbol) + p.getSale_price());

        if (!TextUtils.isEmpty(p.getProduct_image())) {
            Picasso.with(ctx).load(p.getProduct_image()).placeholder(R.drawable.bg_splash).error(R.drawable.bg_splash).into(holder.imgProduct);
        } else {
            // For an empty or null URL the placeholder is set directly; otherwise Picasso shows
            // bg_splash while loading and on error.
            holder.imgProduct.setImageResource(R.drawable.bg_splash);
        }

        // A new listener is set on each bind, replacing the one from the holder's earlier item.
        holder.lvProductItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than captured from position,
                    // so the index stays right after items are inserted or moved.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
