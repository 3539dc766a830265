/*
 * Stand-in for the playlistcore library (no registry serves it): keeps the playlist's items, the
 * current position, the id and the listeners, and sends each command to the playlist service as an
 * intent. The service tells it back of item changes, playback states and progress.
 */
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.event.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPlaylistManager<I extends IPlaylistItem> {
    public static final String ACTION_PLAY = "playlistcore.action.PLAY";
    public static final String ACTION_PLAY_PAUSE = "playlistcore.action.PLAY_PAUSE";
    public static final String ACTION_NEXT = "playlistcore.action.NEXT";
    public static final String ACTION_PREVIOUS = "playlistcore.action.PREVIOUS";
    public static final String ACTION_SEEK_STARTED = "playlistcore.action.SEEK_STARTED";
    public static final String ACTION_SEEK_ENDED = "playlistcore.action.SEEK_ENDED";
    public static final String EXTRA_SEEK_POSITION = "playlistcore.extra.SEEK_POSITION";
    public static final String EXTRA_START_PAUSED = "playlistcore.extra.START_PAUSED";
    public static final long INVALID_ID = -1;

    private final Application application;
    private List<I> items = new ArrayList<>();
    private int currentPosition;
    private long id = INVALID_ID;
    private final List<PlaylistListener<I>> playlistListeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private PlaylistItemChange<I> currentItemChange;
    private PlaybackState currentPlaybackState = PlaybackState.STOPPED;
    private MediaProgress currentProgress = new MediaProgress(0, 0, 0);

    public ListPlaylistManager(Application application) {
        this.application = application;
    }

    protected abstract Class<? extends Service> getMediaServiceClass();

    public void setParameters(List<I> items, int startIndex) {
        this.items = items;
        setCurrentPosition(startIndex);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, items.size() - 1));
    }

    public I getCurrentItem() {
        return currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public boolean isNextAvailable() {
        return currentPosition + 1 < items.size();
    }

    public boolean isPreviousAvailable() {
        return currentPosition > 0;
    }

    public I next() {
        if (isNextAvailable()) {
            currentPosition++;
        }
        return getCurrentItem();
    }

    public I previous() {
        if (isPreviousAvailable()) {
            currentPosition--;
        }
        return getCurrentItem();
    }

    /**
     * Forgets the progress and the item change of what played, keeping the items.
     */
    public void reset() {
        currentItemChange = null;
        currentProgress = new MediaProgress(0, 0, 0);
    }

    public void play(long seekPosition, boolean startPaused) {
        sendCommand(new Intent(ACTION_PLAY).putExtra(EXTRA_SEEK_POSITION, seekPosition).putExtra(EXTRA_START_PAUSED, startPaused));
    }

    public void invokePausePlay() {
        sendCommand(new Intent(ACTION_PLAY_PAUSE));
    }

    public void invokeNext() {
        sendCommand(new Intent(ACTION_NEXT));
    }

    public void invokePrevious() {
        sendCommand(new Intent(ACTION_PREVIOUS));
    }

    public void invokeSeekStarted() {
        sendCommand(new Intent(ACTION_SEEK_STARTED));
    }

    public void invokeSeekEnded(long seekPosition) {
        sendCommand(new Intent(ACTION_SEEK_ENDED).putExtra(EXTRA_SEEK_POSITION, seekPosition));
    }

    private void sendCommand(Intent intent) {
        intent.setClass(application, getMediaServiceClass());
        application.startService(intent);
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.add(listener);
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public PlaylistItemChange<I> getCurrentItemChange() {
        return currentItemChange;
    }

    public PlaybackState getCurrentPlaybackState() {
        return currentPlaybackState;
    }

    public MediaProgress getCurrentProgress() {
        return currentProgress;
    }

    public void onPlaylistItemChanged(I item) {
        currentItemChange = new PlaylistItemChange<>(item, isPreviousAvailable(), isNextAvailable());
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            listener.onPlaylistItemChanged(item, currentItemChange.hasNext(), currentItemChange.hasPrevious());
        }
    }

    public void onPlaybackStateChanged(PlaybackState state) {
        currentPlaybackState = state;
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            listener.onPlaybackStateChanged(state);
        }
    }

    public void onProgressUpdated(MediaProgress progress) {
        currentProgress = progress;
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onProgressUpdated(progress);
        }
    }
}
