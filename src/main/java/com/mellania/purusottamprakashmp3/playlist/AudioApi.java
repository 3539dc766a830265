/*
 * Adapts an EMAudioPlayer to the playlist library's AudioPlayerApi so that the playlist service
 * can drive it. Every method forwards to the wrapped player. setListener turns the player's
 * prepared, completion and buffering callbacks into calls on the library's listener. prepareAsync
 * returns at once, and readiness arrives later through the prepared callback.
 */
package com.mellania.purusottamprakashmp3.playlist;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.devbrackets.android.playlistcore.api.AudioPlayerApi;

/**
 * The playlist service's audio player, over EMAudioPlayer.
 */
public class AudioApi implements AudioPlayerApi {
    private final EMAudioPlayer audioPlayer;

    public AudioApi(EMAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Each callback ignores the MediaPlayer argument and passes AudioApi.this, so the listener
     * gets back the AudioPlayerApi it drives; calling this again replaces all three listeners.
     */
    @Override
    public void setListener(final Listener listener) {
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AudioApi.this);
            }
        });
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AudioApi.this);
            }
        });
        audioPlayer.setOnBufferUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // percent is the player's buffered share, from 0 to 100.
                listener.onBufferingUpdate(AudioApi.this, percent);
            }
        });
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        audioPlayer.setDataSource(context, uri);
    }

    @Override
    public void prepareAsync() {
        audioPlayer.prepareAsync();
    }

    @Override
    public void play() {
        audioPlayer.start();
    }

    @Override
    public void pause() {
        audioPlayer.pause();
    }

    @Override
    public void release() {
        audioPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    /**
     * Times here are in milliseconds, as the library's interface expects.
     */
    @Override
    public void seekTo(long milliseconds) {
        audioPlayer.seekTo(milliseconds);
    }

    @Override
    public long getCurrentPosition() {
        return audioPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return audioPlayer.getDuration();
    }

    /**
     * A percentage of the media, not a time.
     */
    @Override
    public int getBufferedPercent() {
        return audioPlayer.getBufferPercentage();
    }

    @Override
    public void setVolume(float left, float right) {
        audioPlayer.setVolume(left, right);
    }
}
