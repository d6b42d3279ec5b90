package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Stand-in for the AppLovin ad SDK's rewarded ad: no ad ever fills, so preload reports
 * failedToReceiveAd and isAdReadyToDisplay answers false.
 */
public class AppLovinIncentivizedInterstitial {

    /** The error code for an ad request that nothing filled. */
    public static final int NO_FILL = 204;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        if (listener != null) listener.failedToReceiveAd(NO_FILL);
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show(Context context) {
    }
}
