/*
 * Builds the two shop endpoint URLs by appending fixed paths to baseUrl when the class is
 * initialized.
 */
package com.obtalor.sdk.net.shop;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class ShopUrlConfig extends BaseUrlConfig {

    protected static final String baseShop = baseUrl + Path.baseShop;
    protected static final String setShopProperty = baseUrl + Path.setShopProperty;

    class Path {
        static final String baseShop = "farm/shop";
        static final String setShopProperty = "farm/setShopProperty";
    }
}
