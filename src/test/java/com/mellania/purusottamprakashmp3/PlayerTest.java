/*
 * Robolectric tests of core playback: the chapter the player opens on, play and pause, behaviour
 * offline, next and previous with wrapping, seeking, the loading indicator, and the playlist
 * starting over. They also cover a ringing phone and the MediaService notification. Tests that
 * need an earlier start call storeEarlierStart before open(); it seeds the database and
 * preferences with three chapters and a source list. The other tests use whatever the server
 * provides, and each waits through host.until or host.settle before asserting.
 */
package com.mellania.purusottamprakashmp3;

import android.app.Notification;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.service.MediaService;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends RunningApp {

    private int playPauseIcon() {
        // The shadow reports the resource the drawable was created from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(((ImageButton) view(R.id.audio_player_play_pause)).getDrawable()).getCreatedFromResId();
    }

    /** Chapters stored by an earlier start, with the downloaded or favourite ones of the given source. */
    private void storeEarlierStart(String source, long... ids) {
        DatabaseHandler db = new DatabaseHandler(app);
        // The three chapters each last 00:30 and point at a streamed mp3 on API_HOST.
        for (long id = 1; id <= 3; id++) {
            db.insertAllData(id, "Prakaran " + id, "00:30", "text " + id, Helperclass.API_HOST + "/audio/prakaran" + id + ".mp3");
        }
        for (long id : ids) {
            // Any source other than isFromDownload stores bookmarks. Downloads get the local path
            // from Helperclass.fileMp3, and bookmarks keep the stream URL.
            if (source.equals(Helperclass.isFromDownload)) {
                db.addDownload("" + id, "Prakaran " + id, Helperclass.fileMp3("" + id).getPath(), "00:30");
            } else {
                db.addBookmark("" + id, "Prakaran " + id, Helperclass.API_HOST + "/audio/prakaran" + id + ".mp3", "00:30");
            }
        }
        AppPreference preference = new AppPreference(app);
        preference.setBoolean(app, Helperclass.LocalDataBase, true);
        preference.setLastPlayedSongFrom(source);
        // Index 0 selects the first id passed in, so the order of ids decides which chapter opens.
        preference.setplayedLastSong(0);
    }

    @Test
    public void opensOnTheChosenChapterAndBuildsThePlaylistFromThePreferredSource() {
        // With bookmarks 3 then 1 and index 0, the player is expected to open on chapter 3, with a
        // playlist of just the two bookmarked items.
        storeEarlierStart(Helperclass.isFromBookMark, 3, 1);
        open();

        assertEquals("Prakaran 3", title());
        assertEquals(2, App.getPlaylistManager().getItemCount());
        assertEquals(Helperclass.API_HOST + "/audio/prakaran3.mp3", App.getPlaylistManager().getCurrentItem().getMediaUrl());
    }

    @Test
    public void playAndPauseGoThroughMediaService() {
        open();
        assertEquals(R.drawable.playlistcore_ic_play_arrow_black, playPauseIcon());

        click(R.id.audio_player_play_pause);
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals(R.drawable.playlistcore_ic_pause_black, playPauseIcon());

        click(R.id.audio_player_play_pause);
        assertEquals(PlaybackState.PAUSED, state());
        assertEquals(R.drawable.playlistcore_ic_play_arrow_black, playPauseIcon());
    }

    @Test
    public void offlineTheStreamedChaptersDoNotPlay() {
        open();
        // Going offline after open means the chapter has loaded and only playback can be refused;
        // the state stays PAUSED and a snackbar shows no_internet.
        Host.setOnline(false);

        click(R.id.audio_player_play_pause);
        assertEquals(PlaybackState.PAUSED, state());
        assertEquals(app.getString(R.string.no_internet), Host.snackbar(activity));
    }

    @Test
    public void offlineTheDownloadsPlay() {
        storeEarlierStart(Helperclass.isFromDownload, 2);
        // Here the network is cut before open, so the download source must both load and play
        // without it.
        Host.setOnline(false);
        open();
        assertEquals("Prakaran 2", title());
        // The footer's downloads icon shows which source the playlist came from.
        assertEquals(R.drawable.mobile_ic_downloads, shadowOf(view(R.id.img_download_footer).getBackground()).getCreatedFromResId());

        click(R.id.audio_player_play_pause);
        assertEquals(PlaybackState.PLAYING, state());
    }

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        open();

        // Previous from the first chapter wraps to the last, at position 2 of three.
        click(R.id.audio_player_previous);
        host.until(() -> title().equals("Prakaran 3"));
        assertEquals(2, App.getPlaylistManager().getCurrentPosition());

        // Next from the last chapter wraps to the first, and a further next keeps playing.
        click(R.id.audio_player_next);
        host.until(() -> title().equals("Prakaran 1"));

        click(R.id.audio_player_next);
        host.until(() -> title().equals("Prakaran 2"));
        host.until(() -> state() == PlaybackState.PLAYING);
    }

    @Test
    public void theSeekBarMovesPlaybackAndTheTextsShowPositionAndDuration() {
        open();
        click(R.id.audio_player_play_pause);
        SeekBar seekBar = (SeekBar) view(R.id.audio_player_seek);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // These calls mimic a user's drag: start tracking, progress changed with fromUser true,
        // then stop tracking.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(15000);
        listener.onProgressChanged(seekBar, 15000, true);
        listener.onStopTrackingTouch(seekBar);
        host.until(() -> App.getPlaylistManager().getCurrentProgress().getPosition() >= 15000);

        // 15000 ms is 15 s, shown as "0:15", and the duration text is expected to read "0:30".
        assertEquals("0:15", ((TextView) view(R.id.audio_player_position)).getText().toString());
        assertEquals("0:30", ((TextView) view(R.id.audio_player_duration)).getText().toString());
    }

    @Test
    public void theLoaderShowsWhilePreparing() {
        open();
        // Robolectric's MediaInfo sets the duration and a 5000 ms preparation delay, so the next
        // chapter stays in PREPARING until the clock moves by that much.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Host.DURATION, 5000));

        click(R.id.audio_player_next);
        assertEquals(PlaybackState.PREPARING, state());
        assertEquals(View.VISIBLE, view(R.id.progressBarLoading).getVisibility());

        host.advance(5000);
        assertEquals(PlaybackState.PLAYING, state());
        // Once playing, the loader becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(R.id.progressBarLoading).getVisibility());
    }

    @Test
    public void afterTheLastChapterThePlaylistStartsAgainAtTheFirst() {
        open();
        click(R.id.audio_player_previous);
        host.until(() -> title().equals("Prakaran 3") && state() == PlaybackState.PLAYING);

        // Advancing by the whole duration lets chapter 3 complete, and completion of the last item
        // must start position 0 playing.
        host.advance(Host.DURATION);
        host.until(() -> title().equals("Prakaran 1") && state() == PlaybackState.PLAYING);
        assertEquals(0, App.getPlaylistManager().getCurrentPosition());
    }

    @Test
    public void aRingingPhoneShowsThePlayIcon() {
        open();
        click(R.id.audio_player_play_pause);
        assertEquals(R.drawable.playlistcore_ic_pause_black, playPauseIcon());

        // The broadcast carries the RINGING state, and after 50 ms the button must show the play
        // icon again.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        host.settle(50);
        assertEquals(R.drawable.playlistcore_ic_play_arrow_black, playPauseIcon());
    }

    @Test
    public void theNotificationOpensMainActivityWithActionNoti() {
        open();
        click(R.id.audio_player_play_pause);

        // The notification is read from the running MediaService's last foreground notification.
        // Its content intent must reopen MainActivity with the action "Noti".
        Notification notification = shadowOf(host.service(MediaService.class)).getLastForegroundNotification();
        assertEquals("Prakaran 1", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("Noti", intent.getAction());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
