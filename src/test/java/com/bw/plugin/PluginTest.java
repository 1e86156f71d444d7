/*
 * Robolectric tests that play Unity's part. Each test launches MainActivity, calls api.create,
 * sends messages through UnityPlugin.sendMsgToAndroid, and reads the answers from the log tag
 * "UnityPlugin.onMsg", under which UnityPlayer.UnitySendMessage logs them. Replies are checked as
 * exact strings of the form "<action>_ret;<fields>".
 */
package com.bw.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.bw.fight.life.wxapi.WXEntryActivity;
import com.bw.fight.life.wxapi.WXPayEntryActivity;
import com.bw.sdk.api;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    MainActivity activity;

    @Before
    public void launch() {
        // Setting up the activity runs onCreate, so UnityPlayer.currentActivity and api's onCreate
        // are in place before api.create.
        activity = Robolectric.setupActivity(MainActivity.class);
        api.create();
    }

    static List<String> sent() {
        // Runs posted main-looper tasks first so that answers posted there are already logged.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("UnityPlugin.onMsg").stream().map(i -> i.msg).toList();
    }

    static String send(String msg) {
        UnityPlugin.sendMsgToAndroid(msg);
        // Keeps the last answer, or null when nothing was sent at all.
        return sent().stream().reduce(null, (a, b) -> b);
    }

    static boolean logged(String tag, String msg) {
        // Matches the whole message exactly under the given tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.equals(msg));
    }

    @Test
    public void launchInitsUmengAndHandsOnResults() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(UMConfigure.getInitStatus());
        // Request 7 with result -1 must reach UMShareAPI through MainActivity and api, and
        // UMShareAPI logs it.
        activity.onActivityResult(7, -1, null);
        assertTrue(logged("UMShareAPI", "onActivityResult:7,-1"));
    }

    @Test
    public void createAnswersVersionCodeSetsPlatformsAndLogsChannel() {
        assertTrue(logged("bw_api", "channel:official"));
        assertTrue(logged("PlatformConfig", "weixin:YOUR_WEIXIN_APP_ID"));
        // version_code takes no argument and answers with one field.
        assertEquals("version_code_ret;3", send("version_code"));
    }

    @Test
    public void deviceIdIsAndroidId() {
        // ANDROID_ID is set after launch, so the id is expected to be read at request time.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("device_id_ret;a1b2", send("device_id"));
    }

    @Test
    public void signDigestsTheLastSignatureRotated() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.bw.tk.life";
        // The last signature, 0a1b2c, is the bytes {10, 27, 44}. The expected answer is its
        // SHA-256 hex rotated left by five characters: hex.substring(5) + hex.substring(0, 5).
        info.signatures = new Signature[] {new Signature("00ff"), new Signature("0a1b2c")};
        shadowOf(activity.getPackageManager()).installPackage(info);
        String hex = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(new byte[] {10, 27, 44}));
        // The expected digest comes from com.bw.tk.life's signature although the request names
        // "test", so the test expects "test" to resolve to that package.
        assertEquals("sign_ret;" + hex.substring(5) + hex.substring(0, 5), send("sign;test;SHA-256"));
        // An unknown digest algorithm answers "!error", and a package that is not installed
        // answers an empty field.
        assertEquals("sign_ret;!error", send("sign;com.bw.tk.life;NOPE"));
        assertEquals("sign_ret;", send("sign;com.not.installed;SHA-256"));
    }

    @Test
    public void alipayAnswersNotPaid() throws Exception {
        UnityPlugin.sendMsgToAndroid("alipay_pay;app_id=1&sign=x");
        // Waits up to 30 s for the answer. The first message must be a failure, 1, followed by a
        // numeric code.
        for (int i = 0; i < 300 && sent().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(sent().get(0), sent().get(0).matches("alipay_pay_ret;1;\\d+"));
    }

    @Test
    public void checkEmulatorAddsTagOnlyForMinusOne() {
        api.getInstance().onCheckEmulator(-1, "qemu");
        api.getInstance().onCheckEmulator(0, "qemu");
        // Only the code -1 carries the second argument; 0 answers with the code alone.
        assertEquals(List.of("check_emulator_ret;-1;qemu", "check_emulator_ret;0"), sent());
    }

    @Test
    public void wxEntryActivityStartsAsWeChatStartsIt() throws Exception {
        ComponentName name = new ComponentName(activity, "com.bw.fight.life.wxapi.WXEntryActivity");
        // The manifest must export WXEntryActivity, and the activity must start from an explicit
        // component intent, the way WeChat sends one.
        assertTrue(activity.getPackageManager().getActivityInfo(name, 0).exported);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).setup();
    }

    @Test
    public void unknownAndEmptyActionsSendNothing() {
        // An unknown action, an action missing its argument, and "4399_pay" are each expected to
        // answer nothing.
        assertNull(send("bogus;1"));
        assertNull(send("check_emulator"));
        assertNull(send("4399_pay"));
    }

    @Test
    public void wxpayAnswersSendFailedOrBadOrder() {
        // The order is complete JSON, so the expected -3 means sendReq returned false and pay
        // answered ERR_SENT_FAILED at once.
        assertEquals("wxpay_pay_ret;1;-3", send("wxpay_pay;{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}"));
        // Bad JSON answers 1 followed by the exception message, whose text is not fixed here.
        assertTrue(send("wxpay_pay;not json").startsWith("wxpay_pay_ret;1;"));
    }

    @Test
    public void wxPayEntryActivityAnswersPayResponses() {
        WXPayEntryActivity entry = Robolectric.setupActivity(WXPayEntryActivity.class);
        // A login response sends nothing. A fresh PayResp has errCode 0 and answers
        // "wxpay_pay_ret;0;0"; after setting -2 it answers a failure.
        entry.onResp(new SendAuth.Resp());
        PayResp resp = new PayResp();
        entry.onResp(resp);
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals(List.of("wxpay_pay_ret;0;0", "wxpay_pay_ret;1;-2"), sent());
        // Any response finishes the entry activity.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void interstitialShowsOnce() {
        api.unionLoadInter("app1");
        api.unionShowInter();
        // The second show finds the slot emptied by the first and answers 1.
        api.unionShowInter();
        assertEquals(List.of("union_show_inter_ret;0", "union_show_inter_ret;1"), sent());
    }

    @Test
    public void videoAnswersRewardOrNothingLoaded() {
        api.unionLoadVideo("app1");
        api.unionShowVideo();
        // An empty app id fails the load, so this show answers 1; the first video was rewarded and
        // answered 0.
        api.unionLoadVideo("");
        api.unionShowVideo();
        assertEquals(List.of("union_show_video_ret;0", "union_show_video_ret;1"), sent());
    }
}
