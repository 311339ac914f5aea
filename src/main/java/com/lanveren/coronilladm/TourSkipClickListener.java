/*
 * Click handler that ends the tour from any page by calling finishTour on the InitTourActivity it
 * was built with.
 */
package com.lanveren.coronilladm;

import android.view.View;

class TourSkipClickListener implements View.OnClickListener {
        final InitTourActivity activity;

        TourSkipClickListener(InitTourActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishTour();
        }
    }
