/*
 * Holds the list of MediaItem entries to play and, through ListPlaylistManager, the current
 * position in it. getMediaServiceClass tells the library to start MediaService to do the playing.
 */
package com.mellania.purusottamprakashmp3.manager;

import android.app.Application;
import android.app.Service;

import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;
import com.mellania.purusottamprakashmp3.data.MediaItem;
import com.mellania.purusottamprakashmp3.service.MediaService;

/**
 * The app's playlist of chapters, played by MediaService.
 */
public class PlaylistManager extends ListPlaylistManager<MediaItem> {

    public PlaylistManager(Application application) {
        super(application);
    }

    @Override
    protected Class<? extends Service> getMediaServiceClass() {
        return MediaService.class;
    }
}
