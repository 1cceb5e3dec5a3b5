package com.zenvinex.custom.navbar.customnavbar.ultils;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network, which can't be had here: it prepares nothing and brings no ad,
 * so every request reports onError and the ads container stays hidden.
 */
public class Ads {
    public interface OnAdsListener {
        void onError();

        void onAdLoaded();

        void onAdOpened();
    }

    public static void init(Context context) {
    }

    public static void loadBanner(Context context, ViewGroup container, OnAdsListener listener) {
        listener.onError();
    }
}
