/*
 * Two static helpers: a network check and a maker for a folder inside the external cache folder.
 */
package com.norteren.new4pics1word.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utility {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, the same as a network that is not
        // connected.
        return info != null && info.isConnected();
    }

    /** Makes the folder name inside the external cache folder. */
    public static void CreateDirIfNotExists(Context context, String name) {
        new File(context.getExternalCacheDir(), name).mkdirs();
    }
}
