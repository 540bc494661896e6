/*
 * Lists third-level categories to pick from, each row showing the name next to a round badge
 * holding its first letter in upper case. onCreateViewHolder inflates the shared category row
 * layout, and onBindViewHolder fills it from the list passed to the constructor and wires its tap.
 * A tap reaches the listener set through setOnItemClickListener with the row's current position,
 * the tapped view and a flag of 1, and is dropped while no listener is set.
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
import com.teldabex.Customer.Model.SubSubCategoryListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class SelectSubSubCategorylistAdapter extends RecyclerView.Adapter<SelectSubSubCategorylistAdapter.ViewHolder> {

    private ArrayList<SubSubCategoryListModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int flag);
    }

    /**
     * Holds the badge image, name text and tappable layout of a single row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCategoryName;
        public ImageView imgCategoryPhoto;
        public LinearLayout lvSelectCategory;

        public ViewHolder(View v) {
            super(v);

            imgCategoryPhoto = v.findViewById(R.id.imgCategoryPhoto);
            txtCategoryName = v.findViewById(R.id.txtCategoryName);
            lvSelectCategory = v.findViewById(R.id.lvSelectCategory);


        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Uses the caller's list itself as the data, so changes the caller makes to that list show up
     * in getItemCount and later binds.
     */
    public SelectSubSubCategorylistAdapter(Activity ctx, ArrayList<SubSubCategoryListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public SelectSubSubCategorylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, parent, false);
        SelectSubSubCategorylistAdapter.ViewHolder vh = new SelectSubSubCategorylistAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SelectSubSubCategorylistAdapter.ViewHolder holder, int position) {

        final SubSubCategoryListModel p = items.get(position);

        holder.txtCategoryName.setText(p.getName());


        // The color is drawn again on every bind, so it is not fixed to any item.
        int color = generator.getRandomColor();
        // The name must not be empty, since its first character, upper-cased, is the badge text;
        // "seeds" shows "S".
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(p.getName().charAt(0)).toUpperCase(), color);
        holder.imgCategoryPhoto.setImageDrawable(drawable);

        // The position is taken from the holder at tap time, so it follows items that moved after
        // binding, and it is RecyclerView.NO_POSITION for a row being removed.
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

    /**
     * Returns the position as the id, so ids follow row slots rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
