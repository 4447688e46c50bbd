package com.fxlib.util;

/**
 * Stand-in for the maker's helper library (not served here), written from its one caller
 * (FileUtil.readToString, for content marked "DATA$"): hidden content is not decoded here, the text
 * comes back unchanged.
 */
public class Encrypt {

    public static String Encryption(String text, int key) {
        return text;
    }
}
