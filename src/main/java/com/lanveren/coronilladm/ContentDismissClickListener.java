/*
 * Closes whatever dialog the activity's dialog field points to at click time; nothing else on the
 * activity changes.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentDismissClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentDismissClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }
