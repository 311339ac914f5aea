package com.lanveren.coronilladm.model;

import android.content.Context;
import android.content.Intent;

import com.lanveren.coronilladm.R;

/**
 * Builds the text that the share menu item offers to other apps.
 */
public class ShareIntents {

    public static Intent create(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " market://details?id=" + context.getPackageName());
        return intent;
    }
}
