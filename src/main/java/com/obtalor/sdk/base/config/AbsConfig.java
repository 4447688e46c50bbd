/*
 * Loads one asset properties file when constructed and gives typed reads with defaults to
 * subclasses through the get overloads.
 */
package com.obtalor.sdk.base.config;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.FileUtil;

import java.io.StringReader;
import java.util.Properties;

/**
 * A properties file of the assets. No config here is encrypted: the flag is kept for the callers
 * and not read.
 */
public abstract class AbsConfig {
    private final Properties mProperties = new Properties();

    protected AbsConfig(String assetName, boolean encrypted) {
        try {
            // If the asset cannot be read, the properties stay empty and every get returns its
            // default.
            mProperties.load(new StringReader(FileUtil.readAssets(SDKConfig.getApp(), assetName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String get(String key, String defVal) {
        // Values are trimmed; defVal must not be null for a key that may be missing, because trim
        // runs on the result.
        return mProperties.getProperty(key, defVal).trim();
    }

    protected int get(String key, int defVal) {
        try {
            // A value that is not a number gives defVal; for example, "12a" gives defVal, while "
            // 7 " gives 7 after trimming.
            return Integer.parseInt(get(key, "" + defVal));
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    protected boolean get(String key, boolean defVal) {
        String value = get(key, "");
        // Only "1" or "true" in any case read as true; "0", "yes" or "on" read as false, and an
        // empty or missing value gives defVal.
        return value.isEmpty() ? defVal : "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
