/*
 * Runs an audio player screen that builds a playlist from downloads, bookmarks or the full song
 * list, picked by the stored last-played source. It keeps the play controls, seek bar, time
 * labels, lyrics text and bookmark and download icons in step with playback. The playlist manager
 * from App pushes item, state and progress events into the listener methods while the fragment is
 * resumed, and updateCurrentPlaybackInformation replays its cached values so a returning view
 * catches up. Next and previous taps move the manager and map the new position to a song id to
 * pick lyrics, list highlight and icons. Behind the controls the artwork view cycles through
 * downloaded images one category at a time, and phone-call broadcasts and storage permissions for
 * downloads are handled alongside.
 */
package com.mellania.purusottamprakashmp3.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.event.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.mellania.purusottamprakashmp3.App;
import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.adapter.MenuSongListAdapter;
import com.mellania.purusottamprakashmp3.data.MediaItem;
import com.mellania.purusottamprakashmp3.data.Samples;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Constant;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.manager.PlaylistManager;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.Category;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.GlobleLog;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;
import com.mellania.purusottamprakashmp3.util.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AudioPlayerFragment extends Fragment implements PlaylistListener<MediaItem>, ProgressListener, Animation.AnimationListener, ViewSwitcher.ViewFactory {

    /**
     * Id stamped on the manager's playlist. setupPlaylistManager rebuilds the list whenever the
     * manager reports a different id, so a playlist left under another id is replaced on the next
     * init.
     */
    public static final int PLAYLIST_ID = 4;
    /**
     * Argument key for the starting playlist index. retrieveExtras reads it with a default of 0
     * when the key is absent.
     */
    public static final String EXTRA_INDEX = "EXTRA_INDEX";

    /**
     * Playlist index to start from. startPlayback compares it with the manager's current position
     * to decide whether playback must be restarted.
     */
    private int selectedIndex = 0;
    public static int prakaran_position = 0;
    /**
     * Index into arraysingleCategoryId for the artwork rotation. It is advanced when a category
     * runs out of images and wraps to 0 past the last id.
     */
    private int categoryPosition = 0;

    AppPreference appPreference;
    String isFrom = "";

    private ImageButton playPauseButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    /**
     * Static, so every instance of this fragment writes to the same views. Only one of the phone
     * and tablet download icons is visible at a time, as set by checkFavoriteAndDownload and the
     * download handlers.
     */
    public static ImageView img_download, img_download_tblt;
    public static ImageView img_favorite;
    private TextView currentPositionView;
    private TextView durationView;
    private ProgressBar progressBarLoading;
    private ImageView artworkView;
    private SeekBar seekBar;
    private Picasso picasso;
    /**
     * Last known playback position in milliseconds. It is written by progress updates and by user
     * drags of the seek bar.
     */
    long currentProgress;
    long bufferProgress;
    /**
     * Set on every item change so that the first progress update with a positive duration sets the
     * seek bar maximum and duration label exactly once per item.
     */
    private boolean shouldSetDuration;
    /**
     * True only while the user drags the seek bar. onProgressUpdated leaves the bar and labels
     * alone meanwhile, so incoming positions do not fight the thumb.
     */
    private boolean userInteracting;
    /**
     * Manual trigger that advances the artwork to the next image with the same rules as
     * onAnimationEnd.
     */
    Button btnnext;

    LinearLayout lay_download, lay_favorite, relativeLayout, lay_main_audio_frag;
    FrameLayout frm_seekbar;
    Button btn_zoom_in, btn_zoom_out;

    private PlaylistManager playlistManager;

    /**
     * Gates the buffer handling in onProgressUpdated and the progress replay in
     * updateCurrentPlaybackInformation. It becomes true on PLAYING, on a user drag, or in
     * startPlayback when the app-open flag is false.
     */
    private boolean isBuffer = false;
    List<Category> listCategoryImage;
    /**
     * Images of the current category. downloadImagePath holds their paths in the same order, and
     * both are indexed by countAnimation, so they must stay parallel.
     */
    List<Category> listDownloadedImage = new ArrayList<>();
    /**
     * May hold the same category id several times, one per downloaded image. arraysingleCategoryId
     * keeps each id once in first-seen order.
     */
    List<String> arrayAllCategoryId;
    List<String> arraysingleCategoryId = new ArrayList<>();
    List<String> downloadImagePath = new ArrayList<>();
    /**
     * Index of the image now shown, into both listDownloadedImage and downloadImagePath.
     */
    private int countAnimation;
    Integer categoryId;
    private AnimationSet animationSet;
    /**
     * True after a PLAYING event and false after PAUSED. The seek bar listener reads it to decide
     * whether a drag should count as playing.
     */
    boolean isFromPlaying = false;
    /**
     * When true, a SEEKING state shows the spinner while online. Next, previous, startPlayback and
     * seek drags set it.
     */
    boolean isPlaysong = false;
    RelativeLayout rel_recycler_view;

    RecyclerView menu_recycler_view;
    MenuSongListAdapter mAdapter;
    CallBroadcast callBroadcast;
    /**
     * True while the seek bar and control row are visible. Each tap on click_id flips it between
     * the normal and the full-height layout.
     */
    Boolean touch = true;
    /**
     * Lyrics size in scaled pixels, starting at 20. Zoom in raises it to at most 24, and zoom out
     * lowers it to no less than 21.
     */
    int lyricsTextSize = 20;
    private TextView cell_txt_prakaran_list;

    private TextView click_id;

    View rootView;

    ScrollView scroll_prakaran_list, tablet_scroll_prakaran_list;
    /**
     * Track which overlay the menu last opened. Each menu branch clears the other flag, so at most
     * one of them is true.
     */
    boolean isPlaylist = false, isLyrics_list = false;
    RelativeLayout rel_song_lyrics, tblt_rel_song_lyrics;
    /**
     * Read from a boolean resource. It selects between the phone and the tablet versions of the
     * lyrics view, zoom buttons and download icon throughout.
     */
    boolean tabletSize;
    Button tblt_btn_zoom_in, tblt_btn_zoom_out;
    private TextView cell_text_tablet;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu callbacks would not be invoked.
        setHasOptionsMenu(true);
        // Created once here. It is registered in onResume and unregistered in onPause, so it only
        // receives broadcasts while the fragment is resumed.
        callBroadcast = new CallBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_player, container, false);
        appPreference = new AppPreference(getActivity());

        btnnext = (Button) rootView.findViewById(R.id.btnnext);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps to the next image. Past the last image of the category it loads the next
                // category id round-robin, rebuilds both parallel lists and restarts at index 0.
                countAnimation++;
                GlobleLog.e("TAG", "onAnimationEnd: ==" + countAnimation+"Size :==="+downloadImagePath.size());

                if (countAnimation >= downloadImagePath.size()) {
                    listDownloadedImage.clear();
                    downloadImagePath.clear();
                    if (arraysingleCategoryId != null && !arraysingleCategoryId.isEmpty()) {
                        categoryPosition++;
                        if (categoryPosition >= arraysingleCategoryId.size()) {
                            categoryPosition = 0;
                        }
                        categoryId = Integer.parseInt(arraysingleCategoryId.get(categoryPosition));
                    }
                    listDownloadedImage = Constant.databaseHandler.getSingleDownloadedImage(categoryId);
                    if (listDownloadedImage != null && !listDownloadedImage.isEmpty()) {
                        for (int i = 0; i < listDownloadedImage.size(); i++) {
                            downloadImagePath.add(listDownloadedImage.get(i).getCategory_image_url());
                        }
                    }
                    countAnimation = 0;
                }
                initAnimation();
            }
        });
        // Arguments are read before init so that selectedIndex is set when startPlayback runs.
        retrieveExtras();

        /**
         * Get random Image from all downloaded Id
         */
        Constant.databaseHandler = new DatabaseHandler(getActivity());
        // The handler stored in Constant is used by retrieveViews, the icon checks and
        // onViewCreated. It must therefore be created here, before init and before the view is
        // created.
        listCategoryImage = Constant.databaseHandler.getAllCategoryImage();

        arrayAllCategoryId = Constant.databaseHandler.getDownloadedImageCategoryId();

        // Collapses repeated ids while keeping first-seen order. For example, [5, 5, 2, 5] becomes
        // [5, 2].
        for (int i = 0; i < arrayAllCategoryId.size(); i++) {
            if (!arraysingleCategoryId.contains(arrayAllCategoryId.get(i))) {
                arraysingleCategoryId.add(arrayAllCategoryId.get(i));
            }
        }
        // Only the starting category is random. Later categories follow in list order from
        // categoryPosition, which starts at 0 independent of this pick.
        Random rand = new Random();
        if (arraysingleCategoryId != null && !arraysingleCategoryId.isEmpty()) {
            int randomNumber = rand.nextInt(arraysingleCategoryId.size());
            categoryId = Integer.parseInt(arraysingleCategoryId.get(randomNumber));
        }

        // Must be read before init, because retrieveViews and setupListeners branch on it.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        init(rootView);
        // Applied after init, because the text views are only looked up in retrieveViews.
        if (tabletSize) {
            cell_text_tablet.setTextSize(lyricsTextSize);
        } else {
            cell_txt_prakaran_list.setTextSize(lyricsTextSize);
        }
        // Sets the star and download icons for the song id currently held by App.
        checkFavoriteAndDownload(App.getApplication().prakaranId);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes exactly what onResume registered, so the receiver and both listeners are live
        // only between onResume and onPause.
        getActivity().unregisterReceiver(callBroadcast);
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the arguments so a changed start index is seen before any re-init below.
        retrieveExtras();
        IntentFilter intentFilter = new IntentFilter(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        getActivity().registerReceiver(callBroadcast, intentFilter);
        // The manager is fetched again from App on each resume, before registering, so the
        // listeners attach to the current instance.
        playlistManager = App.getPlaylistManager();
        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);

        // When the update flag is set, init rebuilds the views, the playlist and the playback.
        // Otherwise only the manager's cached item, state and progress are replayed into the
        // existing views.
        if (Helperclass.isupdate) {
            init(rootView);
        } else {
            updateCurrentPlaybackInformation();
        }
    }

    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        // Makes the next progress update with a known duration set the seek bar maximum for the
        // new item.
        shouldSetDuration = true;
        // Any exception in this block is swallowed, so a failure at one step skips the remaining
        // steps inside it. The menu refresh and the flag resets after the block still run.
        try {
            Helperclass.SelectedSongName = currentItem.getTitle();
            MainActivity.toolbar.setTitle(currentItem.getTitle());

            // The id is kept as a string. The lyrics code parses it back to an int and uses it as
            // a 1-based index into navDrawerItems.
            App.getApplication().prakaranId = "" + currentItem.getId();
            App.getApplication().prakaranName = currentItem.getTitle();
            App.getApplication().prakaranSongUrl = currentItem.getMediaUrl();

            appPreference.setplayedLastSong(playlistManager.getCurrentPosition());

            // Only the main song list highlights the playing row. For other sources the playlist
            // position is not a row of this list, as playNext maps them through their song ids, so
            // -1 clears the highlight instead.
            if (appPreference.getLastPlayedSongFrom().equals("")) {
                mAdapter.setSelectedIndex(playlistManager.getCurrentPosition());
            } else {
                mAdapter.setSelectedIndex(-1);
            }
        } catch (Exception e) {
        }

        getActivity().invalidateOptionsMenu();
        // Clearing appOpen makes the next streamed progress update zero the buffer percent once.
        // Clearing isupdate stops the next onResume from running init again.
        Helperclass.appOpen = false;
        Helperclass.isupdate = false;

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isMainActionSuccessful = false;
        final int id = item.getItemId();

        // Toggles the song list overlay. The first tap shows it scrolled to the current song, and
        // the second tap goes back to the artwork.
        if (id == R.id.song_list) {
            isLyrics_list = false;
            if (isPlaylist) {
                isPlaylist = false;
                artworkView.setVisibility(View.VISIBLE);
                menu_recycler_view.setVisibility(View.GONE);
            } else {
                int pos = 0;
                // The song number is the second space-separated word of the toolbar title, counted
                // from 1. For example, "Prakaran 12" gives row 11, and a non-numeric word leaves
                // row 0.
                String prak[] = MainActivity.toolbar.getTitle().toString().split(" ");
                if (prak[1] != null) {
                    try {
                        pos = Integer.parseInt(prak[1]) - 1;
                    } catch (Exception e) {
                    }
                }
                appPreference.setplayedLastSong(pos);

                // An open lyrics overlay is hidden so that the list takes its place.
                if (tabletSize) {
                    if (tblt_rel_song_lyrics.getVisibility() == View.VISIBLE) {
                        tblt_rel_song_lyrics.setVisibility(View.GONE);
                        menu_recycler_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (rel_song_lyrics.getVisibility() == View.VISIBLE) {
                        rel_song_lyrics.setVisibility(View.GONE);
                        menu_recycler_view.setVisibility(View.VISIBLE);
                    }
                }
                menu_recycler_view.setVisibility(View.VISIBLE);
                isPlaylist = true;
                menu_recycler_view.scrollToPosition(pos);
            }
            isMainActionSuccessful = true;

        } else if (id == R.id.lyrics_list) {
            isPlaylist = false;
            if (isLyrics_list) {
                artworkView.setVisibility(View.VISIBLE);
                if (tabletSize) {
                    tblt_rel_song_lyrics.setVisibility(View.GONE);
                } else {
                    rel_song_lyrics.setVisibility(View.GONE);
                }
                isLyrics_list = false;

            } else {

                if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                    if (menu_recycler_view.getVisibility() == View.VISIBLE) {
                        menu_recycler_view.setVisibility(View.GONE);
                        if (tabletSize) {
                            tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                        } else {
                            rel_song_lyrics.setVisibility(View.VISIBLE);
                        }
                    }
                    if (tabletSize) {
                        tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                    } else {
                        rel_song_lyrics.setVisibility(View.VISIBLE);
                    }
                    // The stored song id is used as a 1-based row. For example, id "5" shows the
                    // text of navDrawerItems item 4.
                    int pos = Integer.parseInt(App.getApplication().prakaranId);
                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                    if (menu_recycler_view.getVisibility() == View.VISIBLE) {
                        menu_recycler_view.setVisibility(View.GONE);
                        if (tabletSize) {
                            tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                        } else {
                            rel_song_lyrics.setVisibility(View.VISIBLE);
                        }
                    }
                    if (tabletSize) {
                        tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                    } else {
                        rel_song_lyrics.setVisibility(View.VISIBLE);
                    }
                    int pos = Integer.parseInt(App.getApplication().prakaranId);
                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }
                } else {
                    if (menu_recycler_view.getVisibility() == View.VISIBLE) {
                        menu_recycler_view.setVisibility(View.GONE);
                        if (tabletSize) {
                            tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                        } else {
                            rel_song_lyrics.setVisibility(View.VISIBLE);
                        }
                    }
                    if (tabletSize) {
                        tblt_rel_song_lyrics.setVisibility(View.VISIBLE);
                    } else {
                        rel_song_lyrics.setVisibility(View.VISIBLE);
                    }
                    int pos = Integer.parseInt(App.getApplication().prakaranId);
                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }
                }
                isLyrics_list = true;
            }
            isMainActionSuccessful = true;

        }
        // Items not handled here go to the default handling.
        if (!isMainActionSuccessful)
            isMainActionSuccessful = super.onOptionsItemSelected(item);

        return isMainActionSuccessful;
    }

    @Override
    public boolean onPlaybackStateChanged(@NonNull PlaylistServiceCore.PlaybackState playbackState) {
        switch (playbackState) {
            case STOPPED:
                // Remembered so that the next PLAYING event resumes from the stored song and seek
                // position.
                Helperclass.isStopped = true;
                break;
            case PREPARING:
                // Shows the spinner, then doneLoading(false) hides it again and shows the play
                // icon. With no break here, PREPARING also runs the SEEKING steps below.
                restartLoading();
                doneLoading(false);
            case SEEKING:
                // During navigation or a seek while playing, the spinner is shown only when a
                // network is available. Offline it is hidden and the play button stays usable.
                if (isPlaysong) {
                    if (Helperclass.check_internet(getActivity())) {
                        restartLoading();
                    } else {
                        progressBarLoading.setVisibility(View.INVISIBLE);
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case PLAYING:
                isBuffer = true;
                isFromPlaying = true;

                // After a stop, playback restarts at the stored playlist index and passes the
                // stored seek position. The seek bar is moved there at once rather than waiting
                // for the next progress update.
                if (Helperclass.isStopped) {
                    Helperclass.isStopped = false;
                    playlistManager.setCurrentPosition(appPreference.getplayedLastSong());
                    playlistManager.play(appPreference.getCurrentSeekPosition(), false);
                    seekBar.setProgress(appPreference.getCurrentSeekPosition());
                }

                appPreference.setPlayingSong(true);
                loadCompleted();
                doneLoading(true);

                // Unlike the menu handler, nothing is subtracted here, so the title number is used
                // directly as the song id. For example, "Prakaran 12" checks id "12", and a failed
                // parse checks "0".
                int pos = 0;
                String prak[] = MainActivity.toolbar.getTitle().toString().split(" ");
                if (prak[1] != null) {
                    try {
                        pos = Integer.parseInt(prak[1]);
                    } catch (Exception e) {
                    }
                }

                checkFavoriteAndDownload("" + pos);


                break;
            case PAUSED:
                isFromPlaying = false;
                appPreference.setPlayingSong(false);
                loadCompleted();
                doneLoading(false);

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onProgressUpdated(@NonNull MediaProgress progress) {
        // The duration is applied once per item, and only when it is positive. Updates that arrive
        // before the duration is known are skipped for this step.
        if (shouldSetDuration && progress.getDuration() > 0) {
            shouldSetDuration = false;
            setDuration(progress.getDuration());
        }

        // While the user drags, the bar, the stored position and the label are left alone.
        if (!userInteracting) {
            if (isBuffer) {

                // Downloads skip both buffer steps, so their secondary progress is never set here.
                if (!appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {

                    if (!Helperclass.appOpen) {
                        //Reset the buffer progress once after the app opens
                        progress.setBufferPercent(0);
                        Helperclass.appOpen = true;
                    }

                }

                currentProgress = progress.getPosition();

                if (!appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                    // The buffered amount in milliseconds is the duration times the percent
                    // divided by 100. For example, 200000 ms at 25 percent gives 50000.
                    // Multiplying first keeps the whole value in long arithmetic.
                    seekBar.setSecondaryProgress((int) ((progress.getDuration() * progress.getBufferPercent()) / 100));
                }
            }

            // The position is stored as well as shown, so a PLAYING event after a stop can resume
            // from it.
            seekBar.setProgress((int) progress.getPosition());
            appPreference.setCurrentSeekPosition((int) progress.getPosition());

            currentPositionView.setText(TimeFormatUtil.formatMs(progress.getPosition()));

        }
        return true;
    }

    /**
     * Feeds the manager's cached item, state and progress through the same listener methods that
     * live events use. The state replay runs before the progress replay because a PLAYING replay
     * is what sets isBuffer.
     */
    private void updateCurrentPlaybackInformation() {
        PlaylistItemChange<MediaItem> itemChangedEvent = playlistManager.getCurrentItemChange();
        if (itemChangedEvent != null) {
            onPlaylistItemChanged(itemChangedEvent.getCurrentItem(), itemChangedEvent.hasNext(), itemChangedEvent.hasPrevious());
        }

        PlaylistServiceCore.PlaybackState currentPlaybackState = playlistManager.getCurrentPlaybackState();
        // A cached STOPPED state is not replayed, so Helperclass.isStopped is only set by a live
        // stop event.
        if (currentPlaybackState != PlaylistServiceCore.PlaybackState.STOPPED) {
            onPlaybackStateChanged(currentPlaybackState);
        }

        if (isBuffer) {
            MediaProgress progressEvent = playlistManager.getCurrentProgress();
            if (progressEvent != null) {
                onProgressUpdated(progressEvent);
            }
        }

    }

    /**
     * Without arguments the current values of selectedIndex and isFrom are kept.
     */
    private void retrieveExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            selectedIndex = extras.getInt(EXTRA_INDEX, 0);
            isFrom = extras.getString("IsFrom", "");

        }

    }

    /**
     * The order matters: views must exist before listeners are attached, and startPlayback calls
     * doneLoading, which touches the play button found in retrieveViews.
     */
    private void init(View rootView) {
        retrieveViews(rootView);
        setupListeners();
        picasso = Picasso.with(getActivity());

        boolean generatedPlaylist = setupPlaylistManager();
        startPlayback(generatedPlaylist);
    }

    // Helper Methods
    //=================

    public void doneLoading(boolean isPlaying) {
        loadCompleted();
        updatePlayPauseImage(isPlaying);
    }

    private void updatePlayPauseImage(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon otherwise.
        int imageRes = isPlaying ? R.drawable.playlistcore_ic_pause_black : R.drawable.playlistcore_ic_play_arrow_black;
        playPauseButton.setImageResource(imageRes);
    }

    /**
     * Shows all three controls and hides the spinner. restartLoading below only swaps the spinner
     * with the play button and leaves previous and next visible.
     */
    public void loadCompleted() {
        playPauseButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.INVISIBLE);

    }

    public void restartLoading() {
        progressBarLoading.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.INVISIBLE);
    }

    private void setDuration(long duration) {
        // The seek bar range is the item's duration in milliseconds, the same unit that
        // onProgressUpdated feeds to setProgress.
        seekBar.setMax((int) duration);
        durationView.setText(TimeFormatUtil.formatMs(duration));
    }

    /**
     * Performs the operations to get the playlist ready for usage
     *
     * @return True if a new playlist was created and should be played
     */
    private boolean setupPlaylistManager() {
        boolean generatedPlaylist = false;
        playlistManager = App.getPlaylistManager();

        // The playlist is rebuilt when an update is pending or the manager holds a list under
        // another id. The source is chosen by the stored last-played source.
        if (Helperclass.isupdate || playlistManager.getId() != PLAYLIST_ID) {
            List<MediaItem> mediaItems = new LinkedList<>();

            if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {

                // setParameters and setId run on each pass with the growing list, so after the
                // loop the manager holds the full list. If the source is empty neither call runs,
                // yet the method still returns true.
                for (DownloadGetSet sample : Samples.getAudioSamplesDownlod()) {
                    MediaItem mediaItem = new MediaItem(sample, true, false, true, appPreference);
                    mediaItems.add(mediaItem);
                    playlistManager.setParameters(mediaItems, selectedIndex);
                    playlistManager.setId(PLAYLIST_ID);
                }

            } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                for (BookMarkGetset sample : Samples.getAudioSamplesBookmark()) {
                    MediaItem mediaItem = new MediaItem(sample, true, true, appPreference);
                    mediaItems.add(mediaItem);
                    playlistManager.setParameters(mediaItems, selectedIndex);
                    playlistManager.setId(PLAYLIST_ID);
                }
            } else {
                for (MenuSongListItem sample : Samples.getAudioSamples()) {
                    MediaItem mediaItem = new MediaItem(sample, true, appPreference);
                    mediaItems.add(mediaItem);
                    playlistManager.setParameters(mediaItems, selectedIndex);
                    playlistManager.setId(PLAYLIST_ID);
                }
            }

            // Rebuilds the options menu after a new playlist is installed.
            getActivity().invalidateOptionsMenu();
            generatedPlaylist = true;
        }
        return generatedPlaylist;
    }

    private void retrieveViews(View rootView) {
        progressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        // Tints the loading spinner with the primary colour.
        progressBarLoading.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        artworkView = (ImageView) rootView.findViewById(R.id.audio_player_image);
        click_id = (TextView) rootView.findViewById(R.id.click_id);
        currentPositionView = (TextView) rootView.findViewById(R.id.audio_player_position);
        durationView = (TextView) rootView.findViewById(R.id.audio_player_duration);
        seekBar = (SeekBar) rootView.findViewById(R.id.audio_player_seek);
        previousButton = (ImageButton) rootView.findViewById(R.id.audio_player_previous);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.audio_player_play_pause);
        nextButton = (ImageButton) rootView.findViewById(R.id.audio_player_next);
        img_download = (ImageView) rootView.findViewById(R.id.img_download_footer);
        img_download_tblt = (ImageView) rootView.findViewById(R.id.img_download_footer_tblt);
        img_favorite = (ImageView) rootView.findViewById(R.id.img_favorite_footer);

        lay_download = (LinearLayout) rootView.findViewById(R.id.lay_download);
        lay_favorite = (LinearLayout) rootView.findViewById(R.id.lay_favorite);
        relativeLayout = (LinearLayout) rootView.findViewById(R.id.relativeLayout);
        rel_recycler_view = (RelativeLayout) rootView.findViewById(R.id.rel_recycler_view);
        frm_seekbar = (FrameLayout) rootView.findViewById(R.id.frm_seekbar);
        btn_zoom_in = (Button) rootView.findViewById(R.id.btn_zoom_in);
        btn_zoom_out = (Button) rootView.findViewById(R.id.btn_zoom_out);
        tblt_btn_zoom_in = (Button) rootView.findViewById(R.id.tblt_btn_zoom_in);
        tblt_btn_zoom_out = (Button) rootView.findViewById(R.id.tblt_btn_zoom_out);
        lay_main_audio_frag = (LinearLayout) rootView.findViewById(R.id.lay_main_audio_frag);

        // Reloads every song into the shared navDrawerItems. The lyrics code indexes it by song id
        // minus 1, and the list adapter below shows it.
        Helperclass.navDrawerItems = Constant.databaseHandler.getAllSongs();

        menu_recycler_view = (RecyclerView) rootView.findViewById(R.id.menu_recycler_view);
        mAdapter = new MenuSongListAdapter(getActivity(), Helperclass.navDrawerItems);
        // Resets the stored seek position before startPlayback reads it in init.
        appPreference.setCurrentSeekPosition(0);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        menu_recycler_view.setLayoutManager(mLayoutManager);
        menu_recycler_view.setItemAnimator(new DefaultItemAnimator());
        menu_recycler_view.setAdapter(mAdapter);
        // Scrolls the list to the stored last-played row.
        menu_recycler_view.smoothScrollToPosition(appPreference.getplayedLastSong());
        scroll_prakaran_list = (ScrollView) rootView.findViewById(R.id.scroll_prakaran_list);
        tablet_scroll_prakaran_list = (ScrollView) rootView.findViewById(R.id.tablet_scroll_prakaran_list);
        rel_song_lyrics = (RelativeLayout) rootView.findViewById(R.id.rel_song_lyrics);
        tblt_rel_song_lyrics = (RelativeLayout) rootView.findViewById(R.id.tblt_rel_song_lyrics);
        cell_txt_prakaran_list = (TextView) rootView.findViewById(R.id.cell_txt_prakaran_list);
        cell_text_tablet = (TextView) rootView.findViewById(R.id.cell_text_tablet);

        if (tabletSize){
            // Adds 2 pixels and doubles the line height of the tablet lyrics.
            cell_text_tablet.setLineSpacing(2F, 2F);
        }
    }

    /**
     * Sets up all of the Listeners necessary for interacting with the UI
     */
    private void setupListeners() {

        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the action as navigation and sets isPlaysong, so a following SEEKING state
                // can show the spinner.
                Helperclass.isNextPrevious = true;
                isPlaysong = true;
                playPrevious();

                if (tabletSize) {
                    // Scrolls the lyrics back to the top of the text for the new song.
                    tablet_scroll_prakaran_list.smoothScrollTo(0, cell_text_tablet.getTop());
                } else {
                    scroll_prakaran_list.smoothScrollTo(0, cell_txt_prakaran_list.getTop());
                }
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network any source toggles play and pause. Offline only downloaded songs
                // toggle, and the other sources just show the no-internet message.
                if (Helperclass.check_internet(getActivity())) {
                    Helperclass.isNextPrevious = false;
                    playlistManager.invokePausePlay();
                } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                    Helperclass.isNextPrevious = false;
                    playlistManager.invokePausePlay();
                } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                    Helperclass.isNextPrevious = false;
                    showmessage(getResources().getString(R.string.no_internet));
                } else {
                    Helperclass.isNextPrevious = false;
                    showmessage(getResources().getString(R.string.no_internet));
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helperclass.isNextPrevious = true;
                isPlaysong = true;
                playNext();

                if (tabletSize) {
                    tablet_scroll_prakaran_list.smoothScrollTo(0, cell_text_tablet.getTop());
                } else {
                    scroll_prakaran_list.smoothScrollTo(0, cell_txt_prakaran_list.getTop());
                }
            }
        });

        lay_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download needs both a network and storage permission. When permission is
                // missing the request is made and nothing else happens, so the user must tap again
                // after granting.
                if (Helperclass.check_internet(getContext())) {
                    if (checkAndRequestPermissions(0)) {
                        clickMenuDownload();
                    }
                } else {
                    showmessage(getResources().getString(R.string.no_internet));
                }

            }
        });
        lay_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenuBookMark();
            }
        });
        click_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap hides the seek bar and control row and lets the list and lyrics
                // fill the parent. The next tap puts them back above the control row with a bottom
                // margin for the device type.
                if (touch) {
                    frm_seekbar.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rel_recycler_view.setLayoutParams(rlp);
                    if (tabletSize) {
                        tblt_rel_song_lyrics.setLayoutParams(rlp);
                    } else {
                        rel_song_lyrics.setLayoutParams(rlp);
                    }
                    touch = false;
                } else {
                    frm_seekbar.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rlp.addRule(RelativeLayout.ABOVE, R.id.relativeLayout);
                    rel_recycler_view.setLayoutParams(rlp);
                    if (tabletSize) {
                        rlp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.rel_lay_margin_bottom_tblt));
                        tblt_rel_song_lyrics.setLayoutParams(rlp);
                    } else {
                        rlp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.rel_lay_margin_bottom));
                        rel_song_lyrics.setLayoutParams(rlp);
                    }

                    touch = true;
                }
            }
        });

        // Only the zoom buttons for the current device type get listeners.
        if (tabletSize) {
            tblt_btn_zoom_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomInLyricsText();
                }
            });
        } else {
            btn_zoom_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomInLyricsText();
                }
            });
        }
        if (tabletSize) {
            tblt_btn_zoom_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomOutLyricsText();

                }
            });
        } else {
            btn_zoom_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomOutLyricsText();
                }
            });
        }

    }

    private void zoomInLyricsText() {

        // Grows the text by one step up to 24. For example, going from 23 to 24 gives the zoom-in
        // button the Zoom colour to mark the limit, and each step restores the zoom-out button's
        // normal colour.
        if (lyricsTextSize >= 20 && lyricsTextSize < 24) {
            lyricsTextSize++;
            if (lyricsTextSize == 24) {
                if (tabletSize) {
                    tblt_btn_zoom_in.setBackgroundResource(R.color.Zoom);
                } else {
                    btn_zoom_in.setBackgroundResource(R.color.Zoom);
                }

            }
            if (tabletSize) {
                cell_text_tablet.setTextSize(lyricsTextSize);
                tblt_btn_zoom_out.setBackgroundResource(R.color.ripple_color);
            } else {
                cell_txt_prakaran_list.setTextSize(lyricsTextSize);
                btn_zoom_out.setBackgroundResource(R.color.ripple_color);
            }
        }
    }

    private void zoomOutLyricsText() {
        // Shrinks the text by one step down to 21. From the starting size of 20 nothing happens.
        // Going from 22 to 21 marks the zoom-out button as at its limit and restores the zoom-in
        // button's colour.
        if (lyricsTextSize > 21) {
            lyricsTextSize--;
            if (lyricsTextSize == 21) {
                if (tabletSize) {
                    tblt_btn_zoom_out.setBackgroundResource(R.color.Zoom);
                } else {
                    btn_zoom_out.setBackgroundResource(R.color.Zoom);
                }
            }
            if (tabletSize) {
                cell_text_tablet.setTextSize(lyricsTextSize);
                tblt_btn_zoom_in.setBackgroundResource(R.color.ripple_color);
            } else {
                cell_txt_prakaran_list.setTextSize(lyricsTextSize);
                btn_zoom_in.setBackgroundResource(R.color.ripple_color);
            }
        }
    }

    private void clickMenuBookMark() {
        // Toggles the bookmark for the current song. An existing bookmark is deleted and the star
        // is emptied; otherwise the id, name, url and duration held by App are saved and the star
        // is filled.
        if (App.getApplication().prakaranId != null) {
            if (Constant.databaseHandler.checkBookmark(App.getApplication().prakaranId)) {
                Constant.databaseHandler.deleteBookmark(App.getApplication().prakaranId);
                showmessage(getResources().getString(R.string.bookmark_remove));
                img_favorite.setBackgroundResource(R.drawable.ic_star_border_footer);
            } else {
                showmessage(getResources().getString(R.string.bookmark_added));

                Constant.databaseHandler.addBookmark("" + App.getApplication().prakaranId, App.getApplication().prakaranName,
                        App.getApplication().prakaranSongUrl, App.getApplication().prakaran_duration);

                img_favorite.setBackgroundResource(R.drawable.ic_star_black_footer);
            }
        }
    }

    private void clickMenuDownload() {
        // The target file is derived from the song id, so the same id always maps to the same
        // path.
        File fileMp3 = Helperclass.fileMp3(App.getApplication().prakaranId);

        // A song already recorded as downloaded is not fetched again, and the user is asked
        // whether to delete it.
        if (Constant.databaseHandler.checkDownloaded(App.getApplication().prakaranId)) {
            showDeleteAlertDialog(getActivity());
        } else {
            // A leftover file at the target path is removed before the new record is added and the
            // download starts.
            if (fileMp3.exists()) {
                fileMp3.delete();
            }

            showmessage(getString(R.string.download_added));

            // The database stores the path as the string form of the parsed Uri.
            Constant.databaseHandler.addDownload("" + App.getApplication().prakaranId, App.getApplication().prakaranName,
                    "" + Uri.parse(fileMp3.getPath()), App.getApplication().prakaran_duration);

            if (tabletSize) {
                img_download_tblt.setVisibility(View.VISIBLE);
                img_download.setVisibility(View.GONE);
                img_download_tblt.setBackgroundResource(R.drawable.ic_downloads_filllllll);

            } else {
                img_download_tblt.setVisibility(View.GONE);
                img_download.setBackgroundResource(R.drawable.mobile_ic_downloads);
            }


            App.getApplication().DownloadSong(App.getApplication().prakaranId, App.getApplication().prakaranName, App.getApplication().prakaranSongUrl);
            // Redraws the song list so its rows reflect the new download.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteAlertDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog closes only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_title));
        alertDialog.setMessage(getResources().getString(R.string.alert_dilog_delete_msg));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.alert_btn_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Removes the record first and then the file, and resets the download icon for the
                // device type.
                Constant.databaseHandler.deleteDownload(App.getApplication().prakaranId);
                Helperclass.fileMp3(App.getApplication().prakaranId).delete();
                showmessage(getResources().getString(R.string.download_remove));
                if (tabletSize) {
                    img_download_tblt.setVisibility(View.VISIBLE);
                    img_download.setVisibility(View.GONE);
                    img_download_tblt.setBackgroundResource(R.drawable.ic_file_download);
                } else {
                    img_download_tblt.setVisibility(View.GONE);
                    img_download.setBackgroundResource(R.drawable.ic_file_download);
                }

                // When App holds a download manager, the download whose id is stored in
                // preferences is removed from it.
                if (App.getApplication().downloadManager != null) {
                    App.getApplication().downloadManager.remove(appPreference.getDownloadId());
                    App.getApplication().downloadManager.remove(appPreference.getDownloadId());
                }
                // Redraws the song list so its rows reflect the removal.
                mAdapter.notifyDataSetChanged();

            }
        });
        alertDialog.show();
    }

    public void checkFavoriteAndDownload(String prakaranId) {
        // A null id leaves both icons unchanged. Otherwise the star and the download icon are set
        // from the database, using the tablet icon on tablets and the phone icon elsewhere.
        if (prakaranId != null) {
            if (Constant.databaseHandler.checkBookmark(prakaranId)) {
                img_favorite.setBackgroundResource(R.drawable.ic_star_black_footer);
            } else {
                img_favorite.setBackgroundResource(R.drawable.ic_star_border_footer);
            }
            if (Constant.databaseHandler.checkDownloaded(prakaranId)) {

                if (tabletSize) {
                    img_download_tblt.setVisibility(View.VISIBLE);
                    img_download.setVisibility(View.GONE);
                    img_download_tblt.setBackgroundResource(R.drawable.ic_downloads_filllllll);
                } else {
                    img_download_tblt.setVisibility(View.GONE);
                    img_download.setBackgroundResource(R.drawable.mobile_ic_downloads);
                }

            } else {
                if (tabletSize) {
                    img_download_tblt.setVisibility(View.VISIBLE);
                    img_download.setVisibility(View.GONE);
                    img_download_tblt.setBackgroundResource(R.drawable.ic_file_download);
                } else {
                    img_download_tblt.setVisibility(View.GONE);
                    img_download.setBackgroundResource(R.drawable.ic_file_download);
                }
            }
        }


    }

    private void playPrevious() {

        // For downloads and bookmarks, playlist positions map to song ids through downloadList or
        // bookmarkList. Lyrics, highlight and stored row use that id minus 1 as the navDrawerItems
        // index.
        if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {

            if (Helperclass.downloadList.size() != 0) {

                // At the first item it wraps to the last one. For example, with 4 downloads it
                // plays index 3 and shows the song whose id is in downloadList entry 3.
                if (playlistManager.getCurrentPosition() == 0) {
                    playlistManager.reset();
                    playlistManager.setCurrentPosition(playlistManager.getItemCount() - 1);
                    playlistManager.play(playlistManager.getItemCount() - 1, false);

                    int pos = (int) Helperclass.downloadList.get(Helperclass.downloadList.size() - 1).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());

                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.downloadList.get(Helperclass.downloadList.size() - 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);
                    appPreference.setplayedLastSong(pos - 1);

                } else {
                    // The progress position is zeroed before stepping back.
                    playlistManager.getCurrentProgress().setPosition(0);
                    playlistManager.invokePrevious();

                    // The shown entry is downloadList at the manager's position minus 1, as read
                    // after invokePrevious returns.
                    int pos = (int) Helperclass.downloadList.get(playlistManager.getCurrentPosition() - 1).getPrakaranId();
                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.downloadList.get(playlistManager.getCurrentPosition() - 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);

                }

            }

        } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {

            // The same steps as the download branch, driven by bookmarkList.
            if (Helperclass.bookmarkList.size() != 0) {

                if (playlistManager.getCurrentPosition() == 0) {
                    playlistManager.reset();
                    playlistManager.setCurrentPosition(playlistManager.getItemCount() - 1);
                    playlistManager.play(playlistManager.getItemCount() - 1, false);

                    int pos = (int) Helperclass.bookmarkList.get(Helperclass.bookmarkList.size() - 1).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }
                    checkFavoriteAndDownload("" + Helperclass.bookmarkList.get(Helperclass.bookmarkList.size() - 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);

                } else {
                    // The progress position is zeroed before stepping back.
                    playlistManager.getCurrentProgress().setPosition(0);
                    playlistManager.invokePrevious();

                    // The shown entry is bookmarkList at the manager's position minus 1, as read
                    // after invokePrevious returns.
                    int pos = (int) Helperclass.bookmarkList.get(playlistManager.getCurrentPosition() - 1).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.bookmarkList.get(playlistManager.getCurrentPosition() - 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);
                }
            }
        } else {

            // In the main list, positions equal rows and song ids are the row plus 1. For example,
            // wrapping from 0 with 50 songs plays position 49 and checks id "50".
            if (playlistManager.getCurrentPosition() == 0) {
                playlistManager.reset();
                playlistManager.setCurrentPosition(playlistManager.getItemCount() - 1);
                playlistManager.play(playlistManager.getItemCount() - 1, false);

                if (tabletSize) {
                    cell_text_tablet.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition()).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                } else {
                    cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition()).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                }
                checkFavoriteAndDownload("" + (playlistManager.getCurrentPosition() + 1));
                appPreference.setplayedLastSong(playlistManager.getCurrentPosition());
                loadCompleted();
            } else {

                // Text, icons and the stored row are set before invokePrevious, from the current
                // position minus 1. For example, position 7 shows row 6 and checks id "7".
                if (tabletSize) {
                    cell_text_tablet.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition() - 1).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                } else {
                    cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition() - 1).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                }
                checkFavoriteAndDownload("" + (playlistManager.getCurrentPosition()));
                appPreference.setplayedLastSong(playlistManager.getCurrentPosition() - 1);

                playlistManager.getCurrentProgress().setPosition(0);
                playlistManager.invokePrevious();

                loadCompleted();
            }

        }

        // Redraws the list so the new selection is shown.
        mAdapter.notifyDataSetChanged();
    }

    private void playNext() {

        if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {

            if (Helperclass.downloadList.size() != 0) {

                // On the last download it wraps to index 0 and shows the song whose id is in the
                // first entry.
                if (playlistManager.getCurrentPosition() == Helperclass.downloadList.size() - 1) {
                    playlistManager.reset();
                    playlistManager.setCurrentPosition(0);
                    playlistManager.play(0, false);

                    int pos = (int) Helperclass.downloadList.get(playlistManager.getCurrentPosition()).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.downloadList.get(playlistManager.getCurrentPosition()).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);

                } else {

                    // The progress position is zeroed before stepping forward.
                    playlistManager.getCurrentProgress().setPosition(0);
                    playlistManager.invokeNext();

                    // The shown entry is downloadList at the manager's position plus 1, as read
                    // after invokeNext returns.
                    int pos = (int) Helperclass.downloadList.get(playlistManager.getCurrentPosition() + 1).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.downloadList.get(playlistManager.getCurrentPosition() + 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);
                }

            }

        } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {

            // The same steps as the download branch, driven by bookmarkList.
            if (Helperclass.bookmarkList.size() != 0) {

                if (playlistManager.getCurrentPosition() == Helperclass.bookmarkList.size() - 1) {
                    playlistManager.reset();
                    playlistManager.setCurrentPosition(0);
                    playlistManager.play(0, false);

                    int pos = (int) Helperclass.bookmarkList.get(playlistManager.getCurrentPosition()).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.bookmarkList.get(playlistManager.getCurrentPosition()).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);

                } else {
                    // The progress position is zeroed before stepping forward.
                    playlistManager.getCurrentProgress().setPosition(0);
                    playlistManager.invokeNext();

                    // The shown entry is bookmarkList at the manager's position plus 1, as read
                    // after invokeNext returns.
                    int pos = (int) Helperclass.bookmarkList.get(playlistManager.getCurrentPosition() + 1).getPrakaranId();

                    if (tabletSize) {
                        cell_text_tablet.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                    } else {
                        cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(pos - 1).getPrakaran_text());
                        Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                    }

                    checkFavoriteAndDownload("" + Helperclass.bookmarkList.get(playlistManager.getCurrentPosition() + 1).getPrakaranId());

                    mAdapter.setSelectedIndex(pos - 1);

                    appPreference.setplayedLastSong(pos - 1);
                }
            }
        } else {

            // On the last song of the main list it wraps to row 0 and checks id "1".
            if (playlistManager.getCurrentPosition() == playlistManager.getItemCount() - 1) {
                playlistManager.reset();
                playlistManager.setCurrentPosition(0);
                playlistManager.play(0, false);

                if (tabletSize) {
                    cell_text_tablet.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition()).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                } else {
                    cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition()).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                }

                checkFavoriteAndDownload("" + (playlistManager.getCurrentPosition() + 1));
                appPreference.setplayedLastSong(playlistManager.getCurrentPosition());
                loadCompleted();
            } else {
                // The stored row is written before invokeNext. Text and id are read after it from
                // position plus 1 and plus 2, so position 7 shows row 8 and checks id "9".
                appPreference.setplayedLastSong(playlistManager.getCurrentPosition() + 1);
                playlistManager.getCurrentProgress().setPosition(0);
                playlistManager.invokeNext();

                if (tabletSize) {
                    cell_text_tablet.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition() + 1).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_text_tablet, Helperclass.KEY_FONT_GUJ);
                } else {
                    cell_txt_prakaran_list.setText(Helperclass.navDrawerItems.get(playlistManager.getCurrentPosition() + 1).getPrakaran_text());
                    Helperclass.setTypeface(getActivity(), cell_txt_prakaran_list, Helperclass.KEY_FONT_GUJ);
                }

                checkFavoriteAndDownload("" + (playlistManager.getCurrentPosition() + 2));
                loadCompleted();
            }

        }

        // Redraws the list so the new selection is shown.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the playback if the index or list is new
     *
     * @param forceStart True if the playback should be restarted
     */
    private void startPlayback(boolean forceStart) {
        // Playback is only touched when forced by a new playlist or when the manager sits at
        // another index.
        if (forceStart || playlistManager.getCurrentPosition() != selectedIndex) {
            playlistManager.setCurrentPosition(selectedIndex);
            // With the app-open flag set, playback passes the stored seek position and true, and
            // the pause icon is shown at once. Otherwise it passes 0 and false and leaves the icon
            // to the state events.
            if (Helperclass.appOpen) {
                isPlaysong = true;
                isBuffer = false;
                playlistManager.play(appPreference.getCurrentSeekPosition(), true);
                doneLoading(true);
            } else {
                isBuffer = true;
                isPlaysong = true;
                playlistManager.play(0, false);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each finished cycle moves to the next image of the current category. After the last
        // image, the next category id is taken in round-robin order, with categoryPosition
        // wrapping to 0. Its images are then reloaded and the index restarts at 0. For example,
        // with ids [3, 7, 9] and categoryPosition 2, the next category is 3.
        countAnimation++;

        if (countAnimation >= downloadImagePath.size()) {

            listDownloadedImage.clear();
            downloadImagePath.clear();
            if (arraysingleCategoryId != null && !arraysingleCategoryId.isEmpty()) {
                categoryPosition++;
                if (categoryPosition >= arraysingleCategoryId.size()) {
                    categoryPosition = 0;
                }
                categoryId = Integer.parseInt(arraysingleCategoryId.get(categoryPosition));

            }
            // With no category ids, categoryId keeps its value and the same category is reloaded.
            listDownloadedImage = Constant.databaseHandler.getSingleDownloadedImage(categoryId);

            if (listDownloadedImage != null && !listDownloadedImage.isEmpty()) {
                for (int i = 0; i < listDownloadedImage.size(); i++) {
                    downloadImagePath.add(listDownloadedImage.get(i).getCategory_image_url());
                }
            }

            countAnimation = 0;
        }

        // Restarts the same animation set on the new image, which keeps the cycle running
        // indefinitely.
        initAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public View makeView() {
        // Supplies a full-size, centre-cropped image view when used as a ViewSwitcher factory.
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return iv;
    }

    private void createAnimation() {
        // All four animations start together in one set. The set's end, and so onAnimationEnd,
        // comes only after the longest member finishes.
        Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_photo_login);
        Point size = new Point();
        size.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // Moves the image up by 0.43 of the screen height. For example, a 2000-pixel-tall screen
        // gives -860 pixels, starting after 12 s and lasting 20 s.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, ((size.y - (size.y * 1.43f))));
        translateAnimation.setDuration(20000);
        translateAnimation.setStartOffset(12000);

        // Moves back by the same distance, starting at 32 s when the first move ends, so the image
        // finishes where it began.
        TranslateAnimation rtranslateAnimation = new TranslateAnimation(0f, 0f, 0f, -((size.y - (size.y * 1.43f))));
        rtranslateAnimation.setDuration(20000);
        rtranslateAnimation.setStartOffset(32000);

        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_photo);

        animationSet.addAnimation(slideAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rtranslateAnimation);
        animationSet.addAnimation(zoomOutAnimation);
    }

    private void initAnimation() {
        Point size = new Point();
        size.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        size.x = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Requires countAnimation to be a valid index into both parallel lists. An IsAssets value
        // of "1" opens the path from the app's assets; any other value decodes it as a file path.
        if (listDownloadedImage.get(countAnimation).getIsAssets().equals("1")) {
            InputStream is = null;
            try {
                is = getActivity().getAssets().open(downloadImagePath.get(countAnimation));
                artworkView.setImageBitmap(BitmapFactory.decodeStream(is));
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            // Requests a bitmap 1.4 times the screen in each dimension. For example, 1080 by 1920
            // asks for 1512 by 2688.
            artworkView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromPath(downloadImagePath.get(countAnimation), (int) (size.x * 1.4), (int) (size.y * 1.4)));
        }
        artworkView.startAnimation(animationSet);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Create the animations
        listDownloadedImage = Constant.databaseHandler.getSingleDownloadedImage(categoryId);
        if (listDownloadedImage != null && !listDownloadedImage.isEmpty()) {
            for (int i = 0; i < listDownloadedImage.size(); i++) {

                downloadImagePath.add(listDownloadedImage.get(i).getCategory_image_url());
            }
        }

        countAnimation = 0;
        // false lets each member animation keep its own interpolator.
        animationSet = new AnimationSet(false);
        // The fragment's onAnimationEnd drives the move to the next image.
        animationSet.setAnimationListener(this);

        createAnimation();

        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeIn.setDuration(1000);

        // An OutOfMemoryError while decoding the first image is caught, so view creation still
        // completes.
        try {
            initAnimation();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        /**
         * Position chosen by the current drag, or -1 when no drag is active.
         */
        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled. They update the label live, while the player itself
            // moves only when the drag ends.
            if (fromUser) {
                bufferProgress = seekBar.getSecondaryProgress();
                currentProgress = progress;
                Helperclass.isNextPrevious = false;
                seekPosition = progress;
                isBuffer = true;
                currentPositionView.setText(TimeFormatUtil.formatMs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // The drag counts as playing only if the last state event was PLAYING.
            if (isFromPlaying) {
                isPlaysong = true;
            } else {
                isPlaysong = false;
            }
            userInteracting = true;
            seekPosition = seekBar.getProgress();
            // Tells the manager a seek began. The drag's final position is sent in
            // onStopTrackingTouch.
            playlistManager.invokeSeekStarted();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;

            // Dragging to the very end while paused also sets isPlaysong, so the following SEEKING
            // state may show the spinner.
            if (seekBar.getProgress() == seekBar.getMax()) {
                if (!isFromPlaying) {
                    isPlaysong = true;
                }
            }

            // Passes the last dragged position and then clears it for the next drag.
            playlistManager.invokeSeekEnded(seekPosition);
            seekPosition = -1;
        }

    }

    /**
     * Reacts to phone-state broadcasts by switching the button to the play icon. Playback itself
     * is not paused here.
     */
    public class CallBroadcast extends BroadcastReceiver {
        Boolean offhook = false;
        Boolean play = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String state;
            // offhook is reset on every broadcast, but play keeps its value between broadcasts.
            // After ringing, the off-hook broadcast therefore skips doneLoading, while an off-hook
            // with no prior ringing calls it.
            offhook = false;
            try {

                // A missing state extra throws inside the try, and the exception is only logged.
                state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    play = true;
                    Helperclass.isNextPrevious = false;
                    doneLoading(false);
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    if (!play) {
                        Helperclass.isNextPrevious = false;
                        doneLoading(false);
                    }
                    offhook = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it starts the
     * asynchronous request and returns false, so the caller must wait for
     * onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions(int flag) {
        int permissionStorageR = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionStorageW = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionStorageR != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionStorageW != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // A flag of 1 adds both permissions again, even when they are already listed.
        if (flag == 1) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();

                // Both default to PERMISSION_GRANTED. A permission absent from the result arrays
                // therefore counts as granted.
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Empty results, as from a cancelled request, are ignored.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("TAG", "All services permission granted");
                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");
                        //permission is denied but can still be asked again, so explain the usage and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String names = "";
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                names += " Storage, ";

                            // Drops the trailing comma and space, so " Storage, " becomes "
                            // Storage".
                            if (names.length() > 0) {
                                names = names.substring(0, names.length() - 2);
                            }

                            showDialogOK(names + " Permission required for this app..",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Allow re-runs the request check, and Cancel does
                                                    // nothing.
                                                    checkAndRequestPermissions(0);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied and "never ask again" is checked, so point to the settings
                        else {
                            ArrayList<String> arrayList = new ArrayList<>();

                            // The settings prompt is built only when both storage permissions are
                            // denied.
                            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                arrayList.add("storage");
                            }

                            if (arrayList.size() != 0) {
                                String permission = "";
                                // Joins the names with commas and a final "and". For example, [a,
                                // b, c] gives "a, b and c".
                                if (arrayList.size() == 1) {
                                    permission = arrayList.get(0);
                                } else {
                                    permission = arrayList.get(0);
                                    for (int i = 1; i < arrayList.size(); i++) {
                                        if (i == (arrayList.size() - 1)) {
                                            permission = permission + " and " + arrayList.get(i);
                                        } else {
                                            permission = permission + ", " + arrayList.get(i);
                                        }
                                    }
                                }
                                showPermission("Allow Purusottam Prakash to access " + permission + " permission for use some features.\n" +
                                        "Tap Setting-> Permissions and turn all permissions on.");
                            }
                        }

                    }
                }
            }
        }

    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells them apart by the button id it receives.
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * A dialog that cannot be cancelled, whose Setting button opens the app's details screen
     * through App.
     */
    private void showPermission(String permission) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Permission");
        alertDialogBuilder
                .setMessage(permission)
                .setCancelable(false)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        App.getApplication().startInstalledAppDetailsActivity(getActivity());

                    }
                });

        alertDialogBuilder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();


        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void showmessage(String msg) {
        // The snackbar is anchored to the main layout, and its text is sized in pixels from a
        // dimension resource.
        Snackbar snackbar = Snackbar.make(lay_main_audio_frag, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setText(msg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }
}
