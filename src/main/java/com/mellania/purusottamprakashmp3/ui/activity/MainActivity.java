/*
 * Hosts the main screen: a navigation drawer, a content frame that shows the audio player, and
 * panels for loading, tap-to-refresh and no internet. On create it loads the chapter list from the
 * local database or, if none is cached yet, from the server over Volley. It also fills the image
 * tables from bundled assets or a server catalogue, and checks the installed version against the
 * server. The chapter, download and bookmark lists live in static Helperclass fields and the
 * current track in App fields, which diaplayView fills before adding the player fragment. onResume
 * registers two receivers and onPause unregisters them: one for finished downloads, one for
 * regained connectivity.
 */
package com.mellania.purusottamprakashmp3.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mellania.purusottamprakashmp3.App;
import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.adapter.MenuSongListAdapter;
import com.mellania.purusottamprakashmp3.fragment.AudioPlayerFragment;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Constant;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.Category;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;
import com.mellania.purusottamprakashmp3.service.DownloadService;
import com.mellania.purusottamprakashmp3.util.NetworkUtil;
import com.mellania.purusottamprakashmp3.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two retry panels and its own drawer menu listener, so
 * both onClick and onNavigationItemSelected are wired to this instance in initView and onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    public static Menu menuItem;
    public static MenuSongListAdapter mAdapter;
    /**
     * Static so other classes can reach the toolbar; it is set in onCreate before
     * setSupportActionBar, so it is null until an instance has been created.
     */
    public static Toolbar toolbar;
    /**
     * Anchor view for every Snackbar in showmessage, so showmessage must not run before onCreate
     * has assigned it.
     */
    public DrawerLayout drawer;
    Intent notiIntent;
    DatabaseHandler databaseHandler;
    String imagesize;
    /**
     * Created in onCreate and registered only between onResume and onPause.
     */
    NetworkChangeReceiver networkChangeReceiver;
    private RelativeLayout relativeNoData;
    private boolean nodrawerData = false;
    private boolean isFromBroadcast = false;
    /**
     * Time in milliseconds of the last back press that was not absorbed by the drawer or by
     * playback; it starts at 0, so the first press can never count as the second of a pair.
     */
    private long back_pressed;
    private AppPreference appPreference;
    private RelativeLayout app_relativeNoInternet, app_relativeTaptoRefresh, app_relativeNoData;
    private ProgressBar app_progressBarMain;
    /**
     * Replaced by forceUpdate with a queue built on the application context, so requests sent
     * after onCreate go to that second queue.
     */
    private RequestQueue mVolleyQueue;
    private AssetManager assetManager;
    private TextView textView;
    /**
     * Action of the launching intent, kept so the network receiver can tell a launch with the
     * "Noti" action from any other launch.
     */
    private String action;
    /**
     * Handles DownloadManager completion broadcasts while the activity is resumed, but looks only
     * at the single download whose id is stored in preferences.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Only the last download id saved in preferences is queried, so completion of any
            // other download yields no row or the wrong row.
            query.setFilterById(appPreference.getDownloadId());
            Cursor c = App.getApplication().downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                // Success only shows a message; the files stay where the download left them.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    showmessage(getResources().getString(R.string.download_complete));
                } else {
                    if (status == DownloadManager.STATUS_FAILED) {
                        // The files to delete are found from App's current prakaranId, not from
                        // the finished download, so this matches only if the current track has not
                        // changed since that download was queued.
                        File file_image = Helperclass.fileImage(App.getApplication().prakaranId);
                        File file = Helperclass.fileMp3(App.getApplication().prakaranId);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (file_image.exists()) {
                            file_image.delete();
                        }
                    }
                }
            }
            // Closed whether or not a row was found, so the cursor does not leak on an unknown id.
            c.close();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and appPreference must exist
        // before initView, because initView reads preferences at once.
        setContentView(R.layout.activity_main);
        Helperclass.appOpen = true;
        networkChangeReceiver = new NetworkChangeReceiver();
        //geting the object of databaseHandler
        databaseHandler = new DatabaseHandler(this);

        //getting object of AppPreference
        appPreference = new AppPreference(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The queue has to exist before initView, since initView calls getData, which may enqueue
        // the chapter and image requests.
        mVolleyQueue = Volley.newRequestQueue(MainActivity.this);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        initView();

        // The intent action is only read here; later launches of this same instance do not update
        // it.
        notiIntent = getIntent();
        action = notiIntent.getAction();
        Log.e("Force To Update", "alex asdasd");

        // Runs last, so its dialog appears over a screen that is already loading its data.
        forceUpdate();
    }

    /**
     * Binds the status panels, starts loading data, and on first run registers the images bundled
     * in the assets in the database.
     */
    private void initView() {

        // The flag is set by getAllImage after the image catalogue has been stored, so the service
        // starts from the second launch after that succeeds.
        if (appPreference.getStartService()) {
            startService(new Intent(this, DownloadService.class));
        }

        // initializing relative layout for loading data
        Constant.content_frame = (FrameLayout) findViewById(R.id.content_frame);
        // relativeNoData and app_relativeNoData are both looked up by the same id, so they refer
        // to the same view.
        relativeNoData = (RelativeLayout) findViewById(R.id.app_relativeNoData);
        app_relativeTaptoRefresh = (RelativeLayout) findViewById(R.id.app_relativeTaptoRefresh);
        app_relativeTaptoRefresh.setOnClickListener(this);
        app_progressBarMain = (ProgressBar) findViewById(R.id.app_progressBarMain);
        // Tints the spinner with the primary colour; SRC_ATOP keeps the drawable's shape and alpha
        // but swaps its colour.
        app_progressBarMain.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        app_relativeNoInternet = (RelativeLayout) findViewById(R.id.app_relativeNoInternet);
        app_relativeNoInternet.setOnClickListener(this);
        app_relativeNoData = (RelativeLayout) findViewById(R.id.app_relativeNoData);
        textView = (TextView) findViewById(R.id.textview);

        // Runs before the asset seeding below, so the first screen state does not wait for the
        // image registration.
        getData();

        List<Category> copy_to_sd = databaseHandler.getAllDownloadImage();
        // Seeding happens only when the query returns an empty list; a null result or any existing
        // row skips it, so the assets are registered once.
        if (copy_to_sd != null) {
            if (copy_to_sd.isEmpty()) {
                // register the images bundled in the assets in the database
                try {
                    String[] imgPath = getAssets().list("hkm");
                    for (int i = 0; i < imgPath.length; i++) {
                        // Opening and closing each asset confirms it can be read; an IOException
                        // here leaves the catch below, which skips every remaining asset and
                        // folder.
                        getAssets().open("hkm/" + imgPath[i]).close();
                        // The category ids 0 to 4 given to the five folders are the same ones
                        // getAllImage gives to the matching server category names, so asset and
                        // downloaded images share categories.
                        databaseHandler.addDownloadedImage("0", "hkm", "hkm/" + imgPath[i], imgPath[i], "1");
                    }
                    String[] imgPath1 = getAssets().list("maharaj");
                    for (int i = 0; i < imgPath1.length; i++) {
                        getAssets().open("maharaj/" + imgPath1[i]).close();
                        databaseHandler.addDownloadedImage("1", "maharaj", "maharaj/" + imgPath1[i], imgPath1[i], "1");
                    }
                    String[] imgPath2 = getAssets().list("painting");
                    for (int i = 0; i < imgPath2.length; i++) {
                        getAssets().open("painting/" + imgPath2[i]).close();
                        databaseHandler.addDownloadedImage("2", "painting", "painting/" + imgPath2[i], imgPath2[i], "1");
                    }
                    String[] imgPath3 = getAssets().list("rajadhiraj");
                    for (int i = 0; i < imgPath3.length; i++) {
                        getAssets().open("rajadhiraj/" + imgPath3[i]).close();
                        databaseHandler.addDownloadedImage("3", "rajadhiraj", "rajadhiraj/" + imgPath3[i], imgPath3[i], "1");
                    }
                    String[] imgPath4 = getAssets().list("thal");
                    for (int i = 0; i < imgPath4.length; i++) {
                        getAssets().open("thal/" + imgPath4[i]).close();
                        databaseHandler.addDownloadedImage("4", "thal", "thal/" + imgPath4[i], imgPath4[i], "1");
                    }
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Chooses between fetching, reading the cache and showing the no-internet panel, and is the
     * single retry entry point used by the two panels and the network receiver.
     */
    private void getData() {
        if (Helperclass.check_internet(this)) {
            // The LocalDataBase flag is set only after a successful chapter fetch, so the network
            // is used only until the list has been cached once.
            if (!appPreference.getBoolean(this, Helperclass.LocalDataBase)) {
                progressBarVisible();
                getAllPrakarans();
            } else {
                Helperclass.navDrawerItems.clear();
                Helperclass.navDrawerItems = databaseHandler.getAllSongs();
                // The saved index refers to the chapter list unless the last source was a download
                // or bookmark; diaplayView falls back to the chapter list for now, and onResume
                // later shows the right one.
                diaplayView(appPreference.getplayedLastSong());
                drawerlayoutVisible();
            }
            // The image catalogue is fetched only while the category image table is empty,
            // independent of the chapter cache.
            if (databaseHandler.getAllCategoryImage().size() == 0) {
                getAllImage();
            }
            app_relativeNoInternet.setVisibility(View.GONE);
        } else {
            if (databaseHandler.getSongCount() > 0) {
                Helperclass.navDrawerItems.clear();
                Helperclass.navDrawerItems = databaseHandler.getAllSongs();
                // When the last track came from downloads the player is left for onResume, which
                // loads the download list first; the panels then stay as they are until that
                // happens.
                if (!appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                    diaplayView(appPreference.getplayedLastSong());
                    drawerlayoutVisible();
                }
                app_relativeNoInternet.setVisibility(View.GONE);
            } else {
                // Shown only when offline with no cached chapters; tapping it calls getData again.
                app_relativeNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the chosen track's id, name, URL and duration into App fields and adds a new
     * AudioPlayerFragment with the index as argument. Only the chapter branch sets prakaran_text,
     * so the other two branches leave whatever text was last set. An index past the end of the
     * chapter list throws, so callers must pass a valid saved index.
     */
    private void diaplayView(int position) {

        // The index of a download or favourite counts in its own list, which onResume loads. Until
        // then, as when onCreate opens the player first, the chapter list stands in.
        if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) && position < Helperclass.downloadList.size()) {
            // The id is stored as a String by prefixing "", so a long id 42 becomes "42".
            App.getApplication().prakaranId = "" + Helperclass.downloadList.get(position).getPrakaranId();
            App.getApplication().prakaranName = Helperclass.downloadList.get(position).getPrakaranName();
            App.getApplication().prakaranSongUrl = Helperclass.downloadList.get(position).getPrakaranSongUrl();
            App.getApplication().prakaran_duration = Helperclass.downloadList.get(position).getPrakaran_duration();
        } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark) && position < Helperclass.bookmarkList.size()) {
            App.getApplication().prakaranId = "" + Helperclass.bookmarkList.get(position).getPrakaranId();
            App.getApplication().prakaranName = Helperclass.bookmarkList.get(position).getPrakaranName();
            App.getApplication().prakaranSongUrl = Helperclass.bookmarkList.get(position).getPrakaranSongUrl();
            App.getApplication().prakaran_duration = Helperclass.bookmarkList.get(position).getPrakaran_duration();
        } else {
            App.getApplication().prakaranId = "" + Helperclass.navDrawerItems.get(position).getPrakaranId();
            App.getApplication().prakaranName = Helperclass.navDrawerItems.get(position).getPrakaranName();
            App.getApplication().prakaranSongUrl = Helperclass.navDrawerItems.get(position).getPrakaranSongUrl();
            App.getApplication().prakaran_duration = Helperclass.navDrawerItems.get(position).getPrakaran_duration();
            App.getApplication().prakaran_text = Helperclass.navDrawerItems.get(position).getPrakaran_text();
        }
        Bundle bundle = new Bundle();
        // The fragment gets the raw index and the fixed "IsFrom" value "Bookmark" for every
        // source; it reads the track itself from the App fields set above.
        bundle.putInt(AudioPlayerFragment.EXTRA_INDEX, position);
        bundle.putString("IsFrom", "Bookmark");
        Fragment fragment = new AudioPlayerFragment();
        if (fragment != null) {
            Util.addFragment(this, R.id.content_frame, fragment, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again rather than using the field; both point to the same layout
        // view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (appPreference.getPlayingSong()) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
        } else {
            // Two presses within 2000 ms exit: a press at 10000 stores 10000, and a second at
            // 11500 passes since 12000 > 11500, while one at 12500 only shows the hint again.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                // The process is killed before super runs, so the call after it does not take
                // effect.
                android.os.Process.killProcess(android.os.Process.myPid());
                super.onBackPressed();
            } else
                showmessage("Press once again to exit");

            // Stored after both branches, so each hint press starts a fresh two-second window.
            back_pressed = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Downloads and bookmarks share one screen, told apart by the "key" extra.
        if (id == R.id.download) {
            setNavigationIntent("downloads");
        } else if (id == R.id.bookmark) {
            setNavigationIntent("bookmarks");

        } else if (id == R.id.share_menu) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The share text is the app's share string followed by Helperclass.shareLink on a new
            // line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n Shared By : " + Helperclass.shareLink);
            Log.d("The Share link is", "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            try {
                startActivity(Intent.createChooser(sendIntent, "Select an action"));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            // A missing share target is caught and only logged, so the menu still reports the item
            // as handled.
            return true;

        } else if (id == R.id.rate_menu) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the market scheme first, and only if no app handles it, the web store page;
            // the message shows only when both fail.
            intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            if (!MyStartActivity(intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                if (!MyStartActivity(intent)) {
                    showmessage("Could not open Android market, please install the market app.");
                }
            }
            return true;

        } else if (id == R.id.about_menu) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Helperclass.aboutUs));
            // Unlike share and rate, these two links are started without a catch, so a device with
            // no browser throws ActivityNotFoundException here.
            startActivity(i);
            return true;
        } else if (id == R.id.contact_menu) {
            //Sending mail via app
            openGmail(getResources().getString(R.string.app_recipient), getResources().getString(R.string.app_subject));
            return true;
        } else if (id == R.id.other_app) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Helperclass.otherApp));
            startActivity(i);
            return true;
        } else if (id == R.id.update_local_data) {
            if (Helperclass.check_internet(this)) {
                // The cached chapter table is dropped before the request is sent, so if the
                // request fails the list stays empty until a later fetch succeeds.
                databaseHandler.dropMainTable(databaseHandler.getWritableDatabase());
                // On success getAllPrakarans sets the LocalDataBase flag again and reloads the
                // list from the database.
                getAllPrakarans();
            } else {
                showmessage(getResources().getString(R.string.no_internet));
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts the shared list screen with a "key" of "downloads" or "bookmarks".
     */
    private void setNavigationIntent(String key) {
        Intent i = new Intent(MainActivity.this, BookmarkDownloadActivity.class);
        i.putExtra("key", key);
        startActivity(i);
    }

    /**
     * Turns ActivityNotFoundException into false so the rate handler can try the next URL.
     */
    private boolean MyStartActivity(Intent intentMyStartActivity) {
        try {
            startActivity(intentMyStartActivity);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Aims the intent at one mail app's compose activity by its package and class name, so it
     * works only where that app is installed.
     */
    private void openGmail(String recipient, String subject) {
        try {
            Intent gmail = new Intent(Intent.ACTION_VIEW);
            gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient });
            gmail.setData(Uri.parse(recipient));
            gmail.putExtra(Intent.EXTRA_SUBJECT, subject);
            gmail.setType("text/plain");
            gmail.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(gmail);
        } catch (Exception e) {
            sendEmail(recipient, subject);
        }
    }

    private void sendEmail(String recipient, String subject) {
        String[] recipients = {recipient};
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        email.setType("message/rfc822");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        try {
            startActivity(Intent.createChooser(email, getString(R.string.email_choose_from_client)));
        } catch (android.content.ActivityNotFoundException ex) {
            // Reached only when the chooser itself cannot be started.
            showmessage(getResources().getString(R.string.email_no_client));
        }
    }

    //If Local DataBase is not there then execute this method and call the volley

    private void getAllPrakarans() {

        // The same root URL serves both chapters and images; the "request" parameter in getParams
        // selects which.
        String Url = Helperclass.ROOT_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is emptied before parsing, so a failed or partial response leaves
                    // it empty, or holding only what the database returns below.
                    Helperclass.navDrawerItems.clear();

                    JSONObject jsonObject = new JSONObject(response);   // Getting JSON Object
                    // Any status other than "success" skips parsing but still shows the content
                    // frame below, which may then be empty.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            MenuSongListItem mMenuSongList = new MenuSongListItem(
                                    jobj.getLong("prakar_id"),
                                    jobj.getString("prakar_name"),
                                    jobj.getString("prakar_url"),
                                    jobj.getString("prakar_duration"),
                                    jobj.getString("prakar_text"));
                            // Each chapter goes straight to the database; the in-memory list is
                            // rebuilt from the database afterwards, so its order is the database's
                            // and not the response's.
                            databaseHandler.insertAllData(mMenuSongList.getPrakaranId(), mMenuSongList.getPrakaranName(), mMenuSongList.getPrakaran_duration(), mMenuSongList.getPrakaran_text(), mMenuSongList.getPrakaranSongUrl());
                        }
                        appPreference.setBoolean(MainActivity.this, Helperclass.LocalDataBase, true);
                        Helperclass.navDrawerItems = databaseHandler.getAllSongs();

                        // As in getData, the player is not opened here when the last source was a
                        // download or bookmark, since onResume opens it from that list.
                        if (!appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload) && !appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                            diaplayView(appPreference.getplayedLastSong());
                        }
                    }
                    drawerlayoutVisible();
                } catch (JSONException e) {
                    // A body that is not valid JSON, or lacks a required key, shows the
                    // tap-to-refresh panel; chapters inserted before the bad entry stay in the
                    // database.
                    tapToRefreshVisible();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tapToRefreshVisible();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("request", "get_prakaran");
                return map;
            }
        };

        // Waits up to 40000 ms with 0 retries, so a slow server gives one long attempt rather than
        // several short ones.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each call reads the server again rather than a stored response.
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Compares the installed versionName with the whole response body and, on any difference,
     * shows a dialog that cannot be dismissed. Both of its buttons end the process, so the app can
     * only continue when the strings match exactly or the request fails. Network errors are
     * ignored, so an offline start is never blocked.
     */
    private void forceUpdate() {
        String Url = Helperclass.Version_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Force To Update", "Version Response :: " + response.toString());
                PackageInfo pInfo = null;
                try {
                    pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // The comparison is exact: a body of "2.1" against versionName "2.1" passes,
                    // while "2.1" with a trailing newline or "2.10" shows the dialog.
                    if (!version.equals(response.toString())) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        alertDialogBuilder.setMessage("You are using old version, Do you want update your App?");
                        alertDialogBuilder.setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        // Exits right after starting the store page, so the user
                                        // returns to a new process, not this screen.
                                        System.exit(0);
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                                System.exit(0);
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Neither Back nor a touch outside closes the dialog, so one of its two
                        // buttons must be used.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A new queue on the application context is created and stored in the field, replacing the
        // queue built in onCreate; requests already added to that one still run there.
        mVolleyQueue = Volley.newRequestQueue(getApplicationContext());
        mVolleyQueue.add(stringRequest);

    }


    /**
     * Downloads the image catalogue and stores one row per image URL under a numeric category id.
     * It sets the flags that let DownloadService start, which then happens on a later launch or
     * connectivity change.
     */
    private void getAllImage() {

        String Url = Helperclass.ROOT_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);   // Getting JSON Object
                    // Here success is signalled by a boolean "error" being false, unlike the
                    // "status" string used for chapters.
                    Boolean status = jsonObject.getBoolean("error");

                    if (!status) {

                        JSONObject jsonDataObject = jsonObject.getJSONObject("data");

                        // The category names come from the keys of the "data" object, so their
                        // order follows the JSON object, not the response text.
                        JSONArray jsonArray = jsonDataObject.names();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            int cateId = 0;
                            String category = jsonArray.getString(i);
                            JSONArray jsonCategoryArray = jsonDataObject.getJSONArray(category);

                            // The five known names get the same ids 0 to 4 used when the bundled
                            // assets were registered.
                            if (category.equals("hkm")) {
                                cateId = 0;

                            } else if (category.equals("maharaj")) {
                                cateId = 1;


                            } else if (category.equals("painting")) {
                                cateId = 2;


                            } else if (category.equals("rajadhiraj")) {
                                cateId = 3;


                            } else if (category.equals("thal")) {
                                cateId = 4;

                            } else {
                                // An unknown name gets its position among the keys, for example 6
                                // for the seventh key, so its id depends on key order.
                                cateId = i;
                            }

                            for (int j = 0; j < jsonCategoryArray.length(); j++) {
                                String imageUrl = jsonCategoryArray.getJSONObject(j).getString("url");

                                // The id is stored as a String, so 3 becomes "3", matching the
                                // string ids used for the asset rows.
                                databaseHandler.addImage("" + cateId, category, imageUrl);

                            }

                        }

                    }
                    // Both flags are set even when "error" is true and nothing was stored; only a
                    // JSON parse failure skips them.
                    appPreference.setDataAddedInSqlite(true);
                    appPreference.setStartService(true);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("request", "get_images");
                return map;
            }
        };

        // Same single-attempt, 40000 ms policy as the chapter request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }


    /**
     * Opens the player from the downloads or bookmarks list and registers the two receivers. The
     * static iscallOnresume flag makes the player part run once while it stays true, not on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!Helperclass.iscallOnresume) {
            Helperclass.iscallOnresume = true;
            // Marks that the shared lists have been refreshed; its readers are in other classes.
            Helperclass.isupdate = true;
            if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                Helperclass.downloadList = databaseHandler.getAllDownloads();

                // With no downloads left the saved source is cleared and the seek position reset
                // to 0, so the next load plays from the chapter list at its start.
                if (Helperclass.downloadList.size() == 0) {
                    appPreference.setLastPlayedSongFrom("");
                    appPreference.setCurrentSeekPosition(0);
                }

            } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                Helperclass.bookmarkList = databaseHandler.getAllBookmarks();

                for (int i = 0; i < Helperclass.bookmarkList.size(); i++) {

                }
                // With no bookmarks left the source is cleared, but here the seek position is
                // kept.
                if (Helperclass.bookmarkList.size() == 0) {
                    appPreference.setLastPlayedSongFrom("");
                }
            }
            // The source is read again because the branches above may have just cleared it; an
            // emptied list then opens no player here.
            if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromDownload)) {
                drawerlayoutVisible();
                // The list was loaded just above, so diaplayView can use the saved index in it,
                // provided that index is still within the list.
                diaplayView(appPreference.getplayedLastSong());
            } else if (appPreference.getLastPlayedSongFrom().equals(Helperclass.isFromBookMark)) {
                drawerlayoutVisible();
                diaplayView(appPreference.getplayedLastSong());
            }
        }
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs once right after
        // registration with the current network state.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here and removed in onPause, so download results that arrive while the
        // activity is paused are not handled.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each unregister must match the register in onResume; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(downloadReceiver);
    }


    @Override
    public void onClick(View v) {
        // Both the tap-to-refresh panel and the no-internet panel retry through getData, which
        // picks the fetch, the cache or the panel again.
        switch (v.getId()) {
            case R.id.app_relativeTaptoRefresh:
                getData();
                break;
            case R.id.app_relativeNoInternet:
                getData();
                break;
        }
    }

    /**
     * Each of these three helpers shows one of the content frame, the spinner or the
     * tap-to-refresh panel and hides the others.
     */
    private void drawerlayoutVisible() {
        Constant.content_frame.setVisibility(View.VISIBLE);
        relativeNoData.setVisibility(View.GONE);
        app_relativeNoData.setVisibility(View.GONE);
        app_progressBarMain.setVisibility(View.GONE);
        app_relativeTaptoRefresh.setVisibility(View.GONE);
    }

    private void tapToRefreshVisible() {
        Constant.content_frame.setVisibility(View.GONE);
        relativeNoData.setVisibility(View.GONE);
        app_relativeNoData.setVisibility(View.GONE);
        app_progressBarMain.setVisibility(View.GONE);
        app_relativeTaptoRefresh.setVisibility(View.VISIBLE);
    }

    private void progressBarVisible() {
        Constant.content_frame.setVisibility(View.GONE);
        relativeNoData.setVisibility(View.GONE);
        app_relativeNoData.setVisibility(View.GONE);
        app_progressBarMain.setVisibility(View.VISIBLE);
        app_relativeTaptoRefresh.setVisibility(View.GONE);
    }

    /**
     * Requests the storage permissions that are missing and returns true only when none need
     * requesting. With flag 1 both names are added even if already granted, so the request is
     * always made and false returned. The answer arrives later in onRequestPermissionsResult under
     * code 145.
     */
    public boolean checkAndRequestPermissions(int flag) {


        int permissionStorageR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionStorageW = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionStorageR != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionStorageW != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (flag == 1) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The array size is taken from the list, so with both permissions missing and flag 1
            // it holds four entries, each name twice.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both permissions default to granted and are then overwritten by the reported
            // results, so a permission missing from this answer counts as granted.
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array means the request was interrupted, and nothing is done.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("TAG", "All services permission granted");
                        //else any one or both the permissions are not granted
                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        //// shouldShowRequestPermissionRationale will return true
                        //show the dialog saying its necessary and try again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String pString = "";
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                pString += " Storage, ";
                            }


                            // Removing the last two characters trims the trailing ", ", so "
                            // Storage, " becomes " Storage" and the message reads " Storage
                            // Permission required for this app..".
                            if (pString.length() > 0)
                                pString = pString.substring(0, pString.length() - 2);

                            showDialogOK(pString + " Permission required for this app..",
                                    (dialog, which) -> {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Allow asks again with flag 0, so only the
                                                // permissions still missing are requested.
                                                checkAndRequestPermissions(0);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            ArrayList<String> arrayList = new ArrayList<String>();
                            // The settings dialog appears only when both permissions are denied;
                            // one denied alone leaves the list empty and shows nothing.
                            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                arrayList.add("storage");
                            }
                            if (arrayList.size() != 0) {
                                String permission = "";
                                // Joins names as "a", "a and b" or "a, b and c"; with the one
                                // possible entry here the text is just "storage".
                                if (arrayList.size() == 1) {
                                    permission = arrayList.get(0);
                                } else {
                                    permission = arrayList.get(0);
                                    for (int i = 1; i < arrayList.size(); i++) {
                                        if (i == arrayList.size() - 1) {
                                            permission = permission + " and " + arrayList.get(i);
                                        } else {
                                            permission = permission + ", " + arrayList.get(i);
                                        }
                                    }
                                }

                                showPermission("Allow Purushottam Prakash to access " + permission + " permission for use some features.\nTap Setting-> Permissions and turn all permissions on.");
                            }
                        }

                    }
                }
            }
        }

    }


    /**
     * The same listener serves both buttons, so it must branch on the button id it is given.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Cannot be cancelled by Back, so the user must choose Setting, which opens this app's details
     * screen through App, or Cancle.
     */
    private void showPermission(String permission) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Permission");
        alertDialogBuilder
                .setMessage(permission)
                .setCancelable(false)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        App.getApplication().startInstalledAppDetailsActivity(MainActivity.this);
                    }
                })
                .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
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

    /**
     * Shows a long Snackbar on the drawer, with the text size taken in pixels from the _12sdp
     * dimension.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar.make(drawer, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));

        snackbar.show();
    }

    // when internet is changed from offline to online this broadcast will work
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String status = NetworkUtil.getConnectivityStatusString(context);
            if (status.equals(NetworkUtil.TYPE_WIFI) || status.equals(NetworkUtil.TYPE_MOBILE)) {
                // Restarts DownloadService on reconnect once getAllImage has set the start flag.
                if (appPreference.getStartService()) {
                    Log.e("TAG:", "onReceive: startservice");
                    startService(new Intent(context, DownloadService.class));
                }

                // A launch with the "Noti" action never reloads data here; any other launch, or
                // one with no action, reloads only while the chapter list is empty.
                if (action != null) {
                    if (!action.equals("Noti")) {
                        isFromBroadcast = true;
                        if (Helperclass.navDrawerItems.size() == 0) {
                            getData();
                        }
                    }
                } else {
                    isFromBroadcast = true;
                    if (Helperclass.navDrawerItems.size() == 0) {
                        getData();
                    }
                }


            }
        }
    }
}
