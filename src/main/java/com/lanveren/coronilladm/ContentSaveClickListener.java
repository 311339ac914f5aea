/*
 * Same ending as ContentExitClickListener, except that savePreferences is called first, before the
 * dialog closes and callSuperBackPressed runs.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentSaveClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentSaveClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Save, dismiss the dialog and leave the screen
            activity.savePreferences();
            activity.dialog.dismiss();
            activity.callSuperBackPressed();
        }
    }
