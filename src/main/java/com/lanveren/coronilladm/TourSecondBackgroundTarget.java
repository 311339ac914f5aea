/*
 * Does the same job as TourBackgroundTarget for the layout passed in here: the loaded bitmap is
 * wrapped in a BitmapDrawable and set as that layout's background.
 */
package com.lanveren.coronilladm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;

// Sets the loaded bitmap as the background of a tour page layout
class TourSecondBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        final InitTourActivity.TourPagerAdapter tourAdapter;
        final ConstraintLayout layout;

        TourSecondBackgroundTarget(InitTourActivity.TourPagerAdapter tourPagerAdapter, ConstraintLayout tourSecondLayout) {
            super();
            this.tourAdapter = tourPagerAdapter;
            this.layout = tourSecondLayout;
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            Drawable backgroundDrawable = new BitmapDrawable(resource);
            // Runs on the main thread once Glide has the bitmap; a failed load never reaches here,
            // so the layout keeps its earlier background.
            layout.setBackground(backgroundDrawable);
        }
    }
