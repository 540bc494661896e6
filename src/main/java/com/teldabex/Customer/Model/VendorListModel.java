/*
 * One vendor as strings, filled through setters and read by VendorlistAdapter, which shows
 * display_name, email, the two address parts and the logo.
 */
package com.teldabex.Customer.Model;

public class VendorListModel {

    private String vendor_id;
    private String display_name;
    private String email;
    /**
     * Joined in the row as address1 + ", " + address2; a null part prints as "null", and "Mill
     * Lane" with "Springfield" gives "Mill Lane, Springfield".
     */
    private String address1;
    private String address2;
    /**
     * Logo URL; an empty or null value makes the row show the bg_splash drawable.
     */
    private String vendor_logo;

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getVendor_logo() {
        return vendor_logo;
    }

    public void setVendor_logo(String vendor_logo) {
        this.vendor_logo = vendor_logo;
    }
}
