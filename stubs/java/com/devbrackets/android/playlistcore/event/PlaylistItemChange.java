/*
 * Stand-in for the playlistcore library (no registry serves it): the item that now plays, and
 * whether the playlist has one before and after it.
 */
package com.devbrackets.android.playlistcore.event;

public class PlaylistItemChange<T> {
    private final T currentItem;
    private final boolean hasPrevious;
    private final boolean hasNext;

    public PlaylistItemChange(T currentItem, boolean hasPrevious, boolean hasNext) {
        this.currentItem = currentItem;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public T getCurrentItem() {
        return currentItem;
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
