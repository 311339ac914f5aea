/*
 * Closes the activity's dialog and then calls callSuperBackPressed with no save step, unlike
 * ContentSaveClickListener, which calls savePreferences first.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentExitClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentExitClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Dismiss the dialog and leave the screen
            activity.dialog.dismiss();
            activity.callSuperBackPressed();
        }
    }
