package com.google.android.gms.ads;

/**
 * Part of the stand-in for AdMob, an ad service that can't be had here (see AdLoader).
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
