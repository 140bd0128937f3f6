/* Part of the ad SDK stand-in (see UnityAds). */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);

    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);
}
