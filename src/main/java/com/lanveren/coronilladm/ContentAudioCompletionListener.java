package com.lanveren.coronilladm;

import android.media.MediaPlayer;

import com.lanveren.coronilladm.model.Verse;

// When the counter clip finishes, release its player and play the verse audio
    class ContentAudioCompletionListener implements MediaPlayer.OnCompletionListener {
        final CoronillaContentActivity activity;
        final Verse verse;

        ContentAudioCompletionListener(CoronillaContentActivity activity, Verse verse) {
            this.activity = activity;
            this.verse = verse;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The clip player is released before the verse audio starts, so no playback overlaps.
            activity.releasePlayer();
            activity.playVerseAudio(verse);
        }
    }
