/*
 * Stand-in for the playlistcore library (no registry serves it): told of item changes and playback
 * states.
 */
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;

public interface PlaylistListener<T> {
    boolean onPlaylistItemChanged(T currentItem, boolean hasNext, boolean hasPrevious);

    boolean onPlaybackStateChanged(PlaylistServiceCore.PlaybackState playbackState);
}
