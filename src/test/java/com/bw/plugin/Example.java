/*
 * Replays a script of Unity's messages, one per line of the file named by the system property
 * messages, and prints every message the plug-in sent back. Lines that don't start with "union" go
 * through UnityPlugin.sendMsgToAndroid; union lines call the static api method of that name by
 * reflection. After the script it waits for as many alipay answers as there were alipay_pay lines.
 */
package com.bw.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.bw.sdk.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Plays Unity's part with the messages and union calls in the file -Dmessages names. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The device's part: an ANDROID_ID and the app's signing certificate, as a phone has.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d");
        // Sets the signing certificate on the package info of the app's own package.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature("3082")};
        api.create();
        long pays = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            // Limit -1 keeps trailing empty fields, so "unionLoadVideo;" splits into two fields
            // and passes "" as the app id.
            String[] sp = line.split(";", -1);
            if (!sp[0].startsWith("union")) {
                UnityPlugin.sendMsgToAndroid(line);
            } else if (sp.length > 1) {
                // Only the second field is passed; for example, "unionLoadInter;app1" calls
                // api.unionLoadInter("app1"). A null target works because these methods are
                // static.
                api.class.getMethod(sp[0], String.class).invoke(null, sp[1]);
            } else {
                api.class.getMethod(sp[0]).invoke(null);
            }
            // Counts the alipay requests for the wait below.
            pays += sp[0].equals("alipay_pay") ? 1 : 0;
            // Runs tasks posted to the main looper so each line's answer is logged before the next
            // line is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits at most 300 × 100 ms, or 30 s. Any message starting with "alipay" counts toward
        // the number expected.
        for (int i = 0; i < 300 && PluginTest.sent().stream().filter(m -> m.startsWith("alipay")).count() < pays; i++) {
            Thread.sleep(100);
        }
        PluginTest.sent().forEach(System.out::println);
    }
}
