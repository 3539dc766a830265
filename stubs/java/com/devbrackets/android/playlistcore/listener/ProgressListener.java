/*
 * Stand-in for the playlistcore library (no registry serves it): told of the playback progress.
 */
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.event.MediaProgress;

public interface ProgressListener {
    boolean onProgressUpdated(MediaProgress progress);
}
