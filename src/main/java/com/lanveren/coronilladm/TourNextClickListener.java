/*
 * Forwards each click to InitTourActivity.goToNextPage and keeps no state besides the activity it
 * was built with.
 */
package com.lanveren.coronilladm;

import android.view.View;

class TourNextClickListener implements View.OnClickListener {
        final InitTourActivity activity;

        TourNextClickListener(InitTourActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToNextPage();
        }
    }
