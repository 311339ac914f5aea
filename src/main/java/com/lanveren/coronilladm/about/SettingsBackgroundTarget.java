/*
 * Glide target that turns the loaded bitmap into a BitmapDrawable and sets it as the background of
 * its SettingsFragment's backgroundLayout, so that field must be set before the image arrives.
 */
package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class SettingsBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final SettingsFragment fragment;

    SettingsBackgroundTarget(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        BitmapDrawable drawable = new BitmapDrawable(resource);
        fragment.backgroundLayout.setBackground(drawable);
    }

}
