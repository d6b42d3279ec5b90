package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain ad SDK's interstitial: no ad ever fills, so show() shows nothing
 * and runs the done callback as for an ad that couldn't be shown.
 */
public class InterstitialBuilder {

    private Runnable onDoneCallback;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDoneCallback) {
        this.onDoneCallback = onDoneCallback;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean show(Context context) {
        if (onDoneCallback != null) onDoneCallback.run();
        return false;
    }
}
