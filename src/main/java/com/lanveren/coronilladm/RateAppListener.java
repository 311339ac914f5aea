/*
 * Opens the store listing for this app's own package when the rate button is pressed. On success
 * it stores a flag meaning the user should not be asked again, then closes the activity's rate
 * dialog. If no activity can handle the store link, the dialog is still closed and a long toast
 * reports it, and the flag is not set.
 */
package com.lanveren.coronilladm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanveren.coronilladm.preferences.AppPreferences;

class RateAppListener implements View.OnClickListener {
    private final NavegationDrawerCoronilla activity;
    private final AppPreferences prefs;

    RateAppListener(NavegationDrawerCoronilla activity, AppPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        Context context = activity.getApplicationContext();
        final String appPackageName = context.getPackageName();
        SharedPreferences.Editor edPreferences = prefs.getPreferences().edit();
        try {
            // The flag is written only after startActivity returns, so an
            // ActivityNotFoundException skips it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            AppPreferences.putBoolean(prefs.getPreferences(), "pref_key_dont_rate_again", true);
            edPreferences.apply();
            activity.rateDialog.dismiss();
        } catch (ActivityNotFoundException anfe) {
            activity.rateDialog.dismiss();
            Log.e("ActivityNotFound", anfe.getMessage());
            Toast.makeText(context, activity.getString(R.string.textNoFoundApp), Toast.LENGTH_LONG).show();
        }
    }
}
