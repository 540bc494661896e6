/*
 * One sub-sub category: int ids, plus name, brands, slug, meta texts and timestamps as strings. id
 * and name have getters; the other fields are set through setters only.
 */
package com.teldabex.Customer.Model;

public class SubSubCategoryListModel {

    /**
     * An int, so a model whose id was never set reports 0.
     */
    private int id;
    private int sub_category_id;
    private String name;
    private String brands;
    private String slug;
    private String meta_title;
    private String meta_description;
    /**
     * created_at and updated_at stay as the text given; nothing here parses them as dates.
     */
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setMeta_title(String meta_title) {
        this.meta_title = meta_title;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
