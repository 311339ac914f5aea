/*
 * Loops a bundled background track with one MediaPlayer, which preparePlayer creates on first use
 * and resets on later calls. Preparation is asynchronous: preparePlayer ends with prepareAsync,
 * and playback starts only when the player calls back onPrepared. pausePlayback and resumePlayback
 * act only while the boolean preference pref_key_audio_start_screen is true, and they share
 * savedPosition. release frees the player, so a later preparePlayer builds a new one.
 */
package com.lanveren.coronilladm.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import com.lanveren.coronilladm.preferences.AppPreferences;

import java.io.IOException;

public class StartAudioPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {

    private final Context context;
    /**
     * Null until preparePlayer runs, and null again after release. Every public method except
     * preparePlayer, which creates it, checks it before use.
     */
    private MediaPlayer player = null;
    private int savedPosition;
    private AppPreferences settings;
    private final String prefKey = "pref_key_audio_start_screen";

    public StartAudioPlayer(Context context) {
        this.context = context;
        settings = new AppPreferences(this.context);
        settings.openMainPrefs();

    }

    public void preparePlayer() {
        if(player == null){
            player = new MediaPlayer();
            player.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnInfoListener(this);
        }else{
            // A reused player must be reset to the idle state before setDataSource, which
            // MediaPlayer rejects in any other state.
            resetPlayer();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The URI names the raw resource soundbackgroundstart inside this app's own package.
            Uri setSrc = Uri.parse("android.resource://" + context.getPackageName() + "/raw/soundbackgroundstart");
            player.setDataSource(context, setSrc);
            player.setLooping(true);
            player.prepareAsync();

        } catch ( IOException e) {
            e.printStackTrace();
        }

    }


    private void resetPlayer(){
        if(player == null) return;

        player.reset();
     }

    public void release()
    {

        if(player == null) return;

        if(player.isPlaying()) {
            player.stop();
        }
        player.reset();
        player.release();
        player = null;
        System.out.println("DESTUIDO AUDIO START");
    }

    private void startPlayback(MediaPlayer mp)
    {
        if(!mp.isPlaying())
            mp.start();
    }

    public void stopPlayback() {

        if(player == null) return;

        if(player.isPlaying()) {
            player.stop();
        }
    }

    public void pausePlayback()
    {
        if(AppPreferences.getBoolean(settings.getPreferences(),prefKey)){
            if(player != null && player.isPlaying()) {
                player.pause();
                // The position is read after pausing, so resumePlayback can seek back to it.
                savedPosition = player.getCurrentPosition();
            }
        }

    }

    public void resumePlayback()
    {
        if(AppPreferences.getBoolean(settings.getPreferences(),prefKey)){
            if(player != null && !player.isPlaying()) {
                player.seekTo(savedPosition);
                player.start();
            }
        }

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Returning false marks the error as unhandled, so MediaPlayer goes on to call onCompletion,
     * which does nothing here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPlayback(mp);
    }

}
