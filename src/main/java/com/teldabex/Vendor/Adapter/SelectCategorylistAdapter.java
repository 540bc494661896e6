/*
 * Lists categories to pick from, each row showing the category name and a round badge with that
 * name's first letter upper-cased. onCreateViewHolder inflates the shared category row layout and
 * onBindViewHolder fills it from the category list given to the constructor. Tapping a row reports
 * its current position, the tapped view and a flag of 1 to the listener registered with
 * setOnItemClickListener. No listener means the tap does nothing.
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
import com.teldabex.Customer.Model.CategoryListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class SelectCategorylistAdapter extends RecyclerView.Adapter<SelectCategorylistAdapter.ViewHolder> {

    private ArrayList<CategoryListModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int flag);
    }

    /**
     * Keeps references to the name text, badge image and tappable layout of one row.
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
     * Uses the caller's list directly as the backing data, so what the caller adds or removes
     * there is what the rows show.
     */
    public SelectCategorylistAdapter(Activity ctx, ArrayList<CategoryListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public SelectCategorylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, parent, false);
        SelectCategorylistAdapter.ViewHolder vh = new SelectCategorylistAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SelectCategorylistAdapter.ViewHolder holder, int position) {

        final CategoryListModel p = items.get(position);

        holder.txtCategoryName.setText(p.getCategory_name());


        // The badge color is picked afresh on each bind and is not tied to the category.
        int color = generator.getRandomColor();
        // Needs a non-empty category name, since its first character becomes the badge letter;
        // "grains" gives "G".
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(p.getCategory_name().charAt(0)).toUpperCase(), color);
        holder.imgCategoryPhoto.setImageDrawable(drawable);

        // Each bind sets a new click listener on the row; the position comes from the holder at
        // tap time, so it reflects moves made after binding and is RecyclerView.NO_POSITION for a
        // row being removed.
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
