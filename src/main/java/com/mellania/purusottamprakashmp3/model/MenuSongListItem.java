/*
 * Holds one song list entry as a mutable record of a numeric id, a name, a song URL, a duration
 * and a text body, with a getter and setter for each.
 */
package com.mellania.purusottamprakashmp3.model;

public class MenuSongListItem {

    long prakaranId;
    String prakaranName;
    String prakaranSongUrl, prakaran_duration, prakaran_text;

    /**
     * The third argument is stored as prakaranSongUrl, and the text is kept raw; the trailing line
     * breaks are added only when it is read.
     */
    public MenuSongListItem(long prakaranId, String prakaranName,
                            String prakaran_downloadurl, String prakaran_duration, String prakaran_text) {
        super();
        this.prakaranId = prakaranId;
        this.prakaranName = prakaranName;
        this.prakaranSongUrl = prakaran_downloadurl;
        this.prakaran_text = prakaran_text;
        this.prakaran_duration = prakaran_duration;
    }

    public long getPrakaranId() {
        return prakaranId;
    }

    public void setPrakaranId(long prakaranId) {
        this.prakaranId = prakaranId;
    }

    public String getPrakaranName() {
        return prakaranName;
    }

    public void setPrakaranName(String prakaranName) {
        this.prakaranName = prakaranName;
    }

    public String getPrakaranSongUrl() {
        return prakaranSongUrl;
    }

    public void setPrakaranSongUrl(String prakaranSongUrl) {
        this.prakaranSongUrl = prakaranSongUrl;
    }

    public String getPrakaran_duration() {
        return prakaran_duration;
    }

    public void setPrakaran_duration(String prakaran_duration) {
        this.prakaran_duration = prakaran_duration;
    }

    public String getPrakaran_text() {
        // Appends two line breaks on every read, so "Verse" comes back as "Verse\n\n" and a null
        // text as "null\n\n"; passing this result back to the setter adds two more each round.
        return prakaran_text + "\n" + "\n";
    }

    public void setPrakaran_text(String prakaran_text) {
        this.prakaran_text = prakaran_text;
    }
}
