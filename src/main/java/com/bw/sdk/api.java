/*
 * Bridges Unity and native SDKs. init registers the shared instance as the Unity message listener,
 * and onMsg splits each incoming "action;arg;..." string and hands it to the payment, device-id,
 * version or signature helpers. Those helpers answer with "<action>_ret;..." messages through
 * UnityPlugin. Activity hooks forward to the social SDK, and the static union* methods post ad
 * calls onto the UI thread. Most lookups use UnityPlayer.currentActivity as their context.
 */
package com.bw.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.bw.plugin.IPluginListener;
import com.bw.plugin.UnityPlugin;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.DeviceConfig;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;

public class api implements IPluginListener {
    static api instance;
    /**
     * Created on the first call without running init; create is the entry point that also
     * initializes it.
     */
    public static api getInstance() {
        if (instance == null) {
            instance = new api();
        }
        return instance;
    }
    public static void create(){
        getInstance().init();
    }
    /**
     * Registers for Unity messages first, then configures the sharing platforms and creates the
     * union instance. The logged channel comes from manifest metadata.
     */
    public void init(){
        UnityPlugin.listenToUnity(this);
        umengInit();
        union.getInstance();
        Log.i(TAG,"channel:" + getChannel());
    }
    public void onStart(){
    }
    public void onResume(){
    }
    public void onPause(){
    }
    public void onStop(){
    }
    public void onDestroy(){
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    @Override
    public void onMsg(String msg){
        Log.i(TAG,"onMsg:" + msg);
        // Fields are split on ';', so an argument cannot contain a semicolon. alipay_pay and
        // wxpay_pay read sp[1], and sign reads sp[1] and sp[2], so those messages need that many
        // fields.
        String[] sp = msg.split(";");
        String action = sp[0];
        if (action.equals("check_emulator")) {
        }else if (action.equals("device_id")) {
            UnityPlugin.sendMsgToUnity("device_id_ret;" + getDeviceId());
        } else if (action.equals("alipay_pay")) {
            alipay.getInstance().pay(sp[1]);
        } else if (action.equals("wxpay_pay")) {
            wxpay.getInstance().pay(sp[1]);
        } else if (action.equals("4399_login") || action.equals("4399_pay")) {
        } else if (action.equals("version_code")) {
            UnityPlugin.sendMsgToUnity("version_code_ret;" + getVersionCode());
        }else if(action.equals("sign")){
            // The argument "test" is replaced by a fixed package name before the lookup.
            if(sp[1].equals("test")){
                sp[1] = "com.bw.tk.life";
            }
            // The reply is "sign_ret;<fingerprint>", and sp[2] is passed as the digest algorithm
            // name.
            UnityPlugin.sendMsgToUnity("sign_ret;" + getSignInfo(UnityPlayer.currentActivity,sp[1],sp[2]));
        }
    }
    public void onCheckEmulator(int ret, String tag){
        String msg = "check_emulator_ret;" + ret;
        // With ret 0 the reply is "check_emulator_ret;0". Only ret -1 appends the tag, as in
        // "check_emulator_ret;-1;<tag>".
        if (ret == -1) {
            msg += ";" + tag;
        }
        UnityPlugin.sendMsgToUnity(msg);
    }
    public void onCreate(){
        umeng_onCreate();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        umeng_onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns "" when the lookup throws, including when the app has no meta-data bundle. A missing
     * key instead gives the null that Bundle.getString returns.
     */
    public String getMetaData(String name) {
        String value = "";
        try {
            ApplicationInfo appInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(
                    UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (Exception e) {
            Log.e(TAG, "getMetaData error:" + e.getMessage());
            value = "";
        }
        return value;
    }
    public String getChannel() {
        return getMetaData("UMENG_CHANNEL");
    }
    void umengInit() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    void umeng_onCreate() {
        UMShareAPI.get(UnityPlayer.currentActivity);
        UMConfigure.init(UnityPlayer.currentActivity, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
    }
    void umeng_onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(UnityPlayer.currentActivity).onActivityResult(requestCode, resultCode, data);
    }
    void buglyInit() {
        CrashReport.initCrashReport(UnityPlayer.currentActivity, "YOUR_BUGLY_APP_ID", false);
    }
    /**
     * Each static union wrapper posts its call to the UI thread with runOnUiThread and returns
     * before the ad call runs.
     */
    public static void unionLoadInter(String appid){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().loadInter(appid);
            }
        });
    }
    public static void unionShowInter() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().showInter();
            }
        });
    }
    public static void unionLoadVideo(String appid){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().loadVideo(appid);
            }
        });
    }
    public static void unionShowVideo() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().showVideo();
            }
        });
    }
    String getDeviceId(){
        return DeviceConfig.getDeviceId(UnityPlayer.currentActivity);
    }
    /**
     * Falls back to 0 if the package info cannot be read.
     */
    int getVersionCode() {
        int versionCode = 0;
        try{
            PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            versionCode = info.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Returns null when the package is not found. The loop in getSignInfo then throws, and that
     * method falls back to "".
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo.signatures;
    }
    /**
     * type is a MessageDigest algorithm name such as "SHA1" or "MD5". An unknown name is caught,
     * and "error!" is returned.
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] sigBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {

            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(sigBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits so that a leading zero survives.
                    // Byte 0x0A gives "10a", trimmed to "0a"; byte 0xFF gives "1ff", trimmed to
                    // "ff".
                    sb.append(  Integer.toHexString((digestByte & 0xFF) |0x100).substring(1,3));
                }
                fingerprint =  sb.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  fingerprint;
    }
    public static String getSignInfo (Context context,String packageName,String type) {
        String sigStr = "";
        try{
            Signature[] signatures = getSignatures(context,packageName);
            // Each pass overwrites sigStr, so with several signatures only the last one's
            // fingerprint is kept.
            for (Signature signature:signatures){
                sigStr = getSignatureString(signature,type);
            }
            // move the first five characters to the end
            String head = sigStr.substring(0,5);
            // For example, "error!" becomes "!error". A result shorter than five characters throws
            // at the substring call and is caught, so the unrotated sigStr is returned.
            return sigStr.substring(5) + head;
        }catch (Exception e){
            e.printStackTrace();
        }
        return sigStr;
    }
    final static String TAG = "bw_api";
}
