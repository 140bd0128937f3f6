/*
 * Stand-in for the rewarded-ads SDK (com.unity3d.ads), which can't be had here. Only the members
 * that the app calls are present. It shows no real ad: initialising, loading and showing succeed
 * and answer through the app's listeners on the main thread, so the app's reward path runs.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        mainThread.post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** A placement loads once the SDK is initialised; before that the load fails. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        mainThread.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
                return;
            }
            loadedPlacements.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    /** Plays a loaded placement to its end; each load serves one showing. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        mainThread.post(() -> {
            if (!loadedPlacements.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad loaded");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
