/*
 * Passes its context and orientation straight to the support library's divider and adds nothing of
 * its own.
 */
package com.norteren.new4pics1word.widget;

import android.content.Context;

/**
 * The support library's list divider under the name the screens use.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
