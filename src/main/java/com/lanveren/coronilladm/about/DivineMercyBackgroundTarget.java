package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Receives the loaded bitmap and makes it the background of the owner's backgroundLayout.
 */
class DivineMercyBackgroundTarget extends b.a.a.h.b.g<Bitmap> {
    final WorksFragment owner;
    DivineMercyBackgroundTarget(WorksFragment owner) {

        this.owner = owner;
    }

    /**
     * owner.backgroundLayout must already be assigned when the bitmap arrives.
     */
    @Override
    public void a(Bitmap bitmapLocal, b.a.a.h.a.c_2 transition) {
        Drawable icon = new BitmapDrawable(bitmapLocal);
        this.owner.backgroundLayout.setBackground(icon);
    }
}
