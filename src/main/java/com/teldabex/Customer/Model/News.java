package com.teldabex.Customer.Model;

/**
 * Only named as the element type of an unused list in FarmAlertActivity.
 */
public class News {
}
