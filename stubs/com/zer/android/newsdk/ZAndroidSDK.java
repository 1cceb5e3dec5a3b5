package com.zer.android.newsdk;

import android.content.Context;

/**
 * Stand-in for an outside SDK that can't be had here: init does nothing.
 */
public class ZAndroidSDK {
    public static void init(Context context) {
    }
}
