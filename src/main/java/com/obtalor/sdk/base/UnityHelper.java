/*
 * Forwards a message string to a method on a named Unity game object; the two-argument form always
 * targets OnResult.
 */
package com.obtalor.sdk.base;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {
    public static void sendMessageToUnity(String obj, String method, String msg) {
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }

    public static void sendMessageToUnity(String obj, String msg) {
        sendMessageToUnity(obj, "OnResult", msg);
    }
}
