package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng's share SDK (not served): the activity WeChat calls back.
 */
public class WXCallbackActivity extends Activity {
}
