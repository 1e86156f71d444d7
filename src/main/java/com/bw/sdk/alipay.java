/*
 * Runs an order string through the payment SDK's PayTask and reports the outcome back to Unity as
 * a semicolon-separated message. One lazily created shared instance is used. pay starts a worker
 * thread for the payment call, and the reply to Unity is built on the UI thread.
 */
package com.bw.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bw.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class alipay{
    static alipay instance;
    public static alipay getInstance() {
        if (instance == null) {
            instance = new alipay();
            instance.init();
        }
        return instance;
    }
    void init(){
    }
    public void pay(final String orderInfo){
        // The PayTask call blocks, so the whole exchange runs on the new thread started at the end
        // of pay.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(UnityPlayer.currentActivity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "9000" gives ret 0 and uses the "result" field as the
                        // message. Any other status, including null, gives ret 1 with the status
                        // itself, as in "alipay_pay_ret;1;<status>".
                        String message = result.get("resultStatus");
                        int ret = 0;
                        if (TextUtils.equals(message, "9000")) {
                            ret = 0;
                            message = result.get("result");
                        } else {
                            ret = 1;
                        }
                        UnityPlugin.sendMsgToUnity("alipay_pay_ret;" + ret + ";" + message);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
