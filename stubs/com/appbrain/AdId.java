package com.appbrain;

/**
 * Stand-in for the AppBrain ad SDK's ad id.
 */
public class AdId {

    public static AdId custom(String name) {
        return new AdId();
    }
}
