/*
 * Stand-in for the ad service's SDK, which is not served here: only the members the players call.
 * It never has an ad (see the README).
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded: isLoaded() is always false and show() does nothing. */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
