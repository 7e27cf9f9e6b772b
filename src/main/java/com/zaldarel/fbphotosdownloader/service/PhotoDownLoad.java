/*
 * Downloads a list of photos on a background thread into album subfolders under the public
 * Pictures directory. The constructor creates the base storage folder and copies the caller's
 * list. doInBackground then works through that copy head first, calling downLoadFile for each
 * entry, which reports each saved file to the listener right away. When the loop ends,
 * onPostExecute hands the listener the overall result and the path of the last file saved. Each
 * entry has the form url##album, and the album part is checked to stay inside the base folder.
 */
package com.zaldarel.fbphotosdownloader.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zaldarel.fbphotosdownloader.helper.IConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class PhotoDownLoad extends AsyncTask<String, String, Boolean> {
    private String TAG = "PhotoDownLoad";
    // variable Declaration
    private ArrayList<String> data = new ArrayList<String>();

    /**
     * Static, so it is shared by every instance and set again by each constructor call.
     */
    private static File STORE_PATH;
    private OnMyDownLoadListener listener;
    /**
     * Path of the most recent file saved; it stays empty if none was saved and is what
     * onPostExecute reports.
     */
    private String StoreFilePath="";

    public PhotoDownLoad(Context context, ArrayList<String> data, String StoreFolderName,
                         OnMyDownLoadListener listener) {
        // init store folder
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + IConstant.STORAGE_FOLDER;
        STORE_PATH = new File(path);
        if (!STORE_PATH.exists()) {
            STORE_PATH.mkdirs();
            Log.e("EXISTS?", "NO");
        } else {
            Log.e("EXISTS?", "YES");
        }
        // init Listener
        this.listener = listener;

        // Copying means later changes to the caller's list, such as the service clearing it on its
        // next start, do not reach this task.
        this.data.addAll(data);
    }  // Constructor

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result = true;
        try {

            Log.i(TAG, "Init Size " + data.size());
            int count = 0;
            // Takes the head entry and then removes it. A failed file is logged inside
            // downLoadFile, marks the result and the loop goes on.
            while (data.size() != 0) {
                Log.i(TAG, "File : " + data.get(0));
                if (!downLoadFile(STORE_PATH.getPath(), data.get(0))) {
                    result = false;
                }
                // Removing only after the attempt keeps data.get(0) fixed during it; an empty
                // input list skips the loop and returns true.
                data.remove(0);
                Log.i(TAG, "DownLoad Complete " + count++);
                Log.i(TAG, "Size " + data.size());
            }
        } catch (Exception e) {
            Log.e(TAG, "ERROR " + e.getMessage());
            result = false;
        }
        // True only when every file was saved.
        return result;
    } // Do In Background

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }  // On Progress update

    @Override
    protected void onPostExecute(Boolean result) {

        // Runs on the main thread after doInBackground returns.
        listener.onDownloadComplete(result,StoreFilePath);

    }  // On PostExecute

    public boolean downLoadFile(String FilePath, String Dpath) {

        String fileName, sPath;
        InputStream input = null;
        OutputStream output = null;

        try {

            Log.i(TAG, "Server Path:" + Dpath);
            // entry format: "<url>##<album name>"
            String surl = Dpath.split("##")[0];
            // An entry with no album part, such as "<url>##" whose trailing empty piece split
            // drops, throws ArrayIndexOutOfBoundsException here, which is caught below so the
            // entry counts as failed.
            String albumName = Dpath.split("##")[1];

            URL url = new URL(surl);

            URLConnection connection = url.openConnection();

            input = connection.getInputStream();

            // for storing file with time stamp; a photo saved in the same millisecond as another
            // takes the next free one
            long stamp = System.currentTimeMillis();
            fileName = stamp + IConstant.PHOTO_EXTENTION;

            sPath = FilePath + "/" + albumName;
            File storePath = new File(sPath);
            // Canonical paths resolve ".." and symbolic links, so an album like "../x" that would
            // land outside the base folder is rejected and the entry fails.
            if (!isInsideFolder(new File(FilePath), storePath)) {
                throw new IOException("Album folder is outside the storage folder: " + albumName);
            }
            if (!storePath.exists()) {
                storePath.mkdirs();
            }

            File StoreFile = new File(storePath.getPath() + File.separator + fileName);
            // createNewFile atomically claims the name and returns false if it exists, so the
            // stamp is bumped until a free name is found, e.g. 1700.jpg taken, then 1701.jpg is
            // tried.
            while (!StoreFile.createNewFile()) {
                StoreFile = new File(storePath.getPath() + File.separator + (++stamp) + IConstant.PHOTO_EXTENTION);
            }

            StoreFilePath = StoreFile.getPath();
            byte[] buffer = new byte[4096];
            output = new FileOutputStream(StoreFile);

            while (true) {
                // read returns -1 at end of stream; a read of 0 bytes writes nothing and the loop
                // goes on.
                int n = input.read(buffer);
                if (n == -1) {
                    break;
                }

                if (n > 0) {
                    output.write(buffer, 0, n);
                }

            }
            output.close();
            Log.i(TAG, "Store File Path :" + StoreFilePath);
            // Called on the background thread, once per saved file, before the next entry starts.
            listener.onFileDownLoadComplete(StoreFilePath);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception - Store File Path :" + StoreFilePath);
            Log.e(TAG, "Exception - " + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the photo was saved or not.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception - " + e.getLocalizedMessage());
            }
        }
    }  // download file

    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling folder such as "base2" from passing as inside
        // "base".
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    public interface OnMyDownLoadListener {
        public void onDownloadComplete(Boolean result, String StoreFilePath);
        public void onFileDownLoadComplete(String StoreFilePath);
    } // OnMyDownLoadListener

}  // AsyncTask
