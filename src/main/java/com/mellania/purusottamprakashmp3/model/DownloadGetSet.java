/*
 * Holds one download entry as a mutable record of a numeric id, a name, a song URL and a duration
 * string; it has the same fields and accessors as BookMarkGetset but is a separate type, so the
 * two are not interchangeable.
 */
package com.mellania.purusottamprakashmp3.model;

public class DownloadGetSet {

	long prakaranId;
	String prakaranName;
	String prakaranSongUrl, prakaran_duration;

	/**
	 * The third argument becomes prakaranSongUrl, so the download URL and the song URL are one
	 * field.
	 */
	public DownloadGetSet(long prakaranId, String prakaranName,
			String prakaran_downloadurl, String prakaran_duration) {
		super();
		this.prakaranId = prakaranId;
		this.prakaranName = prakaranName;
		this.prakaranSongUrl = prakaran_downloadurl;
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
	};

}
