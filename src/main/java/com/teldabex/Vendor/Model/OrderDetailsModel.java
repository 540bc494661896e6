/*
 * One line of an order, as OrderDetailsActivity parses it and OrderProductListAdapter displays it.
 */
package com.teldabex.Vendor.Model;

public class OrderDetailsModel {

    private String product_name;
    /**
     * Price stays a string, as read with getString, so no rounding or currency formatting happens
     * here.
     */
    private String price;
    private String delivery_type;
    /**
     * Read with getInt, so a fractional quantity in the JSON is cut to a whole number.
     */
    private int quantity;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
