/*
 * Receives the bitmap Glide decodes for the about screen and sets it, wrapped in a BitmapDrawable,
 * as the background of the owning AboutFragment's backgroundLayout.
 */
package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class AboutBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    /**
     * The owner's backgroundLayout must be assigned before the load finishes, because
     * onResourceReady reads it at that moment.
     */
    final AboutFragment owner;
    AboutBackgroundTarget(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        Drawable backgroundBitmapDrawable = new BitmapDrawable(bitmap);
        this.owner.backgroundLayout.setBackground(backgroundBitmapDrawable);
    }
}
