/*
 * Glide target that wraps the loaded bitmap in a BitmapDrawable and sets it as the background of
 * its PromiseFragment's contentLayout, which must be assigned before the load finishes.
 */
package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class PromiseBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final PromiseFragment fragment;

    PromiseBackgroundTarget(PromiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        BitmapDrawable drawable = new BitmapDrawable(resource);
        fragment.contentLayout.setBackground(drawable);
    }

}
