/* Part of the ad SDK stand-in (see UnityAds). */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
}
