package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

/**
 * Replacement for the lucky wheel library's item: one sector's colour and bitmap.
 */
public class WheelItem {

    public int color;
    public Bitmap bitmap;

    public WheelItem(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }
}
