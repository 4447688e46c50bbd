/*
 * Endpoint that channel access tokens are posted to for server-side login.
 */
package com.obtalor.sdk.account.impl;

public class CUrls {
    private final static String URL_ROOT = "https://api.unified-login.example/ac/";

    public final static String URL_BIND_CHANNEL_LOGIN = URL_ROOT + "lgPlt";
}
