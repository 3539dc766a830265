/*
 * Robolectric tests of the player's favourite and download buttons, and of the list screen those
 * buttons fill. The tests expect chapter "1" to be the one in the player after open(). Each test
 * then taps views and checks DatabaseHandler rows, footer icon resources, snackbars, dialogs and
 * the shadow DownloadManager. Because taps, broadcasts and dialog clicks post work to the main
 * looper, host.until or host.settle runs the looper before the results are read.
 */
package com.mellania.purusottamprakashmp3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.ui.activity.BookmarkDownloadActivity;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesDownloadsTest extends RunningApp {
    /**
     * deny() answers with exactly these two names and two results, so the array and the result
     * array must stay the same length.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Returns the resource id that the view's background drawable was created from, so a test can
     * tell which icon shows without comparing drawables.
     */
    private int background(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Selecting the drawer item must start BookmarkDownloadActivity; the list screen is then built
     * from that very intent, so it sees exactly what the main screen sent.
     */
    private BookmarkDownloadActivity openList(int drawerItem) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(drawerItem));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookmarkDownloadActivity.class, intent).setup().get();
    }

    private static String[] spinnerItems(BookmarkDownloadActivity list) {
        Spinner spinner = list.findViewById(R.id.spinner);
        return new String[]{(String) spinner.getItemAtPosition(0), (String) spinner.getItemAtPosition(1)};
    }

    /**
     * Builds a fresh row from the adapter instead of reading a laid-out child, so any position
     * works; the result joins title and duration with one space, for example "Prakaran 3 00:30".
     */
    private static String row(BookmarkDownloadActivity list, int position) {
        ListView listView = list.findViewById(R.id.list_view);
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.cell_duration)).getText();
    }

    @Test
    public void theFavouriteButtonTogglesThePlayingChapter() {
        open();
        // Before any tap the chapter is not a favourite, so the empty star shows.
        assertEquals(R.drawable.ic_star_border_footer, background(R.id.img_favorite_footer));

        // The first tap adds chapter "1" to the bookmarks, fills the star and shows
        // bookmark_added; the second tap reverses all three.
        click(R.id.lay_favorite);
        assertTrue(new DatabaseHandler(app).checkBookmark("1"));
        assertEquals(R.drawable.ic_star_black_footer, background(R.id.img_favorite_footer));
        assertEquals(app.getString(R.string.bookmark_added), Host.snackbar(activity));

        click(R.id.lay_favorite);
        assertFalse(new DatabaseHandler(app).checkBookmark("1"));
        assertEquals(R.drawable.ic_star_border_footer, background(R.id.img_favorite_footer));
        // The second snackbar takes the place of the first only after the looper runs, so this
        // waits rather than reading at once.
        host.until(() -> app.getString(R.string.bookmark_remove).equals(Host.snackbar(activity)));
    }

    @Test
    public void theDownloadButtonDownloadsThePlayingChapterAndASecondTapRemovesIt() throws IOException {
        // With storage granted, the tap downloads at once and asks for no permission.
        shadowOf(app).grantPermissions(STORAGE);
        open();

        click(R.id.lay_download);
        assertTrue(new DatabaseHandler(app).checkDownloaded("1"));
        assertEquals(R.drawable.mobile_ic_downloads, background(R.id.img_download_footer));
        // The id that DownloadSong stored is how the test finds the queued request, which must
        // name the chapter's server URL and target fileMp3("1").
        long id = new AppPreference(app).getDownloadId();
        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(id);
        assertEquals(Uri.parse(Helperclass.API_HOST + "/audio/prakaran1.mp3"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(Helperclass.fileMp3("1")), shadowOf(request).getDestination());

        // Marking the request successful and broadcasting DOWNLOAD_COMPLETE makes the app announce
        // download_complete.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        host.until(() -> app.getString(R.string.download_complete).equals(Host.snackbar(activity)));

        // The shadow download manager writes no file, so the test creates one in order to see
        // whether the delete removes it.
        File mp3 = Helperclass.fileMp3("1");
        assertTrue(mp3.createNewFile());

        // Cancelling keeps the download, its file too.
        click(R.id.lay_download);
        // A tap on a chapter that is already downloaded asks before deleting, with
        // alert_dilog_delete_msg as the message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_dilog_delete_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // settle runs the dialog's click handling before the checks.
        host.settle(50);
        assertTrue(new DatabaseHandler(app).checkDownloaded("1"));
        assertTrue(mp3.exists());

        // Confirming removes the database row, the file and the system request, and the footer
        // goes back to ic_file_download.
        click(R.id.lay_download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(50);
        assertFalse(new DatabaseHandler(app).checkDownloaded("1"));
        assertFalse(mp3.exists());
        assertEquals(R.drawable.ic_file_download, background(R.id.img_download_footer));
        // A null request shows that the app removed the download from DownloadManager by its
        // stored id.
        assertNull(shadowOf(downloadManager()).getRequest(id));
    }

    @Test
    public void aFailedDownloadDeletesItsFiles() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        open();
        click(R.id.lay_download);
        File mp3 = Helperclass.fileMp3("1");
        File image = Helperclass.fileImage("1");
        // Nothing is really downloaded, so both files are created by hand; the image file shows
        // that the cleanup covers more than the mp3.
        assertTrue(mp3.createNewFile() && image.createNewFile());

        shadowOf(shadowOf(downloadManager()).getRequest(new AppPreference(app).getDownloadId())).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        host.settle(50);
        assertFalse(mp3.exists());
        assertFalse(image.exists());
    }

    /** Answers the permission request that the activity made, as the system does when the user denies it. */
    private void deny() {
        // Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS intent;
        // sending a result for it delivers the answer to the activity.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void withoutStoragePermissionTheDownloadAsksThenExplainsOrSendsToTheSettings() {
        open();
        click(R.id.lay_download);
        // Without permission the tap only asks for it, with request code 145, and nothing is
        // recorded as downloaded.
        assertEquals(145, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new DatabaseHandler(app).checkDownloaded("1"));

        // When the system says a rationale should be shown, the denial brings a support
        // AlertDialog, which ShadowAlertDialog does not track, so it is fetched through
        // ShadowDialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        deny();
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(20);

        // With no rationale to show, a platform AlertDialog appears, and its positive button opens
        // this app's details settings, checked here by action and package URI.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        deny();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(20);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.getData());
    }

    @Test
    public void theFavouritesListOpensFromTheDrawerAndATapReopensThePlayerOnThatEntry() {
        open();
        DatabaseHandler db = new DatabaseHandler(app);
        // Bookmarks 2 and 3 are added after open(), so the list screen reads them from the
        // database when it starts.
        db.addBookmark("2", "Prakaran 2", Helperclass.API_HOST + "/audio/prakaran2.mp3", "00:30");
        db.addBookmark("3", "Prakaran 3", Helperclass.API_HOST + "/audio/prakaran3.mp3", "00:30");

        BookmarkDownloadActivity list = openList(R.id.bookmark);
        // Opened from the favourites item, the spinner lists Favorites first; row 1 is "Prakaran
        // 3", the second bookmark added.
        assertEquals("Favorites", spinnerItems(list)[0]);
        assertEquals("Downloads", spinnerItems(list)[1]);
        assertEquals("Prakaran 3 00:30", row(list, 1));

        ListView listView = list.findViewById(R.id.list_view);
        // Tapping row 1 finishes the list screen; after the main activity is paused and resumed,
        // it plays "Prakaran 3" from a two-item playlist at position 1.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());

        controller.pause().resume();
        host.until(() -> MainActivity.toolbar.getTitle().toString().equals("Prakaran 3"));
        assertEquals(2, App.getPlaylistManager().getItemCount());
        assertEquals(1, App.getPlaylistManager().getCurrentPosition());
    }

    @Test
    public void theDownloadsListShowsOnlyDownloadsWhoseFileIsThereAndTheSpinnerSwitchesLists() throws IOException {
        open();
        DatabaseHandler db = new DatabaseHandler(app);
        // Two downloads are recorded, but only chapter 2's file is created, and the folder must be
        // made first; the list then shows one row, so entries without a file are left out.
        db.addDownload("1", "Prakaran 1", Helperclass.fileMp3("1").getPath(), "00:30");
        db.addDownload("2", "Prakaran 2", Helperclass.fileMp3("2").getPath(), "00:30");
        Helperclass.fileMp3("2").getParentFile().mkdirs();
        assertTrue(Helperclass.fileMp3("2").createNewFile());

        BookmarkDownloadActivity list = openList(R.id.download);
        // Opened from the downloads item, the spinner order flips and Downloads comes first.
        assertEquals("Downloads", spinnerItems(list)[0]);
        assertEquals("Favorites", spinnerItems(list)[1]);
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Prakaran 2 00:30", row(list, 0));

        ((Spinner) list.findViewById(R.id.spinner)).setSelection(1);
        host.settle(50);
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeNoData).getVisibility());
        assertEquals(app.getString(R.string.no_bookmark), ((TextView) list.findViewById(R.id.textNodata)).getText().toString());
    }
}
