/*
 * Adapts one track to the playlistcore IPlaylistItem interface so the playlist library can read
 * its id, URL and title. Each constructor fills only one of three sources, a menu item, a bookmark
 * or a download, and the other two stay null. The getters ignore which constructor was used: each
 * call reads the stored LastPlayedSongFrom preference and picks the bookmark sample, the download
 * sample or, for any other value, the menu sample. The remaining getters return fixed values.
 */
package com.mellania.purusottamprakashmp3.data;

import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;

public class MediaItem implements IPlaylistItem {
    private MenuSongListItem sample;
    private BookMarkGetset bookmarkSample;
    DownloadGetSet downloadSample;

    boolean isAudio, bookmark, download;
    AppPreference appPreference;

    /**
     * Used for menu list items. bookmarkSample and downloadSample stay null.
     */
    public MediaItem(MenuSongListItem sample, boolean isAudio, AppPreference appPreference) {
        this.appPreference = appPreference;
        this.sample = sample;
        this.isAudio = isAudio;
    }

    public MediaItem(BookMarkGetset sample, boolean isAudio, boolean bookmark, AppPreference appPreference) {
        this.bookmarkSample = sample;
        this.isAudio = isAudio;
        this.bookmark = bookmark;
        this.appPreference = appPreference;
    }

    public MediaItem(DownloadGetSet sample, boolean isAudio, boolean bookmark, boolean download, AppPreference appPreference) {
        this.downloadSample = sample;
        this.isAudio = isAudio;
        this.bookmark = bookmark;
        this.download = download;
        this.appPreference = appPreference;
    }

    @Override
    public long getId() {
        // Example: if the preference equals Helperclass.isFromDownload, this returns
        // downloadSample.getPrakaranId(); the stored source must match the constructor used,
        // because the other samples are null.
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? bookmarkSample.getPrakaranId() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? downloadSample.getPrakaranId() :
                        sample.getPrakaranId();
    }

    @Override
    public long getPlaylistId() {
        // Every item reports playlist id 0.
        return 0;
    }

    @Override
    public int getMediaType() {
        // 1 = audio, 2 = video
        return isAudio ? 1 : 2;
    }

    @Override
    public String getMediaUrl() {
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? bookmarkSample.getPrakaranSongUrl() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? downloadSample.getPrakaranSongUrl() :
                        sample.getPrakaranSongUrl();
    }

    @Override
    public String getDownloadedMediaUri() {
        // Returns null for every item, so no local copy is offered through this method.
        return null;
    }

    @Override
    public String getThumbnailUrl() {
        return "";
    }

    @Override
    public String getArtworkUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? bookmarkSample.getPrakaranName() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? downloadSample.getPrakaranName() :
                        sample.getPrakaranName();
    }

    @Override
    public String getAlbum() {
        // The same album name for every item, whatever its source.
        return "Purusottam Prakash";
    }

    @Override
    public String getArtist() {
        return "";
    }

}
