/*
 * Lazily created singleton that decodes asset images into Drawables. It holds the application
 * context, not the caller's, so no activity is kept alive.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 从assets读取图片
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil mInstance = null;
    private Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SDKDrawableUtil getInstance(Context context) {
        // The first caller's context fixes the instance, and later calls ignore the context they
        // pass.
        if (mInstance == null) {
            mInstance = new SDKDrawableUtil(context);
        }
        return mInstance;
    }

    /**
     * assets中的图片, 读不到时为null
     */
    public Drawable getDrawable(String assetPath) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(assetPath);
            // createFromStream can return null for data it cannot decode. The finally block closes
            // the stream whether decoding returns or throws.
            return Drawable.createFromStream(in, assetPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, such as a missing asset.
        return null;
    }
}
