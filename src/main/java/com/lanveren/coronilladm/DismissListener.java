package com.lanveren.coronilladm;

import android.view.View;

/**
 * Closes the other-apps dialog, which the activity keeps in rateDialog, without recording any
 * choice.
 */
class DismissListener implements View.OnClickListener {
    private final NavegationDrawerCoronilla activity;

    DismissListener(NavegationDrawerCoronilla activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
