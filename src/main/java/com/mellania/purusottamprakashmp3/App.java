/*
 * Keeps the one running application in a static field so any code can reach it and the
 * PlaylistManager built in onCreate. Public fields hold the details of the chapter in play.
 * DownloadSong hands a chapter's mp3 to the system DownloadManager and saves the id it returns in
 * AppPreference.
 */
package com.mellania.purusottamprakashmp3;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.manager.PlaylistManager;

import java.io.File;

/**
 * The application: holds the playlist manager and the chapter that plays, and starts downloads.
 */
public class App extends Helperclass {

    /**
     * Null until onCreate runs, so before then getApplication returns null and getPlaylistManager
     * throws a NullPointerException.
     */
    private static App application;

    public PlaylistManager playlistManager;
    public DownloadManager downloadManager;
    public String prakaranId, prakaranName, prakaranSongUrl, prakaran_duration, prakaran_text;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        playlistManager = new PlaylistManager(this);
    }

    public static App getApplication() {
        return application;
    }

    public static PlaylistManager getPlaylistManager() {
        return application.playlistManager;
    }

    /**
     * Downloads the chapter's mp3 to fileMp3(id) and keeps the download id, which the download
     * receiver and the delete dialog read.
     */
    public void DownloadSong(String id, String name, String url) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        File fileMp3 = fileMp3(id);
        // The folder must exist before the request is queued; mkdirs returns false when it already
        // exists, and that result is ignored.
        fileMp3.getParentFile().mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setDestinationUri(Uri.fromFile(fileMp3));
        // Each call queues a new request, and enqueue returns that request's system id.
        new AppPreference(this).setDownloadId(downloadManager.enqueue(request));
    }

    public void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }
}
