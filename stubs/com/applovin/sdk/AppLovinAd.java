package com.applovin.sdk;

/**
 * Stand-in for the AppLovin ad SDK's loaded ad.
 */
public interface AppLovinAd {
}
