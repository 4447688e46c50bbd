package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: the game is not here, so each message the SDK sends it
 * is printed and recorded.
 */
public class UnityPlayer {
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unity calls the named object's method; this stub only records the message.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        synchronized (messages) {
            messages.add(new String[]{obj, method, msg});
        }
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + msg);
    }
}
