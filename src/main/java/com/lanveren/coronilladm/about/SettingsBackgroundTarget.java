package com.lanveren.coronilladm.about;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Sets the loaded bitmap as the background of the fragment's backgroundLayout. That field must
 * already be assigned when the bitmap arrives.
 */
class SettingsBackgroundTarget extends b.a.a.h.b.g<Bitmap> {

    final SettingsFragment fragment;

    SettingsBackgroundTarget(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Bitmap resource, b.a.a.h.a.c_2 glideAnimation) {
        BitmapDrawable drawable = new BitmapDrawable(resource);
        fragment.backgroundLayout.setBackground(drawable);
    }

}
