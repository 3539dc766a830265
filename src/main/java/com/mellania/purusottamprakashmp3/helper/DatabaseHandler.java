/*
 * Keeps the app's local SQLite data in five tables: the main item list with each item's text and
 * URL, bookmarks, downloads, category images and downloaded images. It offers insert, list,
 * delete, check and count methods over them. Each method gets its own database handle from
 * SQLiteOpenHelper through getReadableDatabase or getWritableDatabase. The list readers copy every
 * row of a table into model objects, while the check and count methods use only how many rows a
 * query returns. The version number decides when onUpgrade runs, and that rebuilds three of the
 * tables and leaves the other two as they are.
 */
package com.mellania.purusottamprakashmp3.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mellania.purusottamprakashmp3.model.BookMarkGetset;
import com.mellania.purusottamprakashmp3.model.Category;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Tag used by the Log.e calls in the bookmark and category readers.
     */
    String TAG = "Database Handler";

    /**
     * When an installed database has a lower version than this, SQLiteOpenHelper calls onUpgrade
     * on first open with the old and new numbers.
     */
    public static final int DATABASE_VERSION = 3;
    /**
     * File name of the database inside the app's private database directory; every table below
     * lives in this one file.
     */
    public static final String DATABASE_NAME = "ebizz.db";

    /**
     * The download table and the bookmark table share the same column names and layout, so their
     * methods mirror each other.
     */
    public static final String TABLE_DOWNLOAD = "download";
    public static final String KEY_DOWNLOAD_ID = "id";
    /**
     * Column that deleteDownload and checkDownloaded match on. It is declared TEXT, yet
     * getAllDownloads reads it back with getLong.
     */
    public static final String KEY_DOWNLOAD_SONG_ID = "prakaran_id";
    public static final String KEY_DOWNLOAD_SONG_NAME = "prakaran_name";
    public static final String KEY_DOWNLOAD_SONG_URL = "prakaran_url";
    public static final String KEY_DOWNLOAD_IMAGE_URL = "prakaran_image_url";
    public static final String KEY_DOWNLOAD_TIME_DURATION = "prakaran_duration";


    public static final String TABLE_BOOKMARK = "bookmark";
    public static final String KEY_BOOKMARK_ID = "id";
    public static final String KEY_BOOKMARK_SONG_ID = "prakaran_id";
    public static final String KEY_BOOKMARK_SONG_NAME = "prakaran_name";
    public static final String KEY_BOOKMARK_SONG_URL = "prakaran_url";
    public static final String KEY_BOOKMARK_IMAGE_URL = "prakaran_image_url";
    public static final String KEY_BOOKMARK_TIME_DURATION = "prakaran_duration";


    /**
     * One row per image, so several rows can share a category_id; getImageCount and
     * getSingleCategoryImage rely on that.
     */
    public static final String TABLE_CATEGORY_IMAGE = "category_image";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_CATEGORY_IMAGE_URL = "category_image_url";

    /**
     * Same columns as category_image plus the image name and the is_from_assets flag, which is
     * kept as TEXT.
     */
    public static final String TABLE_DOWNLOADED_IMAGE = "downloaded_image";
    public static final String KEY_DOWNLOADED_IMAGE_NAME = "downloaded_image_name";
    public static final String KEY_IS_FROM_ASSETS = "is_from_assets";


    /**
     * Here prakaran_id is the INTEGER PRIMARY KEY, so each id can appear only once in this table.
     */
    public static final String TABLE_ALL_DATA_MAIN = "main_all_data";
    /**
     * Used as the primary key of the two image tables only; the main table is keyed by
     * prakaran_id.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_PRAKARAN_ID = "prakaran_id";
    public static final String KEY_PRAKARAN_NAME = "prakaran_name";
    public static final String KEY_PRAKARAN_DURATION = "prakaran_duration";
    public static final String KEY_PRAKARAN_TEXT = "prakaran_text";
    public static final String KEY_PRAKARAN_URL = "prakaran_url";


    /**
     * Passing null as the cursor factory makes queries return the default cursor type.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * SQLiteOpenHelper runs this when the database file is first created, and onUpgrade calls it
     * again. IF NOT EXISTS lets that second call skip the tables that survived the upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_MAIN_ALL_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ALL_DATA_MAIN + " ("
                + KEY_PRAKARAN_ID + " INTEGER PRIMARY KEY, "
                + KEY_PRAKARAN_NAME + " TEXT, "
                + KEY_PRAKARAN_DURATION + " TEXT, "
                + KEY_PRAKARAN_TEXT + " TEXT, "
                + KEY_PRAKARAN_URL + " TEXT)";


        // An INTEGER PRIMARY KEY column stands for the rowid, so SQLite fills id itself when
        // addImage leaves it out.
        final String CREATE_CATEGORY_IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY_IMAGE + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CATEGORY_ID + " INTEGER, "
                + KEY_CATEGORY_NAME + " TEXT, "
                + KEY_CATEGORY_IMAGE_URL + " TEXT)";

        final String CREATE_DOWNLOADED_IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOADED_IMAGE + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CATEGORY_ID + " INTEGER, "
                + KEY_CATEGORY_NAME + " TEXT, "
                + KEY_CATEGORY_IMAGE_URL + " TEXT, "
                + KEY_DOWNLOADED_IMAGE_NAME + " TEXT, "
                + KEY_IS_FROM_ASSETS + " TEXT)";


        // As with the image tables, id is filled by SQLite because addBookmark and addDownload
        // never put it.
        final String CREATE_BOOKMAK_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK + " ("
                + KEY_BOOKMARK_ID + " INTEGER PRIMARY KEY, "
                + KEY_BOOKMARK_SONG_ID + " TEXT, "
                + KEY_BOOKMARK_SONG_NAME + " TEXT, "
                + KEY_BOOKMARK_SONG_URL + " TEXT, "
                + KEY_BOOKMARK_IMAGE_URL + " TEXT, "
                + KEY_BOOKMARK_TIME_DURATION + " TEXT)";

        final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD + " ("
                + KEY_DOWNLOAD_ID + " INTEGER PRIMARY KEY, "
                + KEY_DOWNLOAD_SONG_ID + " TEXT, "
                + KEY_DOWNLOAD_SONG_NAME + " TEXT, "
                + KEY_DOWNLOAD_SONG_URL + " TEXT, "
                + KEY_DOWNLOAD_IMAGE_URL + " TEXT, "
                + KEY_DOWNLOAD_TIME_DURATION + " TEXT)";

        db.execSQL(CREATE_MAIN_ALL_DATA_TABLE);
        db.execSQL(CREATE_BOOKMAK_TABLE);
        db.execSQL(CREATE_DOWNLOAD_TABLE);
        db.execSQL(CREATE_CATEGORY_IMAGE_TABLE);
        db.execSQL(CREATE_DOWNLOADED_IMAGE_TABLE);

    }

    /**
     * Only bookmark, download and category_image are dropped, so any upgrade loses all their rows.
     * main_all_data and downloaded_image keep their rows and their old schema, because onCreate's
     * IF NOT EXISTS skips them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY_IMAGE);
        // Create tables again
        onCreate(db);
    }

    /**
     * Empties the main table by dropping and recreating it on the handle the caller passes in. The
     * column order differs from onCreate, but every reader looks columns up by name, so the order
     * does not matter.
     */
    public void dropMainTable(SQLiteDatabase db) {
        final String CREATE_MAIN_ALL_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ALL_DATA_MAIN + " ("
                + KEY_PRAKARAN_ID + " INTEGER PRIMARY KEY, "
                + KEY_PRAKARAN_NAME + " TEXT, "
                + KEY_PRAKARAN_TEXT + " TEXT, "
                + KEY_PRAKARAN_URL + " TEXT, "
                + KEY_PRAKARAN_DURATION + " TEXT)";

        // The drop has to come first: otherwise the IF NOT EXISTS create below would keep the old
        // table and its rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_DATA_MAIN);

        db.execSQL(CREATE_MAIN_ALL_DATA_TABLE);
    }


    /*******************Download Templete Table Function**************************/

    public long addDownload(String id, String songName, String songUrl, String prakaran_duration) {
        // Returns the new row id, or -1 when insert fails. Nothing checks for an existing row, so
        // adding the same id twice stores two rows; checkDownloaded still reports true and
        // deleteDownload removes both.
        long index = 0;
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_DOWNLOAD_SONG_ID, id);
        cv.put(KEY_DOWNLOAD_SONG_NAME, songName);
        cv.put(KEY_DOWNLOAD_SONG_URL, songUrl);
        cv.put(KEY_DOWNLOAD_TIME_DURATION, prakaran_duration);

        // Inserting Row
        index = db.insert(TABLE_DOWNLOAD, null, cv);
        return index;
    }

    /**
     * Returns one DownloadGetSet per row in table order. An empty table gives an empty list. On an
     * exception the stack trace is printed and the rows gathered so far are returned.
     */
    public List<DownloadGetSet> getAllDownloads() {
        List<DownloadGetSet> downloadGetSets = new ArrayList<DownloadGetSet>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD;
            Cursor c = db.rawQuery(selectQuery, null);


            // moveToFirst is false on zero rows, so the do-while body never runs against an empty
            // cursor.
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    // The TEXT id is read as a long, and SQLite converts numeric text, so a stored
                    // "42" comes back as 42.
                    downloadGetSets.add(new DownloadGetSet(c.getLong(c.getColumnIndex(KEY_DOWNLOAD_SONG_ID)),
                            c.getString(c.getColumnIndex(KEY_DOWNLOAD_SONG_NAME)),
                            c.getString(c.getColumnIndex(KEY_DOWNLOAD_SONG_URL)),
                            c.getString(c.getColumnIndex(KEY_DOWNLOAD_TIME_DURATION))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadGetSets;
    }

    /**
     * Deletes every row whose prakaran_id equals song_id as text; when no row matches, nothing
     * changes.
     */
    public void deleteDownload(String song_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        //Delete Specified Row
        db.delete(TABLE_DOWNLOAD, KEY_DOWNLOAD_SONG_ID + " = ?", new String[]{song_id});
        db.close(); //CLose Connection
    }


    /**
     * True when at least one download row has this id. The value is bound as text against a TEXT
     * column, so "7" matches "7" but not "07".
     */
    public boolean checkDownloaded(String prakaranId) {
        boolean download = false;
        // A null id never matches a row
        if (prakaranId == null) {
            return false;
        }
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "Select * from " + TABLE_DOWNLOAD + " where " + KEY_DOWNLOAD_SONG_ID + " = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{prakaranId});
        // Only the row count decides the result; the columns of the matching rows are never read.
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            download = false;
        } else {
            cursor.close();
            db.close(); //CLose Connection
            download = true;
        }
        return download;
    }


    /**
     * Same as addDownload but for the bookmark table; it returns the new row id, or -1 if the
     * insert fails.
     */
    public long addBookmark(String id, String songName, String songUrl, String prakaran_duration) {
//Open connection to write data
        long index = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_BOOKMARK_SONG_ID, id);
        cv.put(KEY_BOOKMARK_SONG_NAME, songName);
        cv.put(KEY_BOOKMARK_SONG_URL, songUrl);
        cv.put(KEY_BOOKMARK_TIME_DURATION, prakaran_duration);

        // Inserting Row
        index = db.insert(TABLE_BOOKMARK, null, cv);
        return index;
    }

    /**
     * Builds the bookmark list the same way getAllDownloads builds its list; errors are logged
     * under TAG rather than printed.
     */
    public List<BookMarkGetset> getAllBookmarks() {
        List<BookMarkGetset> bookmartksList = new ArrayList<BookMarkGetset>();

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARK;
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    bookmartksList.add(new BookMarkGetset(c.getLong(c.getColumnIndex(KEY_BOOKMARK_SONG_ID)),
                            c.getString(c.getColumnIndex(KEY_BOOKMARK_SONG_NAME)),
                            c.getString(c.getColumnIndex(KEY_BOOKMARK_SONG_URL)),
                            c.getString(c.getColumnIndex(KEY_BOOKMARK_TIME_DURATION))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return bookmartksList;
    }

    public void deleteBookmark(String song_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        //Delete Specified Row
        db.delete(TABLE_BOOKMARK, KEY_BOOKMARK_SONG_ID + " = ?", new String[]{song_id});
        db.close(); //CLose Connection
    }

    /**
     * Same test as checkDownloaded on the bookmark table: true if any bookmark row carries this id
     * as text.
     */
    public boolean checkBookmark(String prakaranId) {
        boolean download = false;
        // A null id never matches a row
        if (prakaranId == null) {
            return false;
        }
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "Select * from " + TABLE_BOOKMARK + " where " + KEY_BOOKMARK_SONG_ID + " = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{prakaranId});
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            download = false;
        } else {
            cursor.close();
            db.close(); //CLose Connection
            download = true;
        }
        return download;
    }

    /**
     * The string id goes into an INTEGER column, and SQLite's column affinity turns numeric text
     * such as "12" into the integer 12. That is why getInt and the "= id" queries find it later.
     */
    public long addImage(String id, String categoryName, String categoryImageUrl) {
        long index = 0;
//Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_CATEGORY_ID, id);
        cv.put(KEY_CATEGORY_NAME, categoryName);
        cv.put(KEY_CATEGORY_IMAGE_URL, categoryImageUrl);


        // Inserting Row
        index = db.insert(TABLE_CATEGORY_IMAGE, null, cv);
        return index;
    }

    /**
     * Same as addImage on the downloaded-image table, plus the image name and the isAssets string,
     * both stored verbatim as TEXT.
     */
    public long addDownloadedImage(String id, String categoryName, String categoryImageUrlPath, String imagename, String isAssets) {
        long index = 0;
//Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_CATEGORY_ID, id);
        cv.put(KEY_CATEGORY_NAME, categoryName);
        cv.put(KEY_CATEGORY_IMAGE_URL, categoryImageUrlPath);
        cv.put(KEY_DOWNLOADED_IMAGE_NAME, imagename);
        cv.put(KEY_IS_FROM_ASSETS, isAssets);


        // Inserting Row
        index = db.insert(TABLE_DOWNLOADED_IMAGE, null, cv);
        return index;
    }

    /**
     * Gives one string per image row, so repeated categories appear repeatedly: rows with category
     * ids 5, 5 and 8 give ["5", "5", "8"].
     */
    public List<String> getAllCategoryId() {
        List<String> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY_IMAGE;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    // Concatenating with "" turns the int into its decimal string.
                    category.add("" + c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return category;
    }

    /**
     * Same as getAllCategoryId but over downloaded images. Exceptions here are dropped without a
     * log, so the list may hold only the rows read before the failure.
     */
    public List<String> getDownloadedImageCategoryId() {
        List<String> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOADED_IMAGE;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    category.add("" + c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }
        return category;
    }


    /**
     * Uses the three-argument Category constructor (id, name, image URL).
     */
    public List<Category> getAllCategoryImage() {
        List<Category> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY_IMAGE;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    category.add(new Category(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_IMAGE_URL))));

                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return category;
    }

    /**
     * Uses the five-argument Category constructor, which adds the stored image name and the
     * is_from_assets text.
     */
    public List<Category> getAllDownloadImage() {
        List<Category> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOADED_IMAGE;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    // Values are passed in column-lookup order: id, name, URL path, image name,
                    // assets flag.
                    category.add(new Category(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_IMAGE_URL)),
                            c.getString(c.getColumnIndex(KEY_DOWNLOADED_IMAGE_NAME)),
                            c.getString(c.getColumnIndex(KEY_IS_FROM_ASSETS))));

                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return category;
    }

    /**
     * Returns every image row of one category. The int id is written straight into the SQL as a
     * number, so no quoting or binding is involved.
     */
    public List<Category> getSingleCategoryImage(int id) {
        List<Category> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "Select * from " + TABLE_CATEGORY_IMAGE + " where " + KEY_CATEGORY_ID + " = " + id;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    category.add(new Category(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_IMAGE_URL))));

                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return category;
    }

    /**
     * Same lookup as getSingleCategoryImage on the downloaded-image table, with the five-argument
     * Category.
     */
    public List<Category> getSingleDownloadedImage(int id) {
        List<Category> category = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String selectQuery = "Select * from " + TABLE_DOWNLOADED_IMAGE + " where " + KEY_CATEGORY_ID + " = " + id;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    category.add(new Category(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)),
                            c.getString(c.getColumnIndex(KEY_CATEGORY_IMAGE_URL)),
                            c.getString(c.getColumnIndex(KEY_DOWNLOADED_IMAGE_NAME)),
                            c.getString(c.getColumnIndex(KEY_IS_FROM_ASSETS))));

                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "getAllBookmarks: Error " + e.toString());
        }
        return category;
    }

    /**
     * True if any downloaded image exists for this category. The bound text meets an INTEGER
     * column, so SQLite applies numeric affinity and "4" matches a stored 4.
     */
    public boolean checkServerDownloaded(String cateid) {
        boolean download = false;
        // A null id never matches a row
        if (cateid == null) {
            return false;
        }
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "Select * from " + TABLE_DOWNLOADED_IMAGE + " where " + KEY_CATEGORY_ID + " = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{cateid});
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            download = false;
        } else {
            cursor.close();
            db.close(); //CLose Connection
            download = true;
        }
        return download;
    }

    /**
     * Counts the downloaded-image rows of one category from the size of a SELECT * result. Both
     * branches give the same value, for example 3 for three matching rows and 0 for none.
     */
    public int getDownloadedImageCount(int cateid) {
        int imagecount = 0;
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "SELECT * from " + TABLE_DOWNLOADED_IMAGE + " where " + KEY_CATEGORY_ID + " = " + cateid;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            imagecount = cursor.getCount();
        } else {
            cursor.close();
            db.close();
            imagecount = cursor.getCount();
        }
        return imagecount;
    }

    /**
     * Same counting as getDownloadedImageCount, over the category_image table.
     */
    public int getImageCount(int cateid) {
        int imagecount = 0;
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "SELECT * from " + TABLE_CATEGORY_IMAGE + " where " + KEY_CATEGORY_ID + " = " + cateid;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            imagecount = cursor.getCount();
        } else {
            cursor.close();
            db.close(); //CLose Connection
            imagecount = cursor.getCount();
        }
        return imagecount;
    }

    //*****************************// MAin Table Insert all data  //***************************************
    public long insertAllData(Long prakaran_Id, String prakaran_Name, String prakaran_Duration, String prakaran_Text, String prakaran_Url) {
        // The caller supplies the primary key, so inserting an id that already exists makes insert
        // return -1 and keeps the old row. Reloading the same ids therefore needs the table
        // emptied first, for example with dropMainTable.
        long index = 0;
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        // A null Long stores NULL into the INTEGER PRIMARY KEY, and SQLite then assigns the next
        // rowid instead.
        cv.put(KEY_PRAKARAN_ID, prakaran_Id);
        cv.put(KEY_PRAKARAN_NAME, prakaran_Name);
        cv.put(KEY_PRAKARAN_DURATION, prakaran_Duration);
        cv.put(KEY_PRAKARAN_TEXT, prakaran_Text);
        cv.put(KEY_PRAKARAN_URL, prakaran_Url);

        // Inserting Row
        index = db.insert(TABLE_ALL_DATA_MAIN, null, cv);
        return index;
    }

    //Get all the songs
    public List<MenuSongListItem> getAllSongs() {
        // Returns one MenuSongListItem per row of the main table. The constructor takes the URL
        // before the duration and the text last, which is not the parameter order of
        // insertAllData.
        List<MenuSongListItem> sourceList = new ArrayList<MenuSongListItem>();
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_ALL_DATA_MAIN;
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst() && c.getCount() > 0) {
                do {
                    sourceList.add(new MenuSongListItem(c.getLong(c.getColumnIndex(KEY_PRAKARAN_ID)),
                            c.getString(c.getColumnIndex(KEY_PRAKARAN_NAME)),
                            c.getString(c.getColumnIndex(KEY_PRAKARAN_URL)),
                            c.getString(c.getColumnIndex(KEY_PRAKARAN_DURATION)),
                            c.getString(c.getColumnIndex(KEY_PRAKARAN_TEXT))));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceList;
    }

    /**
     * Counts the rows of the main table by running SELECT * and reading the cursor size; an empty
     * table gives 0.
     */
    public int getSongCount() {
        int imagecount = 0;
        //Open connection to read data
        SQLiteDatabase db = this.getReadableDatabase();

        String Query = "SELECT * from " + TABLE_ALL_DATA_MAIN;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close(); //CLose Connection
            imagecount = cursor.getCount();
        } else {
            cursor.close();
            db.close(); //CLose Connection
            imagecount = cursor.getCount();
        }
        return imagecount;
    }

}
