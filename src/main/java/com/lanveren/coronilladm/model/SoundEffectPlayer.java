/*
 * Plays one short bundled sound through a SoundPool that the constructor creates and loads. play,
 * stop and release all check for a pool, so after release they do nothing. The static playing flag
 * is shared by every instance and only records the last play or stop call.
 */
package com.lanveren.coronilladm.model;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lanveren.coronilladm.R;

public class SoundEffectPlayer {

    private final Context context;
    private SoundPool soundPool;
    private int soundId = 0;
    private int streamId = 0;
    public static boolean playing = false;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        loadSound();
    }

    private void loadSound()
    {
        // From Lollipop on, the builder with audio attributes is used and allows 2 simultaneous
        // streams. Older versions use the older constructor with 5 streams on the music stream.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(2)
                    .build();
        }else{
            soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);

        }

        soundId = soundPool.load(this.context,R.raw.sonidovaritamagica,1);
    }

    public void play()
    {
        if(soundPool != null)
        {
            System.out.println("Play sound");
            // Full volume on both channels, priority 0, loop 0 (play once), normal rate 1. The
            // stream ID it returns is the one stop and release take.
            streamId = soundPool.play(soundId,1,1,0,0,1);
            playing = true;
        }

    }

    public void stop()
    {
        if(soundPool != null)
        {
            System.out.println("Stop sound");
            // Stops only the stream returned by the latest play call; an earlier stream still
            // sounding keeps going.
            soundPool.stop(streamId);
            playing = false;
        }

    }

    public void release() {
        if(soundPool != null){
            System.out.println("destroy sound");
            soundPool.stop(streamId);
            soundPool.release();
            soundPool = null;
            playing = false;
        }
    }
}
