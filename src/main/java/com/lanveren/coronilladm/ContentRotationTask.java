package com.lanveren.coronilladm;

// Shows the next background image and schedules itself again
class ContentRotationTask implements Runnable {
        /**
         * Must hold at least one element or the first run fails.
         */
        final CoronillaContentActivity activity;
        final Integer[] drawables;
        final int delay;

        ContentRotationTask(CoronillaContentActivity activity, Integer[] slideshowArray, int speed){
            this.activity = activity;
            drawables = slideshowArray;
            delay = speed;
        }

        @Override
        public void run() {
            // slideshowIndex stays in 0..length-1. With 3 images the order is 0, 1, 2, 0, 1...
            activity.loadCachedImage(drawables[activity.slideshowIndex], activity.backgroundImage);
            // Advance to the next image unless at the end of the array
            if (drawables.length - 1 > activity.slideshowIndex) {
                activity.slideshowIndex++;
            } else {
                // Go back to beginning of array
                activity.slideshowIndex = 0;
            }
            // Show the next image after the delay
            activity.handler.postDelayed(activity.slideshowRunnable, delay);
        }
    }
