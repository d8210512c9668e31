/*
 * One static bitmap slot shared by the whole process; it is null until something assigns it.
 */
package com.dravoza.berry.businesscard.utils;

import android.graphics.Bitmap;

/**
 * Holds the bitmap being edited in the crop dialog.
 */
public class Serialize {

    public static Bitmap mBitmap;
}
