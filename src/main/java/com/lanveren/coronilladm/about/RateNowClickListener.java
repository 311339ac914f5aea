/*
 * Opens this app's store page from the rating dialog. On success it marks
 * "pref_key_dont_rate_again" as true and dismisses the dialog; when no activity can handle the
 * store link, it dismisses the dialog, logs the error and shows a long toast instead, leaving the
 * preference untouched.
 */
package com.lanveren.coronilladm.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.preferences.AppPreferences;

class RateNowClickListener implements View.OnClickListener {
    final AboutFragment owner;
    final AppPreferences prefsHelper;
    RateNowClickListener(AboutFragment owner, AppPreferences prefsHelper) {
        this.owner = owner;
        this.prefsHelper = prefsHelper;
    }

    @Override
    public void onClick(View view) {
        String packageName = owner.getContext().getPackageName();
        SharedPreferences.Editor editor = prefsHelper.getPreferences().edit();
        try {
            owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            // Reached only if startActivity returned without throwing, so the flag is set only
            // once a store handler was found.
            AppPreferences.putBoolean(this.prefsHelper.getPreferences(), "pref_key_dont_rate_again", true);
            editor.apply();
            this.owner.dialog.dismiss();
        } catch (ActivityNotFoundException e) {
            this.owner.dialog.dismiss();
            Log.e("ActivityNotFound", e.getMessage());
            Toast.makeText(this.owner.getContext(), this.owner.getString(R.string.textNoFoundApp), Toast.LENGTH_LONG).show();
        }
    }
}
