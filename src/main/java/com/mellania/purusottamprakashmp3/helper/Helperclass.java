/*
 * Holds app-wide static state and small utilities: API endpoints built from a configurable host,
 * shared lists of songs, downloads and bookmarks, playback and UI flags, and helpers for
 * connectivity, the current date and time, local file paths and fonts. Every member is static, so
 * one copy of each value is shared across the process.
 */
package com.mellania.purusottamprakashmp3.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Helperclass extends Application {

    /**
     * Host of the API. The system property "api.host" points it at another one, such as a server
     * on this machine.
     */
    public static final String API_HOST = System.getProperty("api.host", "http://lmedia.temple.example");
    /**
     * Ends with "?", so callers can append query parameters straight onto it.
     */
    public static final String ROOT_URL = API_HOST + "/mobile_api/purusottamprakash/api/get_purusottamprakash_prakar_list.php?";
    public static final String Version_URL = API_HOST + "/mobile_api/purusottamprakash/api/getVersionInfo.php";



    /**
     * Holds the typeface made by the latest setTypeface call; each call replaces it.
     */
    public static Typeface face;
    public static String imagePath = "";
    public static String shareLink = "https://goo.gl/0n0mUN";
    public static String otherApp = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String aboutUs = "http://www.temple.example/about-us/";
    public static String isFromDownload = "Download";
    public static String isFromBookMark = "Bookmark";
    public static boolean isupdate = false;
    public static boolean iscallOnresume = false;
    public static String deviceConnectiontype = "Mobile";

    static ConnectionDetector cd;
    static Boolean isInternetPresent = false;
    public static Boolean appOpen = false;
    public static Boolean broadcastpreparing = false;
    public static boolean isNextPrevious = false;
    public static boolean isStopped = false;

    public static String KEY_FONT_GUJ = "G_radhab.ttf";
    public static String SelectedSongName = "";
    public static String SongTextNextOrPrevious = "song_text_next";
    public static String LocalDataBase = "local_data_base";

    /**
     * These shared lists start empty and are never filled here, so whatever code fills them shares
     * the same instances.
     */
    public static List<MenuSongListItem> navDrawerItems = new ArrayList<MenuSongListItem>();
    public static List<DownloadGetSet> downloadList = new ArrayList<DownloadGetSet>();
    public static List<BookMarkGetset> bookmarkList = new ArrayList<BookMarkGetset>();

    /*************************** To check internet connection ***************************************/
    public static Boolean check_internet(Context mcontext) {
        // Besides returning the result, this keeps the detector and the answer in the static
        // fields cd and isInternetPresent.
        cd = new ConnectionDetector(mcontext);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            return true;
        } else {
            return false;
        }

    }

    public static String[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // The pattern puts "_" between the date and the time, so the split gives two parts: [0] is
        // day:month:year and [1] is 24-hour hour:minute, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy_HH:mm");
        String strdate = sdf.format(c.getTime());
        String[] data = strdate.split("_");
        return data;
    }

    public static File fileMp3(String prakaranId) {
        // Only builds the path, "<external storage>/.Purusottam Prakash/<id>.mp3"; it neither
        // creates the folder nor checks that the file exists. The leading dot marks the folder as
        // hidden by Unix convention.
        File fileMp3 = new File(Environment.getExternalStorageDirectory(), ".Purusottam Prakash/" + prakaranId + ".mp3");
        return fileMp3;
    }

    public static File fileImage(String prakaranId) {
        // Same folder as fileMp3, but with ".png", so an item's audio and image share a base name,
        // e.g. "12.mp3" and "12.png".
        File fileImage = new File(Environment.getExternalStorageDirectory(), ".Purusottam Prakash/" + prakaranId + ".png");
        return fileImage;
    }

    public static void setTypeface(Context context, TextView tv, String type) {

        // Loads the font from the app's assets on every call; type is an asset path such as
        // KEY_FONT_GUJ.
        face = Typeface.createFromAsset(context.getAssets(), type);
        tv.setTypeface(face);
    }


}
