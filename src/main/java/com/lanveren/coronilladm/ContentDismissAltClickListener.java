/*
 * Click handler that only closes the dialog held by CoronillaContentActivity, leaving playback and
 * progress as they are.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentDismissAltClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentDismissAltClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }
