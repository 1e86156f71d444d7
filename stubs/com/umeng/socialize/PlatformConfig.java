package com.umeng.socialize;

import android.util.Log;

/**
 * Stand-in for Umeng's share SDK (not served): it logs each platform's app id.
 */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
        // This stub only logs the id, while Umeng's PlatformConfig keeps the id and secret for
        // sharing.
        Log.i("PlatformConfig", "weixin:" + appId);
    }
    public static void setQQZone(String appId, String appKey) {
        Log.i("PlatformConfig", "qqzone:" + appId);
    }
}
