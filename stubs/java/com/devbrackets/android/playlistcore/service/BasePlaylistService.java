/*
 * Stand-in for the playlistcore library (no registry serves it): the playlist service. It gets its
 * player from getNewAudioPlayer(), plays the current item's media URL, tells the playlist manager of
 * item changes, playback states and progress, calls performOnMediaCompletion() at the end of an
 * item and shows a notification built from the methods that a subclass gives.
 */
package com.devbrackets.android.playlistcore.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.devbrackets.android.playlistcore.api.AudioPlayerApi;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

public abstract class BasePlaylistService<I extends IPlaylistItem, M extends ListPlaylistManager<I>> extends PlaylistServiceCore
        implements AudioPlayerApi.Listener, AudioManager.OnAudioFocusChangeListener {
    private static final String NOTIFICATION_CHANNEL = "playback";
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * True while the item that is being prepared is to stay paused once it is ready.
     */
    protected boolean immediatelyPause;
    protected AudioPlayerApi audioPlayer;
    protected I currentPlaylistItem;
    private boolean prepared;
    private long seekToPosition;
    private PlaybackState currentState = PlaybackState.STOPPED;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected abstract AudioPlayerApi getNewAudioPlayer();

    protected abstract int getNotificationId();

    protected abstract float getAudioDuckVolume();

    protected abstract M getPlaylistManager();

    protected abstract PendingIntent getNotificationClickPendingIntent();

    protected abstract void updateLargeNotificationImage(int size, I item);

    protected abstract Bitmap getDefaultLargeNotificationImage();

    protected abstract Bitmap getDefaultLargeNotificationSecondaryImage();

    protected abstract int getNotificationIconRes();

    protected abstract Bitmap getLargeNotificationImage();

    protected abstract int getRemoteViewIconRes();

    protected abstract Bitmap getRemoteViewArtwork();

    protected abstract void updateRemoteViewArtwork(I item);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ListPlaylistManager.ACTION_PLAY.equals(action)) {
            seekToPosition = intent.getLongExtra(ListPlaylistManager.EXTRA_SEEK_POSITION, 0);
            immediatelyPause = intent.getBooleanExtra(ListPlaylistManager.EXTRA_START_PAUSED, false);
            playItem(getPlaylistManager().getCurrentItem());
        } else if (ListPlaylistManager.ACTION_PLAY_PAUSE.equals(action)) {
            if (audioPlayer == null) {
                seekToPosition = 0;
                immediatelyPause = false;
                playItem(getPlaylistManager().getCurrentItem());
            } else if (audioPlayer.isPlaying()) {
                performPause();
            } else {
                performPlay();
            }
        } else if (ListPlaylistManager.ACTION_NEXT.equals(action)) {
            performNext();
        } else if (ListPlaylistManager.ACTION_PREVIOUS.equals(action)) {
            seekToPosition = 0;
            playItem(getPlaylistManager().previous());
        } else if (ListPlaylistManager.ACTION_SEEK_STARTED.equals(action)) {
            setPlaybackState(PlaybackState.SEEKING);
        } else if (ListPlaylistManager.ACTION_SEEK_ENDED.equals(action) && audioPlayer != null) {
            audioPlayer.seekTo(intent.getLongExtra(ListPlaylistManager.EXTRA_SEEK_POSITION, 0));
            setPlaybackState(audioPlayer.isPlaying() ? PlaybackState.PLAYING : PlaybackState.PAUSED);
            updateProgress();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressUpdate);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        setPlaybackState(PlaybackState.STOPPED);
        super.onDestroy();
    }

    protected void performNext() {
        seekToPosition = 0;
        playItem(getPlaylistManager().next());
    }

    protected void performOnMediaCompletion() {
        performNext();
    }

    protected void performPlay() {
        if (!prepared) {
            immediatelyPause = false;
            return;
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioPlayer.play();
        setPlaybackState(PlaybackState.PLAYING);
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    protected void performPause() {
        audioPlayer.pause();
        handler.removeCallbacks(progressUpdate);
        setPlaybackState(PlaybackState.PAUSED);
    }

    /**
     * Here every item goes to the single audio player, whatever getMediaType() gives, while the
     * playlistcore library manages video items as well as audio ones.
     */
    private void playItem(I item) {
        handler.removeCallbacks(progressUpdate);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        currentPlaylistItem = item;
        if (item == null) {
            return;
        }
        prepared = false;
        getPlaylistManager().onPlaylistItemChanged(item);
        updateLargeNotificationImage(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height), item);
        updateRemoteViewArtwork(item);
        setPlaybackState(PlaybackState.PREPARING);

        audioPlayer = getNewAudioPlayer();
        audioPlayer.setListener(this);
        audioPlayer.setDataSource(this, Uri.parse(item.getMediaUrl()));
        audioPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(AudioPlayerApi player) {
        prepared = true;
        if (seekToPosition > 0) {
            player.seekTo(seekToPosition);
        }
        if (immediatelyPause) {
            immediatelyPause = false;
            setPlaybackState(PlaybackState.PAUSED);
        } else {
            performPlay();
        }
        updateProgress();
    }

    @Override
    public void onCompletion(AudioPlayerApi player) {
        handler.removeCallbacks(progressUpdate);
        performOnMediaCompletion();
    }

    @Override
    public void onBufferingUpdate(AudioPlayerApi player, int percent) {
        updateProgress();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioPlayer == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioPlayer.setVolume(getAudioDuckVolume(), getAudioDuckVolume());
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioPlayer.setVolume(1f, 1f);
        } else if (audioPlayer.isPlaying()) {
            performPause();
        }
    }

    private void updateProgress() {
        if (audioPlayer != null && prepared) {
            getPlaylistManager().onProgressUpdated(new MediaProgress(audioPlayer.getCurrentPosition(), audioPlayer.getBufferedPercent(), audioPlayer.getDuration()));
        }
    }

    private void setPlaybackState(PlaybackState state) {
        currentState = state;
        getPlaylistManager().onPlaybackStateChanged(state);
        if (currentPlaylistItem == null) {
            return;
        }
        if (state == PlaybackState.PLAYING) {
            startForeground(getNotificationId(), buildNotification());
        } else {
            stopForeground(state == PlaybackState.STOPPED);
            if (state != PlaybackState.STOPPED) {
                onLargeNotificationImageUpdated();
            }
        }
    }

    protected void onLargeNotificationImageUpdated() {
        if (currentPlaylistItem != null) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(getNotificationId(), buildNotification());
        }
    }

    protected void onRemoteViewArtworkUpdated() {
        onLargeNotificationImageUpdated();
    }

    /**
     * The notification built here has only a title, text, icons and a click intent, with no
     * playback buttons, unlike the notification and lock-screen controls that playlistcore
     * provides.
     */
    private Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        Bitmap largeImage = getLargeNotificationImage() != null ? getLargeNotificationImage() : getDefaultLargeNotificationImage();
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(getNotificationIconRes())
                .setLargeIcon(largeImage)
                .setContentTitle(currentPlaylistItem.getTitle())
                .setContentText(currentPlaylistItem.getAlbum())
                .setContentIntent(getNotificationClickPendingIntent())
                .setOngoing(currentState == PlaybackState.PLAYING)
                .build();
    }
}
