/*
 * Static holders shared across the app; MenuSongListAdapter's constructor reassigns
 * databaseHandler on every creation.
 */
package com.mellania.purusottamprakashmp3.helper;

import android.widget.FrameLayout;

public class Constant {

    public static FrameLayout content_frame;

    public static DatabaseHandler databaseHandler;

}
