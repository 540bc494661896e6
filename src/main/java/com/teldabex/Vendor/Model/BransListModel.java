/*
 * Plain holder for one brand record, with fields named like the JSON keys. Only id and name can be
 * read back through getters; the other fields have setters alone.
 */
package com.teldabex.Vendor.Model;

public class BransListModel {

    private int id;
    private int top;
    private String name;
    private String logo;
    private String slug;
    private String meta_title;
    private String meta_description;
    /**
     * The timestamps are kept as the strings received, with no date parsing.
     */
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
