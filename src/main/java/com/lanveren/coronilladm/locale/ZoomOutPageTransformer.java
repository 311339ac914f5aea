package com.lanveren.coronilladm.locale;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ZoomOutPageTransformer
 * Archivo: ZoomOutPageTransformer.java
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    /**
     * Pages shrink to no less than 85% and fade to no less than 50% opacity.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;


    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // position is the page offset from the center in page widths: 0 centered, -1 one page
        // left, 1 one page right.
        if (position < -1) { // [-Infinity, -1]
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // With position 0.1, scaleFactor is 0.9. From |position| 0.15 on, it stays at 0.85.
            // Example: height 1000 and scale 0.85 give vertMargin 75.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Moves the shrunken page back toward the center to close the gap left by scaling.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // The alpha below maps scaleFactor 0.85..1 linearly to 0.5..1. For example, 0.925
            // gives 0.75.
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }

    }
}
