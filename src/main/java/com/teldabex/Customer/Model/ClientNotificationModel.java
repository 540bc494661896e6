/*
 * Holds one notification for FarmAlertAdapter, which shows the title, body and image and adds a
 * product line built from name and price when name is non-empty.
 */
package com.teldabex.Customer.Model;

public class ClientNotificationModel {

    private String body;
    private String title;
    private String name;
    /**
     * Kept as text and shown exactly as stored, after the us_symbol string.
     */
    private String price;
    /**
     * An image URL for Picasso; an empty or null value shows the bg_splash drawable instead.
     */
    private String image;
    private String url;
    /**
     * The three ids are ints, so an id that was never set reads as 0.
     */
    private int category_id;
    private int subcategory_id;
    private int subsubcategory_id;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setSubcategory_id(int subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setSubsubcategory_id(int subsubcategory_id) {
        this.subsubcategory_id = subsubcategory_id;
    }
}
