/*
 * Keeps at most one MediaPlayer. play releases the previous player before creating the next one,
 * and destroy frees it.
 */
package com.norteren.new4pics1word.widget;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the sounds in res/raw by name, one at a time.
 */
public class Sound {
    private MediaPlayer player;

    public void play(String name, Context context) {
        destroy();
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        player = MediaPlayer.create(context, id);
        // create gives null when the sound can't be prepared; the game goes on silent.
        if (player != null) {
            player.start();
        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
            // Clearing the field makes a second destroy, including the one inside play, do
            // nothing.
            player = null;
        }
    }
}
