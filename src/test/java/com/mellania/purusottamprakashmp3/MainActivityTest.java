/*
 * Robolectric tests of the main screen's start-up paths and drawer actions. They cover a first
 * start from the server and later starts from stored chapters, offline and server-down starts with
 * their retry views, an answer the app cannot use, and the update dialog. They also cover
 * refreshing the local data, the drawer's outside links and the back button. Host sets the
 * server's data and the network state and runs the looper between steps.
 */
package com.mellania.purusottamprakashmp3;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.service.MediaService;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends RunningApp {

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sets up the state of an earlier run: two chapters in the database, the LocalDataBase flag
     * set, and last played index 1, which the tests expect to open "Prakaran 2", the second
     * chapter.
     */
    private void storeChapters() {
        DatabaseHandler db = new DatabaseHandler(app);
        db.insertAllData(1L, "Prakaran 1", "00:30", "one", Helperclass.API_HOST + "/audio/prakaran1.mp3");
        db.insertAllData(2L, "Prakaran 2", "00:30", "two", Helperclass.API_HOST + "/audio/prakaran2.mp3");
        AppPreference preference = new AppPreference(app);
        preference.setBoolean(app, Helperclass.LocalDataBase, true);
        preference.setplayedLastSong(1);
    }

    @Test
    public void opensThePlayerOnTheFirstChapterThatTheServerLists() {
        launch();
        untilPlayerOpens();
        // Gives the version check and the playlist setup time to finish before the asserts.
        host.settle(300);

        assertEquals("Prakaran 1", MainActivity.toolbar.getTitle().toString());
        // The server's three chapters are all stored, and the flag is set so that later starts
        // read them.
        assertEquals(3, new DatabaseHandler(app).getSongCount());
        assertTrue(new AppPreference(app).getBoolean(app, Helperclass.LocalDataBase));
        assertNotNull(host.service(MediaService.class));
        // The current playlist item is the first chapter's server URL.
        assertEquals(Helperclass.API_HOST + "/audio/prakaran1.mp3", App.getPlaylistManager().getCurrentItem().getMediaUrl());
        // The server answers the app's own version: no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterStartReadsTheStoredChaptersAndOpensTheLastPlayed() {
        storeChapters();
        // With the server stopped, the chapters can only come from the database.
        Host.stopServer();

        launch();
        untilPlayerOpens();

        assertEquals("Prakaran 2", MainActivity.toolbar.getTitle().toString());
        // The drawer lists just the two stored chapters.
        assertEquals(2, Helperclass.navDrawerItems.size());
    }

    @Test
    public void offlineStartWithStoredChaptersOpensThePlayer() {
        storeChapters();
        // Stored chapters need no network, so the no-internet view stays hidden.
        Host.setOnline(false);

        MainActivity activity = launch();
        untilPlayerOpens();

        assertEquals("Prakaran 2", MainActivity.toolbar.getTitle().toString());
        assertFalse(shown(activity, R.id.app_relativeNoInternet));
    }

    @Test
    public void offlineStartWithoutChaptersShowsNoInternetAndTappingTriesAgain() {
        Host.setOnline(false);
        MainActivity activity = launch();
        host.settle(200);
        // With no network and nothing stored, app_relativeNoInternet shows; tapping it once online
        // loads the first chapter.
        assertTrue(shown(activity, R.id.app_relativeNoInternet));

        Host.setOnline(true);
        activity.findViewById(R.id.app_relativeNoInternet).performClick();
        untilPlayerOpens();
        assertFalse(shown(activity, R.id.app_relativeNoInternet));
        assertEquals("Prakaran 1", MainActivity.toolbar.getTitle().toString());
    }

    @Test
    public void networkComingBackFetchesTheChaptersWhenNoneAreLoaded() {
        Host.setOnline(false);
        launch();
        host.settle(200);

        Host.setOnline(true);
        // A CONNECTIVITY_ACTION broadcast alone, with no tap, makes the app fetch when nothing is
        // loaded, and three chapters then fill the drawer.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        untilPlayerOpens();
        assertEquals(3, Helperclass.navDrawerItems.size());
    }

    @Test
    public void serverDownShowsTapToRefreshAndTappingTriesAgain() throws IOException {
        // A stopped server, unlike a missing network, shows app_relativeTaptoRefresh; serving
        // Host.DATA again and tapping loads the chapters.
        Host.stopServer();
        MainActivity activity = launch();
        host.until(() -> shown(activity, R.id.app_relativeTaptoRefresh));

        Host.serve(Host.DATA);
        activity.findViewById(R.id.app_relativeTaptoRefresh).performClick();
        untilPlayerOpens();
        assertFalse(shown(activity, R.id.app_relativeTaptoRefresh));
    }

    @Test
    public void anAnswerThatIsNotTheExpectedJsonShowsTapToRefresh() throws IOException {
        // With chapters.tsv rewritten to this row, the answer is not what the app expects, so
        // nothing is loaded and the refresh view shows.
        Host.serve(Host.dataWith("chapters.tsv", "one\tPrakaran 1\tprakaran1.mp3\t00:02\ttext\n"));
        MainActivity activity = launch();
        host.until(() -> shown(activity, R.id.app_relativeTaptoRefresh));
        assertEquals(0, Helperclass.navDrawerItems.size());
    }

    @Test
    public void anotherVersionOnTheServerShowsTheUpdateDialog() throws IOException {
        // A version.txt that differs from the app's version makes the app show the update dialog;
        // the test waits for any dialog and then checks its text.
        Host.serve(Host.dataWith("version.txt", "2.0\n"));
        launch();
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You are using old version, Do you want update your App?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void updateLocalDataFetchesTheChaptersAgainOnlineAndSaysNoInternetOffline() throws IOException {
        MainActivity activity = launch();
        untilPlayerOpens();
        // The server now lists one chapter, with id 7; after update_local_data the stored count
        // falls from three to one.
        Host.serve(Host.dataWith("chapters.tsv", "7\tPrakaran 7\tprakaran1.mp3\t00:02\tseven\n"));

        select(R.id.update_local_data);
        host.until(() -> new DatabaseHandler(app).getSongCount() == 1);
        assertEquals(7, new DatabaseHandler(app).getAllSongs().get(0).getPrakaranId());

        // Offline, the same item only shows no_internet and keeps the one stored chapter.
        Host.setOnline(false);
        select(R.id.update_local_data);
        host.settle(100);
        assertEquals(app.getString(R.string.no_internet), Host.snackbar(activity));
        assertEquals(1, new DatabaseHandler(app).getSongCount());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = launch();

        // Share starts a chooser that wraps a text intent of share_text, a newline, " Shared By :
        // " and shareLink.
        select(R.id.share_menu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_text) + "\n Shared By : " + Helperclass.shareLink, share.getStringExtra(Intent.EXTRA_TEXT));

        // Without activity checks, rate goes straight to the market URI of this package.
        select(R.id.rate_menu);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        select(R.id.about_menu);
        assertEquals(Uri.parse(Helperclass.aboutUs), shadowOf(activity).getNextStartedActivity().getData());

        select(R.id.other_app);
        assertEquals(Uri.parse(Helperclass.otherApp), shadowOf(activity).getNextStartedActivity().getData());

        select(R.id.contact_menu);
        // Contact names the mail client's compose activity directly by its component.
        assertEquals(new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutMarketOrMailAppsRateOpensTheWebLinkAndContactSaysThereIsNoClient() {
        MainActivity activity = launch();
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the market and mail intents fail; only the web store link gets a resolver, added here.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        select(R.id.rate_menu);
        // Rate falls back to the web link, and contact reports email_no_client in a snackbar.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        select(R.id.contact_menu);
        host.settle(100);
        assertEquals(app.getString(R.string.email_no_client), Host.snackbar(activity));
    }

    @Test
    public void backClosesTheDrawerGoesHomeWhilePlayingElseExitsOnTheSecondPress() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. With setPlayingSong true it sends the app home instead
        // of exiting. With it false, the first press shows the exit hint and only the second kills
        // the process.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        new AppPreference(app).setPlayingSong(true);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        new AppPreference(app).setPlayingSong(false);
        activity.onBackPressed();
        host.settle(100);
        assertEquals("Press once again to exit", Host.snackbar(activity));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
