/*
 * One country; SelectCountrylistAdapter shows its name and takes the first character for the
 * avatar, so the name must be non-empty.
 */
package com.teldabex.Customer.Model;

public class CountryListModel {

    private int id;
    private String code;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
