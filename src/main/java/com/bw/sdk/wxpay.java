/*
 * Turns a JSON order from Unity into a WeChat PayReq and reports the outcome as "wxpay_pay_ret;",
 * then 0 or 1, then a detail. Success or a WeChat error code arrives later through onResp, called
 * from WXPayEntryActivity. A failed send or a bad order is answered at once. appId is state shared
 * with that activity.
 */
package com.bw.sdk;

import com.bw.plugin.UnityPlugin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class wxpay{
    static wxpay instance;
    public static wxpay getInstance() {
        if (instance == null) {
            instance = new wxpay();
            instance.init();
        }
        return instance;
    }
    /**
     * Set from the order's appid by pay. WXPayEntryActivity builds its API with it, so it holds
     * null until the first order is parsed.
     */
    public String appId;
    void init(){
    }
    /**
     * Returns at once; WXPayEntryActivity hands WeChat's answer to onResp.
     */
    public void pay(String orderInfo){
        try {
            // A non-JSON string or a missing key throws JSONException, which is answered below
            // with 1 and the exception message.
            JSONObject order = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.packageValue = order.getString("package");
            req.sign = order.getString("sign");
            // Stored before sending so the entry activity later registers the same id as the
            // request.
            appId = req.appId;
            IWXAPI wxapi = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, appId);
            wxapi.registerApp(appId);
            // A request WeChat did not take is answered at once as ERR_SENT_FAILED, giving
            // "wxpay_pay_ret;1;-3".
            if (!wxapi.sendReq(req)) {
                onResp(BaseResp.ErrCode.ERR_SENT_FAILED);
            }
        } catch (Exception e) {
            UnityPlugin.sendMsgToUnity("wxpay_pay_ret;1;" + e.getMessage());
        }
    }
    public void onResp(int errCode){
        // Only ERR_OK, which is 0, counts as paid. A cancel with -2 gives "wxpay_pay_ret;1;-2";
        // the raw code is always kept as the third field.
        int ret = errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1;
        UnityPlugin.sendMsgToUnity("wxpay_pay_ret;" + ret + ";" + errCode);
    }
}
