/*
 * Stores playback and app state in Android SharedPreferences through typed getter and setter
 * pairs. The instance pairs use the "USER_PREFS" file through the static appSharedPrefs and a
 * per-instance editor, committing each write synchronously. The Context-taking methods use the
 * default shared preferences instead, so a key written through one group is not visible through
 * the other. Getters return a fixed default when the key is absent, such as "", false or 0.
 */
package com.mellania.purusottamprakashmp3.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppPreference {
    public static final String USER_PREFS = "USER_PREFS";
    /**
     * This field is static, so every instance shares it. The constructor assigns it USER_PREFS;
     * each Context-taking method reads and writes the default shared preferences through a local
     * of its own.
     */
    public static SharedPreferences appSharedPrefs;
    /**
     * These hold key names, not values; the getters and setters below pass them to the preference
     * file.
     */
    public String prakaran_url = "prakaran_url";
    public String prakaran_image = "prakaran_image";
    public String selected_item = "selected_item";
    public String check_permission = "check_permission";
    /**
     * The key string differs from the field name; saved data is found by the string, so changing
     * it loses stored values.
     */
    public String downloadId = "parakaran_position";
    public String isPlaying = "playing_prakran";
    public String isDataAddedInSqlite = "data_added";
    public String startService = "start_service";

    public SharedPreferences.Editor prefsEditor;
    Context context;

    public AppPreference(Context context) {
        this.context = context;
        // Android returns one shared SharedPreferences object per file name within a process, so
        // reassigning this static from another instance still points at the same file.
        appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // Each instance keeps its own editor; every setter puts one value and commits it at once.
        prefsEditor = appSharedPrefs.edit();
    }


    public String getprakaran_url() {
        return appSharedPrefs.getString(prakaran_url, "");
    }

    public void setprakaran_url(String _prakaran_url) {
        prefsEditor.putString(prakaran_url, _prakaran_url).commit();
    }

    public String getprakaran_image() {
        return appSharedPrefs.getString(prakaran_image, "");
    }

    public void setprakaran_image(String _prakaran_image) {
        prefsEditor.putString(prakaran_image, _prakaran_image).commit();
    }

    public String getSelected_item() {
        return appSharedPrefs.getString(selected_item, "");
    }

    public void setSelected_item(String _selected_item) {
        prefsEditor.putString(selected_item, _selected_item).commit();
    }

    public boolean getCheckPermission() {
        return appSharedPrefs.getBoolean(check_permission, false);
    }

    public void setCheckPermission(Boolean _check_permission) {
        prefsEditor.putBoolean(check_permission, _check_permission).commit();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public Long getDownloadId() {
        return appSharedPrefs.getLong(downloadId, 0);
    }

    public void setDownloadId(long _downloadId) {
        prefsEditor.putLong(downloadId, _downloadId).commit();
    }

    public int getCurrentSeekPosition() {
        return appSharedPrefs.getInt("currentSeekPosition", 0);
    }

    public void setCurrentSeekPosition(int currentSeekPosition) {
        prefsEditor.putInt("currentSeekPosition", currentSeekPosition).commit();
    }

    /**
     * Defaults to 0 on a fresh install, so the menu list highlights its first row until another
     * position is stored.
     */
    public int getplayedLastSong() {
        return appSharedPrefs.getInt("playlastsong", 0);
    }

    public void setplayedLastSong(int lastPositionSong) {
        prefsEditor.putInt("playlastsong", lastPositionSong).commit();
    }

    /**
     * Returns "" when nothing was stored, the same value MenuSongListAdapter writes when a menu
     * track is chosen.
     */
    public String getLastPlayedSongFrom() {
        return appSharedPrefs.getString("LastPlayedSongFrom", "");
    }

    public void setLastPlayedSongFrom(String lastPlayedSongFrom) {
        prefsEditor.putString("LastPlayedSongFrom", lastPlayedSongFrom).commit();
    }

    public Boolean getPlayingSong() {
        return appSharedPrefs.getBoolean(isPlaying, false);
    }

    public void setPlayingSong(Boolean isPlay) {
        prefsEditor.putBoolean(isPlaying, isPlay).commit();
    }

    public Boolean getDataAddedInSqlite() {
        return appSharedPrefs.getBoolean(isDataAddedInSqlite, false);
    }

    public void setDataAddedInSqlite(Boolean isDataAdded) {
        prefsEditor.putBoolean(isDataAddedInSqlite, isDataAdded).commit();
    }

    public Boolean getStartService() {
        return appSharedPrefs.getBoolean(startService, false);
    }

    public void setStartService(Boolean isStartService) {
        prefsEditor.putBoolean(startService, isStartService).commit();
    }


    /**
     * Static, unlike the other default-preferences helpers, so it works without an instance.
     */
    public static void setString(Context mContext, String key, String Value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor sEdit = appSharedPrefs.edit();
        sEdit.putString(key, Value);
        sEdit.commit();

    }

    public static String getString(Context mContext, String key, String defaultValue) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String value = appSharedPrefs.getString(key, defaultValue);
        return value;
    }


    /**
     * Writes asynchronously with apply, unlike the other setters, and logs the pair at error
     * level.
     */
    public void setIntegerValues(Context mContext, final String key, final Integer Value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor sEdit = appSharedPrefs.edit();
        sEdit.putInt(key, Value);
        Log.e("key :" + key, "Value" + Value);
        sEdit.apply();
    }

    /**
     * Returns 16 when the key is absent.
     */
    public Integer getIntegerValues(Context mContext, String key) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Integer value = appSharedPrefs.getInt(key, 16);
        return value;
    }

    public void setBoolean(Context mContext, String key, Boolean Value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor sEdit = appSharedPrefs.edit();
        sEdit.putBoolean(key, Value);
        sEdit.commit();

    }

    /**
     * Returns false when the key is absent.
     */
    public Boolean getBoolean(Context mContext, String key) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Boolean value = appSharedPrefs.getBoolean(key, false);
        return value;
    }


}
