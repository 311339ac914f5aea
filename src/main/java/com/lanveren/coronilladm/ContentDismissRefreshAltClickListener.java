package com.lanveren.coronilladm;

import android.view.View;

/**
 * Same as the refresh listener without resetProgress, so playback continues from the current
 * progress.
 */
class ContentDismissRefreshAltClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentDismissRefreshAltClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            activity.togglePlayPause();
            activity.advanceVerse();
        }
    }
