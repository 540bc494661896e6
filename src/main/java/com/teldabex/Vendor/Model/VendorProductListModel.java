/*
 * Holds one product record as a mutable bean with no logic of its own. Callers fill it through the
 * setters. Read-back is offered for the name, thumbnail, description, the three category levels,
 * unit and purchase price, and current stock. Nothing validates, converts or links the values, and
 * there is no constructor beyond the implicit one.
 */
package com.teldabex.Vendor.Model;

public class VendorProductListModel {

    /**
     * Until the matching setter runs, each int field stays 0 and each String field stays null, so
     * callers of the getters must allow for both.
     */
    private int id;
    private String name;
    private String added_by;
    private String thumbnail_img;
    private String featured_img;
    private String description;
    private String unit;
    private String tax_type;
    private String shipping_type;
    private String meta_title;
    private String meta_description;
    private String category_name;
    private String subcategory_name;
    private String subsubcategory_name;
    private String slug;
    /**
     * The timestamps are kept as plain strings. No date parsing happens here, so their format is
     * whatever the caller passed in.
     */
    private String created_at;
    private String updated_at;
    private String seller;
    /**
     * The discount type is free text stored beside the int discount. This class never ties the two
     * together or applies the discount to unit_price.
     */
    private String discount_type;
    /**
     * Prices, stock, discount, shipping cost, sale count and tax are all int, so they hold whole
     * numbers only. A value such as 3.5 cannot be kept in them.
     */
    private int unit_price;
    private int purchase_price;
    private int todays_deal;
    private int published;
    private int featured;
    private int current_stock;
    private int discount;
    private int shipping_cost;
    private int num_of_sale;
    private int tax;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdded_by(String added_by) {
        this.added_by = added_by;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    public void setFeatured_img(String featured_img) {
        this.featured_img = featured_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public void setMeta_title(String meta_title) {
        this.meta_title = meta_title;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public String getSubsubcategory_name() {
        return subsubcategory_name;
    }

    public void setSubsubcategory_name(String subsubcategory_name) {
        this.subsubcategory_name = subsubcategory_name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    /**
     * Returns the stored value unchanged. It is 0 if setUnit_price was never called.
     */
    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(int purchase_price) {
        this.purchase_price = purchase_price;
    }

    public void setTodays_deal(int todays_deal) {
        this.todays_deal = todays_deal;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    /**
     * Returns the stock exactly as last set. A negative number is kept as given, since the setter
     * does no range check.
     */
    public int getCurrent_stock() {
        return current_stock;
    }

    public void setCurrent_stock(int current_stock) {
        this.current_stock = current_stock;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setShipping_cost(int shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public void setNum_of_sale(int num_of_sale) {
        this.num_of_sale = num_of_sale;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }
}
