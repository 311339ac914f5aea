/*
 * Plays one asset audio file at a time and reports playback events to an attached
 * CoronillaContentActivity. onStartCommand reads the asset path and requests audio focus; if focus
 * is granted, prepareMedia loads the file asynchronously. onPrepared then starts playback, and
 * onCompletion asks the activity to advance a verse. The activity binds and passes itself through
 * AudioBinder before callbacks use it. After that, pause, resume, stop and release come both from
 * outside callers and from focus changes, and those changes also toggle the activity's play button
 * by its tag. The player, the saved position and the paused flag are shared across all these
 * paths.
 */
package com.lanveren.coronilladm.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.lanveren.coronilladm.CoronillaContentActivity;

import java.io.IOException;

public class ServiceAudioCounter extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Returned by onBind. attachActivity stores the activity that the completion and focus
     * callbacks use, and returns this service so the caller can reach its public methods.
     */
    public class AudioBinder extends Binder {
        public ServiceAudioCounter attachActivity(CoronillaContentActivity act) {
            activity = act;
            return ServiceAudioCounter.this;
        }
    }

    private String mediaPath;

    private MediaPlayer mediaPlayer;
    private CoronillaContentActivity activity;
    private final IBinder binder = new AudioBinder();
    private AudioManager audioManager;
    /**
     * Written by pausePlayback and read back by resumePlayback's seek.
     */
    private int pausePosition;

    public boolean paused = false;
    private boolean playing = false;

    private void startPlayback() {

        // Skipped if already playing. Volume is reset to full in case a duck lowered it.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mediaPlayer.setVolume(1.0f, 1.0f);
            playing = true;
        }

    }

    private boolean releaseAudioFocus() {
        // True only when the system reports the release as granted.
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this));
    }

    private boolean requestAudioFocus() {
        // audioManager is assigned only here, so releaseAudioFocus depends on this having run
        // first.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private void resetPlayer() {
        if (mediaPlayer == null) return;
        mediaPlayer.reset();
    }

    public void releasePlayer() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            System.out.println("SE ESTABA REPRODUCIENDO");
        }
        // After reset and release the field is set to null. The null checks elsewhere then skip
        // the player, and the next prepareMedia builds a new one.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        System.out.println("fue destruido el media player antes de destruir el servicio en curso.");
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void prepareMedia() {

        //MediaPlayer
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Mantiene la CPU activa durante la reproducción.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            System.out.println("=============================> Fue inicializado por primera vez el media player <===============================");
        } else {
            System.out.println("============== EL MEDIA PLAYER FUE RESETEADO ===============");
            resetPlayer();
        }

        try {

            //Configurando el Media
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            System.out.println("MEDIA: " + mediaPath);
            // Offset and length select the file's slice inside the packaged assets. prepareAsync
            // returns at once, and playback begins in onPrepared.
            final AssetFileDescriptor assetFileDescriptor = getAssets().openFd(mediaPath);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            // A missing or unreadable asset stops the service.
            e.printStackTrace();
            stopSelf();
        }
    }

    public void pausePlayback() {
        if (mediaPlayer == null) return;
        // paused and pausePosition change only when the player was actually playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausePosition = mediaPlayer.getCurrentPosition();
            paused = true;
        }
    }

    public void resumePlayback() {
        if (!mediaPlayer.isPlaying()) {
            // Seeks to the saved position before starting again, so playback continues where it
            // paused.
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            playing = false;
        }
    }

    @Override
    public void onAudioFocusChange(int audioFocus) {
        switch (audioFocus) {
            // If a permanent loss released the player, it is prepared again and onPrepared starts
            // it; otherwise it resumes. A button tagged "NO" is flipped, and full volume is
            // restored.
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("MediaPlayer", "AUDIOFOCUS_GAIN" + audioFocus);
                //resume playback
                if (mediaPlayer == null) {
                    prepareMedia();
                    paused = false;
                } else if (!mediaPlayer.isPlaying())
                    resumePlayback();
                if (activity.getPlayButton().getTag().equals("NO"))
                    activity.togglePlayPause();
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            // The player is released here, so the next gain must prepare the media again. A button
            // tagged "YES" is flipped to match.
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS" + audioFocus);
                //Lost focus for an unbounded amount of time: stop playback and release media player
                releasePlayer();
                paused = true;
                if (activity.getPlayButton().getTag().equals("YES"))
                    activity.togglePlayPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS_TRANSIENT" + audioFocus);
                //Lost focus for a short time, but we have to stop playback. We don't release the media player because playback is likely to resume
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
                if (activity.getPlayButton().getTag().equals("YES"))
                    activity.togglePlayPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK" + audioFocus);
                //Lost focus for a short time, but it's ok to keep playing at an attenuated level
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.advanceVerse();
    }

    @Override
    public void onDestroy() {

        // Releases the player before abandoning audio focus.
        super.onDestroy();
        releasePlayer();
        releaseAudioFocus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                break;
        }
        // Returning false reports the error as unhandled, which makes MediaPlayer call
        // onCompletion next, and that in turn advances the verse.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        /*
        * Solo se espera que el foco del audio este disponible
        * para reporoducir y que el media player sea inicializado
        * para comenzar.
        *
        * */
        startPlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("onSeekComplete", "onSeekComplete = " + mp.getCurrentPosition() + " ==> " + mp.getDuration());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // With no intent or no extras the exception is caught. stopSelf only requests a stop,
            // so execution continues below with mediaPath unchanged.
            mediaPath = intent.getExtras().getString("media");
        } catch (NullPointerException ex) {
            stopSelf();
        }

        // Focus is requested on every start, so each start sets audioManager again.
        if (!requestAudioFocus()) {
            // Without focus nothing is prepared or played.
            stopSelf();
            return START_NOT_STICKY;
        }

        Log.e("ServicioInit", "Servicio iniciado correctamente");
        // With no path, focus is held but nothing plays until setMediaPath and prepareMedia are
        // called from outside.
        if ((mediaPath != null) && (!mediaPath.isEmpty())) {
            prepareMedia();
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
