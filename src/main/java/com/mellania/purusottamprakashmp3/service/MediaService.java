/*
 * Runs playlist playback as a BasePlaylistService, supplying the base class with an ExoMedia audio
 * player wrapped in AudioApi, the app-wide PlaylistManager, and the notification's id, icons,
 * click intent and duck volume. When an item finishes it moves to the next one, and after the last
 * it resets the manager to index 0 and calls play(0, false). Both Picasso targets clear their
 * bitmap fields and the artwork update methods are empty, so the only artwork built here is the
 * launcher bitmap. Destroying the service ends the whole process unless Helperclass.isStopped is
 * set.
 */
package com.mellania.purusottamprakashmp3.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.playlistcore.api.AudioPlayerApi;
import com.devbrackets.android.playlistcore.service.BasePlaylistService;
import com.mellania.purusottamprakashmp3.App;
import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.data.MediaItem;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.manager.PlaylistManager;
import com.mellania.purusottamprakashmp3.playlist.AudioApi;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MediaService extends BasePlaylistService<MediaItem, PlaylistManager> {
    private static final int NOTIFICATION_ID = 1564;
    private static final int FOREGROUND_REQUEST_CODE = 332;
    /**
     * Volume factor handed to the base class for ducking, ten percent of full volume.
     */
    private static final float AUDIO_DUCK_VOLUME = 0.1f;

    private Bitmap largeNotificationImage;   //The image that the user will see and load for the notification
    private Bitmap lockScreenArtwork;
    private Bitmap defaultLargeNotificationImage;

    private NotificationTarget notificationImageTarget = new NotificationTarget();
    private LockScreenTarget lockScreenImageTarget = new LockScreenTarget();
    private Picasso picasso;
    AppPreference appPreference;

    @Override
    public void onCreate() {
        super.onCreate();

        appPreference = new AppPreference(getApplicationContext());
        // Picasso.with returns the shared Picasso instance for the app context.
        picasso = Picasso.with(getApplicationContext());
    }

    @Override
    protected void performOnMediaCompletion() {

        // Last-item check: with 5 items the wrap happens at position 4 (5 - 1); any earlier
        // position goes to performNext.
        if (App.getApplication().playlistManager.getCurrentPosition() == App.getApplication().playlistManager.getItemCount() - 1) {
            App.getApplication().playlistManager.reset();
            App.getApplication().playlistManager.setCurrentPosition(0);
            App.getApplication().playlistManager.play(0, false);
        } else {
            performNext();
        }

        immediatelyPause = false;
    }

    @NonNull
    @Override
    protected AudioPlayerApi getNewAudioPlayer() {
        // A new ExoMedia player is built on each call and wrapped in AudioApi, the adapter the
        // base class plays through.
        return new AudioApi(new EMAudioPlayer(getApplicationContext()));
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    protected float getAudioDuckVolume() {
        return AUDIO_DUCK_VOLUME;
    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "onDestroy: ");
        // killProcess ends this process at once, so super.onDestroy only runs when
        // Helperclass.isStopped is true.
        if (!Helperclass.isStopped)
            android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @NonNull
    @Override
    protected PlaylistManager getPlaylistManager() {
        return App.getPlaylistManager();
    }

    @NonNull
    @Override
    protected PendingIntent getNotificationClickPendingIntent() {
        Intent resultIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        resultIntent.setAction("Noti");
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for request code 332 and replaces
        // its extras; the "Noti" action marks the MainActivity intent as coming from this
        // notification.
        return PendingIntent.getActivity(this.getApplicationContext(), FOREGROUND_REQUEST_CODE, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void updateLargeNotificationImage(int size, MediaItem item) {

    }

    @Override
    protected Bitmap getDefaultLargeNotificationImage() {
        // Decoded once from the launcher drawable and cached for later calls.
        if (defaultLargeNotificationImage == null) {
            defaultLargeNotificationImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.launcher);
        }

        return defaultLargeNotificationImage;
    }

    @Nullable
    @Override
    protected Bitmap getDefaultLargeNotificationSecondaryImage() {
        return null;
    }

    @Override
    protected int getNotificationIconRes() {
        return R.drawable.launcher;
    }

    @Nullable
    @Override
    protected Bitmap getLargeNotificationImage() {
        return largeNotificationImage;
    }

    @Override
    protected int getRemoteViewIconRes() {
        return R.drawable.launcher;
    }

    @Nullable
    @Override
    protected Bitmap getRemoteViewArtwork() {
        return lockScreenArtwork;
    }

    @Override
    protected void updateRemoteViewArtwork(MediaItem item) {

    }

    /**
     * Enables the previous and next buttons by asking the playlist manager whether such an item
     * exists.
     */
    private void updateVideoControlsButtons(@NonNull VideoControls videoControls) {
        videoControls.setPreviousButtonEnabled(getPlaylistManager().isPreviousAvailable());
        videoControls.setNextButtonEnabled(getPlaylistManager().isNextAvailable());
    }

    /**
     * On load the bitmap is dropped and the field set to null before the base class is told the
     * image changed; on failure the field is cleared too.
     */
    private class NotificationTarget implements Target {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            largeNotificationImage = null;
            onLargeNotificationImageUpdated();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            largeNotificationImage = null;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * Works like the notification target but for lock screen artwork, calling
     * onRemoteViewArtworkUpdated after a load.
     */
    private class LockScreenTarget implements Target {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            lockScreenArtwork = null;
            onRemoteViewArtworkUpdated();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            lockScreenArtwork = null;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
