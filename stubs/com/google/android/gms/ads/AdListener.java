/*
 * Stand-in for the ad SDK's AdListener (the real SDK is served by no registry here): the events
 * that the game's listeners override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
