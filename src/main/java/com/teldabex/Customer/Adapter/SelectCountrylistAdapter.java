/*
 * Binds each CountryListModel in the caller's list to a row of the category layout and reuses its
 * view ids for the country's name, avatar and tap area. Taps on lvSelectCategory go to one
 * optional listener. The handler reads the listener field when the tap happens, so the listener
 * may be set after binding.
 */
package com.teldabex.Customer.Adapter;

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
import com.teldabex.Customer.Model.CountryListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

/**
 * Country picker rows, each showing a country name with a round initial-letter avatar. Tapping a row reports its position with type 1.
 */
public class SelectCountrylistAdapter extends RecyclerView.Adapter<SelectCountrylistAdapter.ViewHolder> {

    private ArrayList<CountryListModel> items = new ArrayList<>();
    private Activity ctx;
    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * One generator serves all rows; getRandomColor picks a new colour on every bind, so a row's
     * avatar colour can change when it scrolls back into view.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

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
     * Keeps the caller's list itself, so later changes show after the caller notifies the adapter.
     */
    public SelectCountrylistAdapter(Activity ctx, ArrayList<CountryListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public SelectCountrylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, parent, false);
        return new SelectCountrylistAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SelectCountrylistAdapter.ViewHolder holder, int position) {

        final CountryListModel p = items.get(position);

        holder.txtCategoryName.setText(p.getName());

        // Round avatar with the first letter of the name, uppercased, on a random Material colour.
        int color = generator.getRandomColor();
        // The name must be non-null and non-empty, since charAt(0) is read; for example, "france"
        // gives the letter F.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(p.getName().charAt(0)).toUpperCase(), color);
        holder.imgCategoryPhoto.setImageDrawable(drawable);

        // Replaced on every bind, so a recycled holder reports taps for its current item only.
        holder.lvSelectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it matches the list after inserts or
                    // moves; the type is always 1.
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
