/*
 * Holds one category as strings. Customer_HomeActivity fills it from a JSON entry's id, name,
 * meta_description and banner, uses category_id in the sub-category request and passes
 * category_name as the selectedCategory extra.
 */
package com.teldabex.Customer.Model;

public class CategoryListModel {

    private String category_id;
    private String category_name;
    private String description;
    private String banner;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
