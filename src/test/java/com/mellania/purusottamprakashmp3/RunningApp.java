/*
 * Base class for the app tests under Robolectric. Before each test, setUp calls Host.serve with
 * Host.DATA, creates a fresh Host and takes the App. Once per test class the server is stopped.
 * Helpers launch MainActivity, wait for the player to load, find views inside the player fragment
 * and click them. open() is launch() followed by untilPlayerOpens(), and view() and click() work
 * only after that.
 */
package com.mellania.purusottamprakashmp3;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;
import com.mellania.purusottamprakashmp3.fragment.AudioPlayerFragment;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * The app as its launcher starts it, against the API stand-in, with the host's part done by Host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    protected Host host;
    protected App app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUp() throws IOException {
        Host.serve(Host.DATA);
        host = new Host();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stopServer() {
        Host.stopServer();
    }

    protected MainActivity launch() {
        // setup() runs the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches MainActivity and waits until the player has opened on a chapter. */
    protected void open() {
        launch();
        untilPlayerOpens();
    }

    protected void untilPlayerOpens() {
        // PAUSED serves as the sign that a chapter has loaded without being played.
        host.until(() -> state() == PlaybackState.PAUSED);
    }

    protected static PlaybackState state() {
        return App.getPlaylistManager().getCurrentPlaybackState();
    }

    protected static String title() {
        // The toolbar is a static field of MainActivity, so this reads the toolbar last assigned
        // there.
        return MainActivity.toolbar.getTitle().toString();
    }

    protected AudioPlayerFragment fragment() {
        // The cast throws ClassCastException if content_frame holds any other fragment.
        return (AudioPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A view of the player screen. */
    protected View view(int id) {
        // This gives null for an id that is not in the fragment's layout.
        return fragment().getView().findViewById(id);
    }

    protected void click(int id) {
        // performClick reaches the view directly, even when another view lies on top of it, unlike
        // PlayerExtrasTest's tap.
        view(id).performClick();
        host.settle(50);
    }

    protected boolean select(int drawerItem) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // This returns whatever the activity's navigation handler returns for the drawer item.
        return activity.onNavigationItemSelected(navigationView.getMenu().findItem(drawerItem));
    }
}
