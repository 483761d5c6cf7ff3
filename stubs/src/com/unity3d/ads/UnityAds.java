// Stand-in for Unity Ads' UnityAds: never fills. isReady stays false and a load brings nothing; a
// show, having nothing to show, reports an error to the listeners later, on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /**
     * Only SHOW_ERROR exists here, while the real enum has more values.
     */
    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    private UnityAds() {
    }

    /**
     * The game id and test flag are ignored here; the real SDK starts up at this point and begins
     * fetching placements.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId) {
    }

    /** Always false: no placement ever fills. */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                }
            }
        });
    }
}
