/*
 * Stand-in for the ExoMedia library (the registry serves only a version with another API): an audio
 * player that hands on to android.media.MediaPlayer.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import java.io.IOException;

/**
 * This stub plays every source through android.media.MediaPlayer, whereas ExoMedia's EMAudioPlayer
 * is built on ExoPlayer.
 */
public class EMAudioPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private int bufferPercentage;

    public EMAudioPlayer(Context context) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }

    public void setDataSource(Context context, Uri uri) {
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot play " + uri, e);
        }
        // A file on this device is there whole.
        bufferPercentage = uri.getScheme() == null || "file".equals(uri.getScheme()) ? 100 : 0;
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long milliSeconds) {
        mediaPlayer.seekTo((int) milliSeconds);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferUpdateListener(final MediaPlayer.OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                listener.onBufferingUpdate(mp, percent);
            }
        });
    }
}
