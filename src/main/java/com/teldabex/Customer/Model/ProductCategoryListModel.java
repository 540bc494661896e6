/*
 * One product as strings, shown by ProductCategorylistAdapter as title, vendor, price and image.
 */
package com.teldabex.Customer.Model;

public class ProductCategoryListModel {

    private String product_id;
    private String title;
    private String vendor;
    /**
     * Price text, shown as stored after the us_symbol string; it is never parsed as a number.
     */
    private String sale_price;
    /**
     * Image URL; an empty or null value shows bg_splash in the row.
     */
    private String product_image;
    private String web_url;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
