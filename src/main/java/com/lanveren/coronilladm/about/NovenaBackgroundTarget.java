package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Paints the loaded bitmap as the background of NovenaFragment.backgroundLayout. That field must
 * be set before the bitmap arrives.
 */
class NovenaBackgroundTarget extends b.a.a.h.b.g<Bitmap> {
    final NovenaFragment fragment;

    NovenaBackgroundTarget(NovenaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Bitmap resource, b.a.a.h.a.c_2 glideAnimation) {
        Drawable background = new BitmapDrawable(resource);
        this.fragment.backgroundLayout.setBackground(background);
    }
}
