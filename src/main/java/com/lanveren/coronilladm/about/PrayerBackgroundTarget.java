/*
 * Receives a bitmap decoded by Glide and sets it, wrapped in a BitmapDrawable, as the background
 * of the given PrayerFragment's backgroundLayout, which must be non-null when the bitmap arrives.
 */
package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class PrayerBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final PrayerFragment fragment;

    PrayerBackgroundTarget(PrayerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        Drawable background = new BitmapDrawable(resource);
        this.fragment.backgroundLayout.setBackground(background);
    }
}
