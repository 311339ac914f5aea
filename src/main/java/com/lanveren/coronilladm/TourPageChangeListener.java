/*
 * Keeps the tour controls in step with the ViewPager: each selected page updates the dots, and
 * only the last page shows the finish label and hides skip.
 */
package com.lanveren.coronilladm;

import android.support.v4.view.ViewPager;
import android.view.View;

class TourPageChangeListener implements ViewPager.OnPageChangeListener {
        final InitTourActivity activity;

        TourPageChangeListener(InitTourActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            String strLan;

            // Display the correct dot
            activity.updateDots(position);

            // With three layouts, position 2 gets textFinish and an invisible skip, while
            // positions 0 and 1 get textNext; INVISIBLE keeps skip's space, so the row does not
            // shift.
            if (position == activity.layoutIds.length - 1) {
                strLan = activity.getResources().getString(R.string.textFinish);
                activity.nextButton.setText(strLan);
                activity.skipButton.setVisibility(View.INVISIBLE);
            } else {
                strLan = activity.getResources().getString(R.string.textNext);
                activity.nextButton.setText(strLan);
                activity.skipButton.setVisibility(View.VISIBLE);
            }
        }
    }
