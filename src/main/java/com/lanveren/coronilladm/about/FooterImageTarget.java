package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Sets the loaded bitmap as the background of ModePrayingFragment.imageGuideLayout, which must be set
 * before the bitmap arrives.
 */
class FooterImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final ModePrayingFragment fragment;

    FooterImageTarget(ModePrayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        fragment.imageGuideLayout.setBackground(new BitmapDrawable(resource));
    }
}
