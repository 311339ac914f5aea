/*
 * Connects CoronillaContentActivity to ServiceAudioCounter: on connect it stores the service taken
 * from the binder and sets serviceBound; on disconnect it only clears that flag.
 */
package com.lanveren.coronilladm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanveren.coronilladm.services.ServiceAudioCounter;

class AudioServiceConnection implements ServiceConnection{
        final CoronillaContentActivity activity;

        AudioServiceConnection(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the AudioBinder of ServiceAudioCounter; audioService is set
            // before serviceBound turns true.
            ServiceAudioCounter.AudioBinder audioBinder = (ServiceAudioCounter.AudioBinder) service;
            activity.audioService = audioBinder.attachActivity(activity);
            activity.serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.serviceBound = false;
        }
    }
