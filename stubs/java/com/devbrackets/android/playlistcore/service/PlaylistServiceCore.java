/*
 * Stand-in for the playlistcore library (no registry serves it): the base of the playlist service,
 * with its playback states.
 */
package com.devbrackets.android.playlistcore.service;

import android.app.Service;

public abstract class PlaylistServiceCore extends Service {
    public enum PlaybackState {
        STOPPED, PREPARING, SEEKING, PLAYING, PAUSED
    }
}
