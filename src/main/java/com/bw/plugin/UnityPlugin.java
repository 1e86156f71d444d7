/*
 * Static relay between Unity and Java, holding the single listener that receives Unity's messages.
 */
package com.bw.plugin;

import com.unity3d.player.UnityPlayer;

/**
 * The message channel: Unity calls sendMsgToAndroid, the plug-in answers through sendMsgToUnity.
 */
public class UnityPlugin {
    /**
     * A later listenToUnity call replaces the earlier listener. It must be set before Unity sends
     * anything, because sendMsgToAndroid calls it without a check.
     */
    static IPluginListener listener;
    public static void listenToUnity(IPluginListener l) {
        listener = l;
    }
    public static void sendMsgToUnity(String msg) {
        UnityPlayer.UnitySendMessage("UnityPlugin", "onMsg", msg);
    }
    public static void sendMsgToAndroid(String msg) {
        listener.onMsg(msg);
    }
}
