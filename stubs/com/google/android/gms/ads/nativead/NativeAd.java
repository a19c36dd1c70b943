package com.google.android.gms.ads.nativead;

/**
 * Part of the stand-in for AdMob (see AdLoader): a placeholder native ad with no content.
 */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
