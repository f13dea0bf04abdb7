/*
 * Stand-in for the ad SDK's full-screen ad: it loads at once (reported on the main thread to the
 * listener set by then) and show() puts nothing in the game's way.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing and tells the listener nothing; the SDK's show() opens a full-screen ad and
     * reports its opening and closing.
     */
    public void show() {
        loaded = false;
    }
}
