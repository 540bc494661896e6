/*
 * Lists a vendor's orders, one row per entry in the list given to the constructor, showing the
 * customer's name, initial badge, email, phone, shipping address, payment method and colored
 * payment and delivery status. onCreateViewHolder inflates the order row and onBindViewHolder
 * fills it from the order at that position. Each row's order details link opens
 * OrderDetailsActivity for that order's id. The Activity passed in is used for color resources,
 * for starting the details screen and for its slide transition.
 */
package com.teldabex.Vendor.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.teldabex.Vendor.Activity.OrderDetailsActivity;
import com.teldabex.Vendor.Model.VendorOrderListModel;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class VendorOrderListAdapter extends RecyclerView.Adapter<VendorOrderListAdapter.ViewHolder> {
    private ArrayList<VendorOrderListModel> items = new ArrayList<>();
    ColorGenerator generator = ColorGenerator.MATERIAL;
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position,View v, int flag);
    }

    /**
     * Caches the row's text views and the customer badge image so each bind skips repeated view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCustomerName,tvPaymentType,tvPaymentStatus,tvDeliveryStatus,tvShippingAddress,tvEmailAddress,tvMobileNumber,txtOrderDetails;
        public ImageView imgCustomerPhoto;
        public ViewHolder(View v) {
            super(v);
            imgCustomerPhoto = v.findViewById(R.id.imgCustomerPhoto);
            txtCustomerName = v.findViewById(R.id.txtCustomerName);
            tvPaymentType = v.findViewById(R.id.tvPaymentType);
            tvPaymentStatus = v.findViewById(R.id.tvPaymentStatus);
            tvDeliveryStatus = v.findViewById(R.id.tvDeliveryStatus);
            tvShippingAddress = v.findViewById(R.id.tvShippingAddress);
            tvEmailAddress = v.findViewById(R.id.tvEmailAddress);
            tvMobileNumber= v.findViewById(R.id.tvMobileNumber);
            txtOrderDetails= v.findViewById(R.id.txtOrderDetails);
        }


    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener=mItemClickListener;
    }

    /**
     * Keeps the caller's list itself as the backing data; the Activity is needed rather than a
     * plain Context because the details link starts a screen and sets its transition on it.
     */
    public VendorOrderListAdapter(Activity ctx, ArrayList<VendorOrderListModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public VendorOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendor_order, parent, false);
        VendorOrderListAdapter.ViewHolder vh = new VendorOrderListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VendorOrderListAdapter.ViewHolder holder, int position) {
        // Any exception while binding, such as a null status or an empty customer name, is printed
        // and the setters after it are not run for that row.
        try {
            final VendorOrderListModel p = items.get(position);

            holder.txtCustomerName.setText(p.getCustomername());
            // The comparison ignores case, so "paid" or "PAID" colors the payment status green and
            // any other value, such as "unpaid", colors it red.
            if (p.getPayment_status().equalsIgnoreCase("paid")) {
                holder.tvPaymentStatus.setTextColor(ctx.getResources().getColor(R.color.green));
            } else {
                holder.tvPaymentStatus.setTextColor(ctx.getResources().getColor(R.color.red));
            }

            // Delivery colors run the other way from payment: only "pending", in any case, is red,
            // and every other delivery status is green.
            if(p.getDelivery_status().equalsIgnoreCase("pending")){
                holder.tvDeliveryStatus.setTextColor(ctx.getResources().getColor(R.color.red));
            }else{
                holder.tvDeliveryStatus.setTextColor(ctx.getResources().getColor(R.color.green));
            }

            holder.tvPaymentType.setText(p.getPayment_method());
            holder.tvPaymentStatus.setText(p.getPayment_status());
            holder.tvDeliveryStatus.setText(p.getDelivery_status());

            // A new material color is drawn on each bind, so a customer's badge color is not kept
            // between binds.
            int color = generator.getRandomColor();

            // The badge shows the customer name's first character upper-cased, so "mary" gives
            // "M"; this requires a non-empty name.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(p.getCustomername().charAt(0)).toUpperCase(), color);
            holder.imgCustomerPhoto.setImageDrawable(drawable);
            // Address and city are joined by a space, then city, country and postal code by bare
            // commas: address "Farm Rd", city "Town", country "Land" and postal code "100" give
            // "Farm Rd Town,Land,100".
            holder.tvShippingAddress.setText(p.getAddress()+" "+p.getCity()+","+p.getCountry()+","+p.getPostal_code());
            holder.tvEmailAddress.setText(p.getCustomeremail());
            holder.tvMobileNumber.setText(p.getCustomerphone());

            holder.txtOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener !=null){
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(),v,1);
                    }
                }
            });

            // Opens the details screen with this order's id and an intent type of "regular", then
            // slides it in from the right while this screen slides out to the left. The order is
            // captured when the row is bound, and each bind sets a new listener, so after a row is
            // reused the id is that of the order bound last.
            holder.txtOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx,OrderDetailsActivity.class);
                    intent.putExtra("order_id",p.getId());
                    intent.putExtra("intent_type","regular");
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Row count is the current size of the caller's list, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position doubles as the id, so an id marks a row slot rather than a particular order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
