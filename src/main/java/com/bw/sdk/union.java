/*
 * Loads and shows interstitial and video ads through the Ad SDK, holding at most one loaded ad per
 * kind. Each show is reported to Unity as the action text followed by 0 or 1. The first
 * getInstance call inits Ad with UnityPlayer.currentActivity, so it must come after the Unity
 * activity exists. Loads answer nothing to Unity; only a failed load is logged.
 */
package com.bw.sdk;

import android.util.Log;

import com.bw.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import adunion.Ad;

/**
 * Interstitial and rewarded video ads; an ad once shown is gone.
 */
public class union{
    static union instance;
    public static union getInstance() {
        if (instance == null) {
            instance = new union();
            instance.init();
        }
        return instance;
    }
    final Ad[] ads = new Ad[2]; // interstitial, video
    void init(){
        Ad.init(UnityPlayer.currentActivity);
    }
    public void loadInter(String appid){
        load(0, appid);
    }
    public void showInter(){
        show(0, "union_show_inter_ret;");
    }
    public void loadVideo(String appid){
        load(1, appid);
    }
    public void showVideo(){
        show(1, "union_show_video_ret;");
    }
    void load(final int kind, String appid){
        // Kind 1 asks for a video; kind also picks the slot that the listener fills.
        Ad.load(appid, kind == 1, new Ad.LoadListener() {
            @Override
            public void onLoad(Ad ad, String error) {
                if (ad == null) {
                    Log.e(api.TAG, "load error:" + error);
                }
                // A failed load stores null as well, dropping any ad still held for that kind.
                ads[kind] = ad;
            }
        });
    }
    // Nothing loaded answers 1 at once; a video answers 0 only once it gave its reward.
    void show(final int kind, final String action){
        Ad ad = ads[kind];
        // The slot is emptied before showing, so a second show without a new load answers 1: load,
        // show, show gives "union_show_inter_ret;0" and then "union_show_inter_ret;1".
        ads[kind] = null;
        if (ad == null) {
            UnityPlugin.sendMsgToUnity(action + "1");
            return;
        }
        ad.show(new Ad.ShowListener() {
            @Override
            public void onClose(boolean rewarded) {
                // Closing an interstitial always counts as 0.
                UnityPlugin.sendMsgToUnity(action + (kind == 0 || rewarded ? "0" : "1"));
            }
        });
    }
}
