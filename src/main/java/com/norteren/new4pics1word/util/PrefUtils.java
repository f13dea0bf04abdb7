/*
 * Reads and writes the game's saved state in one private SharedPreferences file, which each call
 * opens afresh. A key that was never written gives its default: "" for the level and answer lists,
 * 0 coins, and not rated. Setters use apply, so a new value can be read at once in this process
 * while the disk write finishes in the background.
 */
package com.norteren.new4pics1word.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored state: unlocked levels and answers (JSON lists, "" when never set), coins,
 * page number and the rated flag.
 */
public class PrefUtils {
    private static final String LEVEL = "level";
    private static final String SOLUTION = "solution";
    private static final String COINS = "coins";
    private static final String PAGE_NUMBER = "page_number";
    private static final String RATED = "rated";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app. Every method uses this one file name, so all
        // keys live in the same file.
        return context.getSharedPreferences("FourPicOneWord", Context.MODE_PRIVATE);
    }

    public static String getLevel(Context context) {
        return prefs(context).getString(LEVEL, "");
    }

    public static void setLevel(Context context, String levels) {
        prefs(context).edit().putString(LEVEL, levels).apply();
    }

    public static String getSolution(Context context) {
        return prefs(context).getString(SOLUTION, "");
    }

    public static void setSolution(Context context, String solutions) {
        prefs(context).edit().putString(SOLUTION, solutions).apply();
    }

    public static int getCoins(Context context) {
        return prefs(context).getInt(COINS, 0);
    }

    public static void setCoins(Context context, int coins) {
        prefs(context).edit().putInt(COINS, coins).apply();
    }

    public static void setPageNumber(Context context, String pageNumber) {
        prefs(context).edit().putString(PAGE_NUMBER, pageNumber).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    public static void markRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(RATED, rated).apply();
    }
}
