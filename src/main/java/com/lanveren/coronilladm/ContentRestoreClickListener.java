/*
 * Closes the activity's dialog and resumes through togglePlayPause and then advanceVerse, keeping
 * the current progress because resetProgress is never called here.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentRestoreClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentRestoreClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            activity.togglePlayPause();
            activity.advanceVerse();
        }
    }
