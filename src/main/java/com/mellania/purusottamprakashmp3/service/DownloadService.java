/*
 * Finds category images that the database lists but has not recorded as downloaded, fetches them
 * one at a time into a folder per category under external storage, and records each saved file
 * back in the database. onStartCommand builds the pending list per distinct category id, first
 * comparing counts and then matching expected file names against downloaded records;
 * dowanloadImage then chains AsyncTasks over that list. The start pass and the task chain share
 * the service's fields. Binding is not supported, since onBind returns null.
 */
package com.mellania.purusottamprakashmp3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;

import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.Category;
import com.mellania.purusottamprakashmp3.model.GlobleLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    Context context;
    List<Category> list = new ArrayList<>();
    List<Category> listDownloadedImage = new ArrayList<>();
    List<Category> listdownload = new ArrayList<>();
    DatabaseHandler databaseHandler;
    String result = "";
    /**
     * arraysingleCategoryId is filled per service instance and is not cleared anywhere here, so
     * ids from earlier starts stay in it; the contains check keeps it free of repeats.
     */
    List<String> arraysingleCategoryId = new ArrayList<>(), arrayAllCategoryId;
    String folderName;
    int downloadedImagecount, normalImagecount, currentDownload = 0;
    boolean isSuccessDownload = false, isDownloading = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // A start while a download chain runs leaves that chain to finish its list alone.
        if (isDownloading) {
            return START_NOT_STICKY;
        }
        databaseHandler = new DatabaseHandler(this);
        // The service outlives a start, so the images of an earlier start are not fetched again.
        listdownload.clear();

        // Ids come back as strings and are parsed with Integer.parseInt below, so a non-numeric id
        // throws NumberFormatException out of onStartCommand.
        arrayAllCategoryId = databaseHandler.getAllCategoryId();

        for (int i = 0; i < arrayAllCategoryId.size(); i++) {
            if (!arraysingleCategoryId.contains(arrayAllCategoryId.get(i))) {
                arraysingleCategoryId.add(arrayAllCategoryId.get(i));
            }
        }
        for (int i = 0; i < arraysingleCategoryId.size(); i++) {

            downloadedImagecount = databaseHandler.getDownloadedImageCount(Integer.parseInt(arraysingleCategoryId.get(i)));
            normalImagecount = databaseHandler.getImageCount(Integer.parseInt(arraysingleCategoryId.get(i)));

            // Only categories whose downloaded count differs from their image count are scanned:
            // with 10 images and 10 downloaded the category is skipped, with 10 and 7 all 10
            // images are checked by name.
            if (downloadedImagecount != normalImagecount) {
                list = databaseHandler.getSingleCategoryImage(Integer.parseInt(arraysingleCategoryId.get(i)));
                listDownloadedImage = databaseHandler.getSingleDownloadedImage(Integer.parseInt(arraysingleCategoryId.get(i)));

                // The folder is named after the first image's category name, which needs at least
                // one image row for the category.
                folderName = list.get(0).getCategory_name();
                for (int j = 0; j < list.size(); j++) {

                    String imagepath = list.get(j).getCategory_image_url();
                    // The file name is the text after the last '/', e.g. ".../img/a.jpg" gives
                    // "a.jpg"; a URL with no '/' is used whole because lastIndexOf returns -1.
                    String result = imagepath.substring(imagepath.lastIndexOf("/") + 1);
                    if (contains(listDownloadedImage, list.get(j).getCategory_name() + result)) {

                    } else {

                        listdownload.add(list.get(j));
                        File localFileImage = new File(Environment.getExternalStorageDirectory() + "/.Purusottam Prakash" + "/" + folderName);
                        Helperclass.imagePath = Environment.getExternalStorageDirectory() + "/.Purusottam Prakash";
                        if (!localFileImage.exists()) {
                            localFileImage.mkdirs();
                        }

                    }
                }
            }
        }
        // Nothing is queued with no network or nothing missing; because the list is rebuilt from
        // the database, a later start picks the images up again.
        if (!listdownload.isEmpty() && listdownload != null) {
            if (Helperclass.check_internet(context)) {
                dowanloadImage(listdownload);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads run strictly in sequence: each task's onPostExecute starts the next one. All tasks
     * share currentDownload, result and isSuccessDownload, which works only because a single task
     * is in flight at a time; isDownloading holds until the last one ends.
     */
    private void dowanloadImage(List<Category> list) {
        // isDownloading is set before the first task starts, so a start arriving mid-chain returns
        // early instead of clearing listdownload under the running tasks.
        currentDownload = 0;
        isDownloading = true;
        // The local class reads the parameter list, not the field of the same name, so the tasks
        // walk the list passed in, here listdownload.
        class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GlobleLog.e("TAG", "onPreExecute downlod: ");
            }

            @Override
            protected String doInBackground(String... urls) {

                try {
                    URL url = new URL(urls[0]);
                    GlobleLog.e("TAG", "doInBackground: " + list.get(currentDownload).getCategory_name());
                    URLConnection conection = url.openConnection();
                    // A missing length comes back as -1 and an empty body as 0; in the progress
                    // line below the first gives a negative percent and the second throws
                    // ArithmeticException, which the catch turns into a failed item.
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    String imagepath = list.get(currentDownload).getCategory_image_url();
                    result = imagepath.substring(imagepath.lastIndexOf("/") + 1);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(Helperclass.imagePath + "/" + list.get(currentDownload).getCategory_name() + "/" + list.get(currentDownload).getCategory_name() + result);
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // logging the progress
                        int progress = (int) ((total * 100) / lenghtOfFile);
                        GlobleLog.e("TAG", "doInBackground: " + progress);
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    // Success is set only after the whole body is copied and both streams are
                    // closed; any exception on the way, from the URL, the network or the file,
                    // marks the item failed.
                    isSuccessDownload = true;
                } catch (Exception e) {

                    isSuccessDownload = false;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // setting progress percentage
                GlobleLog.e("TAG", "onProgressUpdate : " + progress[0]);
            }

            @Override
            protected void onPostExecute(String file_url) {
                // Only a success, which has set result to the file name, is stored. The index
                // advances either way.
                if (!result.equals("")) {
                    if (isSuccessDownload) {
                        try {
                            GlobleLog.e("TAG", "onPostExecute: AddDatabase");
                            // Stores the category id as text, the category name, the full file
                            // path and the name-plus-file key that contains matches on the next
                            // start.
                            databaseHandler.addDownloadedImage("" + list.get(currentDownload).getCategory_id(), list.get(currentDownload).getCategory_name(), Helperclass.imagePath + "/" + list.get(currentDownload).getCategory_name() + "/" + list.get(currentDownload).getCategory_name() + result, list.get(currentDownload).getCategory_name() + result, "0");
                        } catch (IndexOutOfBoundsException e) {
                            GlobleLog.e("TAG", "onPostExecute: " + e);
                            databaseHandler.close();
                        }
                    } else {
                        GlobleLog.e("TAG", "onPostExecute: Error");
                    }
                }
                // When the index passes the last item, e.g. 3 after items 0 to 2, isDownloading
                // clears and the next start may rebuild the list.
                currentDownload = currentDownload + 1;
                if (currentDownload < list.size()) {
                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL();
                    downloadFileFromURL.execute(list.get(currentDownload).getCategory_image_url());
                } else {
                    isDownloading = false;
                }
            }
        }
        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL();
        downloadFileFromURL.execute(list.get(currentDownload).getCategory_image_url());
    }

    /**
     * Returns each file's name in array order; an empty array gives null rather than an empty
     * list, so callers must check for null.
     */
    public ArrayList<String> getImageNames(File[] imageFiles) {

        ArrayList<String> imageNameList = new ArrayList<String>();

        if (imageFiles.length == 0) {
            imageNameList = null;

        } else {

            for (int i = 0; i < imageFiles.length; i++) {
                imageNameList.add(imageFiles[i].getName());
            }
        }

        return imageNameList;
    }

    /**
     * Linear scan for a record whose imagename equals the given key; every record needs a non-null
     * imagename or the equals call throws.
     */
    boolean contains(List<Category> user, String _imagename) {
        for (Category u : user) {
            if (u.getImagename().equals(_imagename)) {
                return true;
            }
        }

        return false;
    }
}
