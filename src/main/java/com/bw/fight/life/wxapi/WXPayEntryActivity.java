/*
 * Receives WeChat's answers as an activity that WeChat starts, and turns a pay answer into a
 * message to Unity through the wxpay singleton. Every intent, whether the first or a later one to
 * the same activity, goes through IWXAPI.handleIntent, which calls onReq or onResp. onResp passes
 * only pay responses on, then closes the activity.
 */
package com.bw.fight.life.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bw.sdk.wxpay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the pay result to this class by its wxapi package and class name, so keep both.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI wxapi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the one wxpay.pay last read from an order, so it stays null until a pay
        // has run in this process.
        wxapi = WXAPIFactory.createWXAPI(this, wxpay.getInstance().appId);
        wxapi.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled; a reused activity would otherwise
        // keep returning its first intent.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
    }
    @Override
    public void onResp(BaseResp resp) {
        // Other responses, such as a login answer, send nothing to Unity but still finish the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            wxpay.getInstance().onResp(resp.errCode);
        }
        finish();
    }
}
