// Stand-in for Facebook Audience Network's InterstitialAd: the ad network can't be reached here.
// It is loaded once loadAd was called, stays loaded, and show() only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        // Loaded at once, unlike the real ad, which loads asynchronously.
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial " + placementId + " would show now");
    }
}
