package com.lanveren.coronilladm;

import android.view.View;

/**
 * Calls finishTour, which ends the tour from this button.
 */
class TourNextClickListener implements View.OnClickListener {
        final InitTourActivity activity;

        TourNextClickListener(InitTourActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishTour();
        }
    }
