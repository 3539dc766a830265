package com.mellania.purusottamprakashmp3.data;

import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;

/**
 * Playlist item that wraps one of three source types. The getters pick the source from the stored
 * last-played-from value at call time, not from the constructor used. That value must match the
 * constructor, or the chosen field is null and the call throws NullPointerException.
 */
public class MediaItem implements IPlaylistItem {
    private MenuSongListItem sample;
    private BookMarkGetset sample1;
    DownloadGetSet sample2;

    boolean isAudio, bookmark, download;
    AppPreference appPreference;

    /**
     * Used for menu list items. sample1 and sample2 stay null.
     */
    public MediaItem(MenuSongListItem sample, boolean isAudio, AppPreference appPreference) {
        this.appPreference = appPreference;
        this.sample = sample;
        this.isAudio = isAudio;
    }

    public MediaItem(BookMarkGetset sample, boolean isAudio, boolean bookmark, AppPreference appPreference) {
        this.sample1 = sample;
        this.isAudio = isAudio;
        this.bookmark = bookmark;
        this.appPreference = appPreference;
    }

    public MediaItem(DownloadGetSet sample, boolean isAudio, boolean bookmark, boolean download, AppPreference appPreference) {
        this.sample2 = sample;
        this.isAudio = isAudio;
        this.bookmark = bookmark;
        this.download = download;
        this.appPreference = appPreference;
    }

    @Override
    public long getId() {
        // Any value other than the bookmark and download markers falls through to the menu item.
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? sample1.getPrakaranId() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? sample2.getPrakaranId() :
                        sample.getPrakaranId();
    }

    @Override
    public long getPlaylistId() {
        // Every item reports the same playlist id.
        return 0;
    }

    @Override
    public int getMediaType() {
        // 1 = audio, 2 = video
        return isAudio ? 1 : 2;
    }

    @Override
    public String getMediaUrl() {
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? sample1.getPrakaranSongUrl() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? sample2.getPrakaranSongUrl() :
                        sample.getPrakaranSongUrl();
    }

    @Override
    public String getDownloadedMediaUri() {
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
        return appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) ? sample1.getPrakaranName() :
                appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) ? sample2.getPrakaranName() :
                        sample.getPrakaranName();
    }

    @Override
    public String getAlbum() {
        return "Purusottam Prakash";
    }

    @Override
    public String getArtist() {
        return "";
    }

}
