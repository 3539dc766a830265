/*
 * Stand-in for the playlistcore library (no registry serves it): the position, duration and buffer
 * of the item that plays.
 */
package com.devbrackets.android.playlistcore.event;

public class MediaProgress {
    private long position;
    private long duration;
    private int bufferPercent;

    public MediaProgress(long position, int bufferPercent, long duration) {
        this.position = position;
        this.bufferPercent = bufferPercent;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }
}
