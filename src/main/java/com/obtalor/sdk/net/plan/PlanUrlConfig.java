/*
 * Builds the plan-order endpoint URL by appending a relative path to the shared baseUrl.
 */
package com.obtalor.sdk.net.plan;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class PlanUrlConfig extends BaseUrlConfig {
    protected static final String planShop = baseUrl + Path.planShop;

    class Path {
        static final String planShop = "farm/planOrder";
    }
}
