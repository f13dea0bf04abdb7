/*
 * Reports each ad load result to the player as a short toast on the given context. A failure shows
 * the library's error code as a bare number, with no text for it.
 */
package com.norteren.new4pics1word.ui.fourpic;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the player in a toast when an ad has loaded or failed to load.
 */
public class ToastAdListener extends AdListener {
    private Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(context, "Ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(context, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
