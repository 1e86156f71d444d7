package adunion;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for an ad union SDK: none is served and an ad service is not rebuilt. It loads an ad
 * for a non-empty app id once inited, calling back at once; a shown ad calls back that it closed,
 * a video with its reward.
 */
public class Ad {
    public interface LoadListener {
        void onLoad(Ad ad, String error);
    }
    public interface ShowListener {
        void onClose(boolean rewarded);
    }
    static Context context;
    final boolean video;
    Ad(boolean video) {
        this.video = video;
    }
    public static void init(Context c) {
        context = c;
    }
    public static void load(String appId, boolean video, LoadListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.onLoad(null, "not inited or no app id");
        } else {
            listener.onLoad(new Ad(video), null);
        }
    }
    public void show(ShowListener listener) {
        listener.onClose(video);
    }
}
