/*
 * Stand-in for the playlistcore library (no registry serves it): the audio player that the playlist
 * service drives.
 */
package com.devbrackets.android.playlistcore.api;

import android.content.Context;
import android.net.Uri;

public interface AudioPlayerApi {
    interface Listener {
        void onPrepared(AudioPlayerApi player);

        void onCompletion(AudioPlayerApi player);

        void onBufferingUpdate(AudioPlayerApi player, int percent);
    }

    void setListener(Listener listener);

    void setDataSource(Context context, Uri uri);

    void prepareAsync();

    void play();

    void pause();

    void release();

    boolean isPlaying();

    void seekTo(long milliseconds);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercent();

    void setVolume(float left, float right);
}
