package com.lanveren.coronilladm;

import android.view.View;

/**
 * Calls goToNextPage, which advances one page.
 */
class TourSkipClickListener implements View.OnClickListener {
        final InitTourActivity activity;

        TourSkipClickListener(InitTourActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToNextPage();
        }
    }
