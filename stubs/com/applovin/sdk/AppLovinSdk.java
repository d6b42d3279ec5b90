package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin ad SDK: nothing to initialize, as no ad ever fills.
 */
public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
