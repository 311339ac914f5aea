/*
 * Receives the bitmap Glide decodes for the works screen and installs it, wrapped in a
 * BitmapDrawable, as the background of the owning WorksFragment's backgroundLayout.
 */
package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class DivineMercyBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    /**
     * WorksFragment assigns backgroundLayout before starting the load, so it is set by the time
     * onResourceReady runs.
     */
    final WorksFragment owner;
    DivineMercyBackgroundTarget(WorksFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap bitmapLocal, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        Drawable icon = new BitmapDrawable(bitmapLocal);
        this.owner.backgroundLayout.setBackground(icon);
    }
}
