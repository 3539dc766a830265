/*
 * Shows either the favorites list or the downloads list in one ListView, chosen first by the "key"
 * intent extra and then by a spinner. onCreate loads both lists from the database into static
 * Helperclass fields and drops download entries whose file from Helperclass.fileMp3 does not
 * exist. It then orders the spinner so its first entry matches the starting list. initBookmark and
 * initDownloads copy the shared lists into fresh adapters and reset key, which the row click
 * listener reads to record the playback source before closing the activity.
 */
package com.mellania.purusottamprakashmp3.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.adapter.BookmarkListAdapter;
import com.mellania.purusottamprakashmp3.adapter.DownloadListAdapter;
import com.mellania.purusottamprakashmp3.fragment.AudioPlayerFragment;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.GlobleLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookmarkDownloadActivity extends Activity {
    String TAG = "BookmarkDownloadActivity";
    ImageButton back;
    DatabaseHandler dbHandler;
    List<String> categories;//for spinner view
    ListView list;
    RelativeLayout relativeNoData;
    TextView textNodata;
    File file;
    int selectedIndex=0;
    AppPreference appPreference;
/**
 * Holds "bookmarks" or "downloads": taken from the intent, then overwritten by initBookmark or
 * initDownloads so it always names the list on screen.
 */
String key;
    DownloadListAdapter downloadadapter;
    BookmarkListAdapter bookmarkadapter;
    private ArrayList<BookMarkGetset> bookmarks =new ArrayList<>() ;
    private ArrayList<DownloadGetSet> downloads =new ArrayList<>() ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark);
        appPreference=new AppPreference(BookmarkDownloadActivity.this);
        Spinner spinner=findViewById(R.id.spinner);
        dbHandler = new DatabaseHandler(BookmarkDownloadActivity.this);
        Intent intent=getIntent();
        // Both lists live in static Helperclass fields, so the pruning below changes the shared
        // list itself; the init methods read these fields rather than local copies.
        Helperclass.bookmarkList=this.dbHandler.getAllBookmarks();
        Helperclass.downloadList=this.dbHandler.getAllDownloads();

        relativeNoData=(RelativeLayout)findViewById(R.id.relativeNoData);
        textNodata=(TextView)findViewById(R.id.textNodata);
        back=(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkDownloadActivity.this.onBackPressed();
            }
        });
        // Removes downloads whose file is gone; i-- after remove makes the loop recheck slot i,
        // which now holds the next entry. Example: with 3 entries and entry 0 missing, size drops
        // to 2, i goes to -1 and then 0, so the old entry 1 is checked next.
        if (!Helperclass.downloadList.isEmpty()) {
            for (int i = 0; i < Helperclass.downloadList.size(); i++) {
                this.file = Helperclass.fileMp3("" +  Helperclass.downloadList.get(i).getPrakaranId());
                if (this.file.exists()) {
                   GlobleLog.e(TAG, "onCreate: " + file.getPath());
                } else {
                   Helperclass.downloadList.remove(i);
                   i--;
                }
            }

        }
         // The caller must pass a "key" extra of "bookmarks" or "downloads"; list and categories
         // are assigned only inside these two branches.
         key=intent.getExtras().getString("key");
        if(key.equals("bookmarks")) {
             list = (ListView)findViewById(R.id.list_view);
            list.setFastScrollEnabled(true);
            categories = new ArrayList<>();
            // Spinner entry 0 is the list shown at start, so the category order differs between
            // the two branches.
            categories.add("Favorites");
            categories.add("Downloads");
            initBookmark();
        }else if(key.equals("downloads")) {
             list = (ListView)findViewById(R.id.list_view);
            list.setFastScrollEnabled(true);
            categories = new ArrayList<>();
            categories.add("Downloads");
            categories.add("Favorites");
            initDownloads();

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spiner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
// Position mapping follows the category order built above: for "bookmarks" position 0 is
// Favorites, otherwise position 1 is. Android also calls onItemSelected for the initial selection,
// which reloads the starting list once more.
if(key.equals("bookmarks")) {
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(position==0){
                initBookmark();
            }else {
                initDownloads();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    }else {
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(position==1){
                initBookmark();
            }else {
                initDownloads();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
}

list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // key here is the value last set by an init method, so the saved source matches the list
        // the user tapped; position is an index into that list, and the seek position resets to 0
        // so playback starts from the beginning.
        if(key.equals("bookmarks")) {
            appPreference.setplayedLastSong(position);
            appPreference.setCurrentSeekPosition(0);
            Helperclass.iscallOnresume = false;
            AudioPlayerFragment.prakaran_position = position;
            appPreference.setLastPlayedSongFrom(Helperclass.isFromBookMark);
        }else {
            appPreference.setplayedLastSong(position);
            appPreference.setCurrentSeekPosition(0);
            Helperclass.iscallOnresume = false;
            AudioPlayerFragment.prakaran_position = position;
            appPreference.setLastPlayedSongFrom(Helperclass.isFromDownload);
        }
        // The choice reaches the player only through AppPreference and the static fields set
        // above; finishing returns to the previous screen.
        finish();
    }
});

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Rebuilds the bookmarks copy from Helperclass.bookmarkList and a new adapter, or shows the
     * no-bookmark message when the list is empty. Clearing first stops repeated spinner picks from
     * duplicating rows.
     */
    private void initBookmark(){
        bookmarks.clear();
        key="bookmarks";
        for(int i=0;i<Helperclass.bookmarkList.size();i++){
            bookmarks.add(new BookMarkGetset(Helperclass.bookmarkList.get(i).getPrakaranId(),Helperclass.bookmarkList.get(i).getPrakaranName(),Helperclass.bookmarkList.get(i).getPrakaranSongUrl(),
                    Helperclass.bookmarkList.get(i).getPrakaran_duration()));
        }
        if(!Helperclass.bookmarkList.isEmpty() && Helperclass.bookmarkList.size()!=0)
        {
            list.setVisibility(View.VISIBLE);
            relativeNoData.setVisibility(View.GONE);
            bookmarkadapter = new BookmarkListAdapter(BookmarkDownloadActivity.this, bookmarks);
            list.setAdapter(bookmarkadapter);

        }else{
            list.setVisibility(View.GONE);
            relativeNoData.setVisibility(View.VISIBLE);
            textNodata.setText(getResources().getString(R.string.no_bookmark));
        }

    }

    /**
     * Same flow as initBookmark for downloads; the list it reads has already been pruned of
     * missing files in onCreate.
     */
    private void initDownloads(){
        key="downloads";
        downloads.clear();
        for(int i=0;i<Helperclass.downloadList.size();i++){
            downloads.add(new DownloadGetSet(Helperclass.downloadList.get(i).getPrakaranId(),Helperclass.downloadList.get(i).getPrakaranName(),Helperclass.downloadList.get(i).getPrakaranSongUrl(),
                    Helperclass.downloadList.get(i).getPrakaran_duration()));
        }
        if(!Helperclass.downloadList.isEmpty() && Helperclass.downloadList.size()!=0)
        {
            list.setVisibility(View.VISIBLE);
            relativeNoData.setVisibility(View.GONE);
            downloadadapter = new DownloadListAdapter(BookmarkDownloadActivity.this, downloads);
            list.setAdapter(downloadadapter);
        }else{
            list.setVisibility(View.GONE);
            relativeNoData.setVisibility(View.VISIBLE);
            textNodata.setText(getResources().getString(R.string.no_download));
        }

    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

    }
}
