/*
 * Stand-in for the ad service's SDK, which is not served here: only the members the players call.
 * It never has an ad (see the README).
 */
package com.google.android.gms.ads;

/** The video part of a native ad; a stand-in ad has no video. */
public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
