package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's helper library (not served here), written from its callers: reads a
 * properties file of the app's assets.
 */
public class FAProperty {

    /** The asset's properties, null when it is missing or can't be read. */
    public static Properties getProperty(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (Exception e) {
            return null;
        }
    }
}
