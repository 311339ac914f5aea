package com.lanveren.coronilladm;

import android.media.MediaPlayer;

import com.lanveren.coronilladm.model.Verse;

// When the audio finishes, release the player and show the rating alert
    class ContentAudioCompletionListener implements MediaPlayer.OnCompletionListener {
        final CoronillaContentActivity activity;
        final Verse rateInfo;

        ContentAudioCompletionListener(CoronillaContentActivity activity, Verse rateInfo) {
            this.activity = activity;
            this.rateInfo = rateInfo;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player is released before the rating alert, so no playback overlaps the alert.
            activity.releasePlayer();
            activity.showRatingAlert(rateInfo);
        }
    }
