/*
 * Stand-in for the ad service's SDK, which is not served here: only the members the players call.
 * It never has an ad (see the README).
 */
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing here. */
public class AdRequest {
    /** The error code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
