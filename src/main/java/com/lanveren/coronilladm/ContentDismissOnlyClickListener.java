/*
 * Click handler with one effect: dismissing the activity's current dialog, which is read when
 * clicked rather than when the listener is built.
 */
package com.lanveren.coronilladm;

import android.view.View;

class ContentDismissOnlyClickListener implements View.OnClickListener {
        final CoronillaContentActivity activity;

        ContentDismissOnlyClickListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }
