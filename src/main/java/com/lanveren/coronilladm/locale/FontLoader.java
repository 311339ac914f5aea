package com.lanveren.coronilladm.locale;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The title font, read once from the assets and then shared.
 */
public class FontLoader {

    private static Typeface typeface;

    public static Typeface loadTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/title_font.ttf");
        }
        return typeface;
    }
}
