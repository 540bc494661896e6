/*
 * String constants naming the paths of the shop API. Screens add their own base URL in front, so
 * no path starts with a slash and each base URL must end in one. Customer, catalogue and vendor
 * paths all sit in this one class.
 */
package com.teldabex.Utils;

/**
 * Paths of the shop API, appended by the screens to their base URL. Paths that end in "/" take an
 * id after them.
 */
public class ApiClient {
    public static final String CUSTOMER_LOGIN_URL = "customer/login";
    public static final String CUSTOMER_REGISTER_URL = "customer/register";
    public static final String SELECT_COUNTRY_LIST = "countries";
    public static final String CUSTOMER_NOTIFICATION_URL = "customer/notifications";
    public static final String CATEGORY_LIST = "categories";
    /**
     * The id is joined straight onto this value, so the trailing slash must stay or the id would
     * run into the path name.
     */
    public static final String SUB_CATEGORY_LIST = "subcategories/";
    public static final String SUB_SUB_CATEGORY_LIST = "subsubcategories/";
    public static final String BRAND_LIST = "brands";
    public static final String PRODUCT_CATEGORY_LIST = "products/subsubcategory/";
    public static final String SEARCH_PRODUCT_CATEGORY = "products/search";
    public static final String VENDOR_LIST = "vendors";
    public static final String VENDOR_LOGIN_URL = "vendor/login";
    public static final String VENDOR_PRODUCT_LIST = "vendor/products";
    public static final String UPLOAD_NEW_PRODUCT = "vendor/products/upload";
    public static final String VENDOR_ORDER_LIST = "vendor/orders";
    /**
     * This is the VENDOR_ORDER_LIST path plus a slash. OrderDetailsActivity appends the order id,
     * so order 42 gives "vendor/orders/42".
     */
    public static final String VENDOR_ORDER_DETAILS = "vendor/orders/";
    public static final String DEVICE_TOKEN_URL = "device-token";
}
