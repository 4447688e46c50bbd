/*
 * Callback that receives an event's name and its JSON parameters.
 */
package com.obtalor.sdk.base.event;

import org.json.JSONObject;

public interface GEvents {
    void onEvent(String eventName, JSONObject params);
}
