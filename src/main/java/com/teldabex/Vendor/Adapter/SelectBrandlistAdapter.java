/*
 * Lists brands to pick from, each row showing the brand name beside a round badge that holds its
 * first letter in upper case. The RecyclerView inflates rows in onCreateViewHolder and fills them
 * in onBindViewHolder from the list given to the constructor. A tap on a row is passed to the
 * listener set through setOnItemClickListener, with the row's current position and a flag of 1. If
 * no listener has been set, the tap is ignored.
 */
package com.teldabex.Vendor.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.teldabex.Vendor.Model.BransListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class SelectBrandlistAdapter extends RecyclerView.Adapter<SelectBrandlistAdapter.ViewHolder> {

    private ArrayList<BransListModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int flag);
    }

    /**
     * Holds the name text, the badge image and the clickable row layout of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCategoryName;
        public ImageView imgCategoryPhoto;
        public LinearLayout lvSelectCategory;

        public ViewHolder(View v) {
            super(v);

            txtCategoryName = v.findViewById(R.id.txtCategoryName);
            imgCategoryPhoto = v.findViewById(R.id.imgCategoryPhoto);
            lvSelectCategory = v.findViewById(R.id.lvSelectCategory);

        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Stores the caller's list itself, so the rows follow later changes the caller makes to it.
     */
    public SelectBrandlistAdapter(Activity ctx, ArrayList<BransListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public SelectBrandlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, parent, false);
        SelectBrandlistAdapter.ViewHolder vh = new SelectBrandlistAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SelectBrandlistAdapter.ViewHolder holder, int position) {

        final BransListModel p = items.get(position);

        holder.txtCategoryName.setText(p.getName());


        // A new material color is drawn on every bind, so the same brand can get a different badge
        // color after its row is bound again.
        int color = generator.getRandomColor();
        // The brand name must not be empty; its first character is upper-cased for the badge, so
        // "apple" shows "A".
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(p.getName().charAt(0)).toUpperCase(), color);
        holder.imgCategoryPhoto.setImageDrawable(drawable);

        // The position is read from the holder when the tap happens, not when the row is bound, so
        // it stays right after items move; it is RecyclerView.NO_POSITION if the row no longer has
        // one.
        holder.lvSelectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
