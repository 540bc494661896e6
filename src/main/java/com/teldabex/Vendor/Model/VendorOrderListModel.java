/*
 * Holder for one order in the vendor's order list. Amounts are doubles, and customer and delivery
 * details are strings kept directly on the order. Some fields, such as price, tax, shipping cost,
 * code and date, have setters but no getters in this class.
 */
package com.teldabex.Vendor.Model;

public class VendorOrderListModel {

    private int id;
    /**
     * price, tax and shipping_cost are binary doubles, so adding them can give values like
     * 10.000000000000002, and they need formatting before display.
     */
    private double price;
    private double tax;
    private double shipping_cost;
    /**
     * code is kept apart from id: id is the numeric key, while code is a separate string.
     */
    private String code;
    /**
     * The date stays the string received, unparsed, so no time zone or format is applied here.
     */
    private String date;
    private String payment_method;
    private String payment_status;
    private String delivery_status;
    /**
     * The customer's name, email and phone are spelled without underscores, unlike postal_code and
     * the payment fields. The setter names follow that spelling.
     */
    private String customername;
    private String customeremail;
    /**
     * The address parts are separate strings, so a caller must join them for display.
     */
    private String address;
    private String country;
    private String city;
    private String postal_code;
    private String customerphone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setShipping_cost(double shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomeremail() {
        return customeremail;
    }

    public void setCustomeremail(String customeremail) {
        this.customeremail = customeremail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getCustomerphone() {
        return customerphone;
    }

    public void setCustomerphone(String customerphone) {
        this.customerphone = customerphone;
    }
}
