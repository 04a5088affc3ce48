/*
 * Stand-in for the ad service's SDK, which is not served here: only the members the players call.
 * It never has an ad (see the README).
 */
package com.google.android.gms.ads;

/** Told what becomes of an ad. The stand-in only ever reports failed loads. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
