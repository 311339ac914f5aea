/*
 * Closes the activity's dialog, then calls resetProgress before togglePlayPause and advanceVerse,
 * so play resumes from cleared progress, unlike ContentRestoreClickListener, which skips the
 * reset.
 */
package com.lanveren.coronilladm;

import android.view.View;

// Start over from the beginning
class ContentDismissRefreshClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentDismissRefreshClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            activity.resetProgress();
            activity.togglePlayPause();
            activity.advanceVerse();
        }
    }
