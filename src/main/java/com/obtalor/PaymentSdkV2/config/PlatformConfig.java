/*
 * Loads a per-platform payment config asset from a path built from the lowercased platform name,
 * e.g. "MI" gives "payment_res/joy_payment_mi.txt". getPaymentChargeInfo caches one parsed FAJson
 * per platform in a static map. getPaymentConfig parses the file again on every call.
 */
package com.obtalor.PaymentSdkV2.config;

import android.content.Context;

import com.fxlib.util.android.FAJson;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class PlatformConfig {

    private static HashMap<String, FAJson> mPaymentConfigMap;

    static {
        mPaymentConfigMap = new HashMap<>();
    }

    public static JSONObject getPaymentChargeInfo(Context context, String plat, String chargeIndex) {
        FAJson mTxtConfig;

        // The cache key is the raw plat, while the path uses it lowercased, so "MI" and "mi"
        // create two entries for the same file.
        mTxtConfig = mPaymentConfigMap.get(plat);
        if (mTxtConfig == null) {
            mTxtConfig = new FAJson(context,
                    "payment_res/joy_payment_" + plat.toLowerCase(Locale.getDefault()) + ".txt");
            mPaymentConfigMap.put(plat, mTxtConfig);
        }

        // The lookup uses a dotted path, e.g. chargeIndex "3" reads the object at
        // "charges.chargePoint_3".
        return mTxtConfig.optJSONObject("charges.chargePoint_" + chargeIndex);
    }

    private static String mPaymentTxt;

    public static FAJson getPaymentConfig(Context context, String plat) {
        FAJson mPaymentConfig = null;
        // Lowercasing uses the default locale, and the shared static field is overwritten on each
        // call.
        mPaymentTxt = "payment_res/joy_payment_" + plat.toLowerCase(Locale.getDefault()) + ".txt";
        if (mPaymentTxt != null) {
            mPaymentConfig = new FAJson(context, mPaymentTxt);
        }
        return mPaymentConfig;
    }

}
