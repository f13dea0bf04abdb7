/*
 * Wraps one Bitmap picture so a list can carry it; the bitmap is set once and only read
 * afterwards.
 */
package com.norteren.new4pics1word.model;

import android.graphics.Bitmap;

/**
 * One level picture.
 */
public class RowItem {
    private Bitmap bitmapImage;

    public RowItem(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }
}
