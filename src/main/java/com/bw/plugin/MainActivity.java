/*
 * Unity's host activity, which passes its own creation and every activity result on to the api
 * singleton.
 */
package com.bw.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.bw.sdk.api;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Unity activity is set up before api's onCreate runs.
        super.onCreate(savedInstanceState);
        api.getInstance().onCreate();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, and api decides which results it uses.
        api.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
