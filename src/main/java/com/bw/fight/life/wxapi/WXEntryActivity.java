/*
 * Inherits all behavior from the library's WXCallbackActivity and adds nothing.
 */
package com.bw.fight.life.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
