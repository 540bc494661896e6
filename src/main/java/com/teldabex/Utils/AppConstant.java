/*
 * Preference key names shared by the code that writes login data and the code that reads it back,
 * so both use the same string. SharedPreferences stores the string values, not the constant names,
 * so changing a value leaves data saved under the old key unreadable.
 */
package com.teldabex.Utils;

/**
 * Keys under which Global keeps the logged-in user's values in SharedPreferences.
 */
public class AppConstant {
    public static final String LOGIN_USER_TYPE = "login_user_type";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_TYPE = "user_type";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_API_TOKEN = "user_api_token";
    public static final String USER_AVATAR_ORIGINAL = "user_avatar_original";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_COUNTRY = "user_country";
    public static final String USER_CITY = "user_city";
    public static final String USER_POSTALCODE = "user_postalcode";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PLATFRORM = "user_platform";
    public static final String USER_BALANCE = "user_balance";
    public static final String USER_DEVICEID = "user_deviceid";
    /**
     * Vendor login writes its token here, apart from USER_API_TOKEN. OrderDetailsActivity reads it
     * for its Bearer header.
     */
    public static final String VENDOR_API_TOKEN = "vendor_api_token";
}
