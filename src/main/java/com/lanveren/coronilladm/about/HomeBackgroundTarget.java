package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Sets the loaded bitmap as the background of AboutFragment's backgroundLayout, which must be
 * assigned before the load completes.
 */
class HomeBackgroundTarget extends b.a.a.h.b.g<Bitmap> {
    final AboutFragment owner;
    HomeBackgroundTarget(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Bitmap bitmap, b.a.a.h.a.c_2 loadedFromGlideException) {
        Drawable backgroundBitmapDrawable = new BitmapDrawable(bitmap);
        this.owner.backgroundLayout.setBackground(backgroundBitmapDrawable);
    }
}
