/*
 * Glide target for ChooseLanguageActivity: the decoded bitmap is wrapped in a BitmapDrawable and
 * set on the activity's background view.
 */
package com.lanveren.coronilladm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

// Sets the loaded bitmap as the activity background
    class ChooseLanguageBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        final ChooseLanguageActivity activity;

        ChooseLanguageBackgroundTarget(ChooseLanguageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            Drawable backgroundDrawable = new BitmapDrawable(resource);
            // The activity's background field must already hold a view when Glide finishes the
            // load, and Glide calls this on the main thread.
            activity.background.setBackground(backgroundDrawable);
        }
    }
