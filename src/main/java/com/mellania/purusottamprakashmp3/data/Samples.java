/*
 * Static accessors that hand out the track lists held in Helperclass. Each returns the shared
 * static list itself, so callers see the same list used elsewhere, such as navDrawerItems read by
 * MenuSongListAdapter, and any change they make affects it.
 */
package com.mellania.purusottamprakashmp3.data;

import android.support.annotation.NonNull;

import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;

import java.util.List;

public class Samples    {

    @NonNull
    public static List<MenuSongListItem> getAudioSamples() {
        return Helperclass.navDrawerItems;
    }

    @NonNull
    public static List<BookMarkGetset> getAudioSamplesBookmark() {
        return Helperclass.bookmarkList;
    }

    public static List<DownloadGetSet> getAudioSamplesDownlod() {
        return Helperclass.downloadList;
    }

}
