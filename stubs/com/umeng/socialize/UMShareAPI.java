package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Umeng's share SDK (not served): it logs the results it is handed.
 */
public class UMShareAPI {
    static final UMShareAPI instance = new UMShareAPI();
    public static UMShareAPI get(Context context) {
        return instance;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stub only logs, while Umeng's passes the result on to its share handlers.
        Log.i("UMShareAPI", "onActivityResult:" + requestCode + "," + resultCode);
    }
}
