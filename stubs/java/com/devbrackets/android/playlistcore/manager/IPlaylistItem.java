/*
 * Stand-in for the playlistcore library (no registry serves it): an item that the playlist plays.
 */
package com.devbrackets.android.playlistcore.manager;

public interface IPlaylistItem {
    long getId();

    long getPlaylistId();

    int getMediaType();

    String getMediaUrl();

    String getDownloadedMediaUri();

    String getThumbnailUrl();

    String getArtworkUrl();

    String getTitle();

    String getAlbum();

    String getArtist();
}
