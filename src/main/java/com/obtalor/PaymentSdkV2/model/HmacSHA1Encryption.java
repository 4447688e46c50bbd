/*
 * Signs text with HMAC-SHA1, taking both text and key as UTF-8 bytes.
 */
package com.obtalor.PaymentSdkV2.model;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {

    /**
     * HmacSHA1 签名, 结果为小写十六进制
     */
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(encryptKey.getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(encryptText.getBytes("UTF-8"))) {
            // %02x prints a negative byte as its unsigned value, e.g. -1 gives "ff". The 20-byte
            // digest therefore always gives 40 lowercase characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
