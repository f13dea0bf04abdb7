/*
 * Forwards the ad library's loaded callback to a Handler as an empty message, so the reaction runs
 * on the handler's thread. A load failure sends nothing.
 */
package com.norteren.new4pics1word.ui.fourpic;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Sends message 121 to the handler when the banner has loaded, which reveals the ad bar.
 */
public class BannerAdListner extends AdListener {
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
