package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player (the host engine is not served): it holds the current activity and
 * logs each message sent to Unity under the tag "<gameObject>.<method>".
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // This stub only logs, while Unity calls the named method on the named game object.
        Log.i(gameObject + "." + method, message);
    }
}
