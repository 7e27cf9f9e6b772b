/*
 * Runs one PhotoDownLoad task for each start request. onStartCommand reads the URL list and album
 * name from the intent extras, shows an ongoing notification and a toast, then starts the task.
 * Its listener asks the media scanner to index each saved file and, when the task ends, posts a
 * completion notification and stops the service for that start id. An empty or missing list stops
 * the service at once. The service is only started, never bound.
 */
package com.zaldarel.fbphotosdownloader.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zaldarel.fbphotosdownloader.helper.IConstant;
import com.zaldarel.fbphotosdownloader.helper.NotificationHelper;

import java.io.File;
import java.util.ArrayList;

public class PhotoDownloadService extends Service {

    private ArrayList<String> photoUrl;
    private String albumName = "";
    private String TAG = "PhotoDownloadService";

    public PhotoDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Created once per service instance and reused by every start request.
        photoUrl = new ArrayList<String>();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // photoUrl holds this start's entries only, as earlier starts have their own tasks.
        // The null check covers a sticky restart, which delivers a null intent.
        photoUrl.clear();
        if (intent != null && intent.hasExtra("photurlCollection"))
            photoUrl.addAll(intent.getStringArrayListExtra("photurlCollection"));

        if (intent != null && intent.hasExtra("albumName"))
            albumName = intent.getStringExtra("albumName");
        else
            albumName = "";
        try {

            Log.i(TAG, TAG + " Service Started");
            if (!photoUrl.isEmpty()) {

                NotificationHelper.sendNotification(getApplicationContext(), "Photo(s) download in progress.", true);
                Toast.makeText(getApplicationContext(), "Your photo(s) will be downloaded in background.", Toast.LENGTH_LONG).show();
                new PhotoDownLoad(getApplicationContext(),
                        photoUrl,
                        albumName,
                        new PhotoDownLoad.OnMyDownLoadListener() {
                            @Override
                            public void onFileDownLoadComplete(String StoreFilePath) {
                                // The null check keeps a null path from reaching new File.
                                if (StoreFilePath != null) {
                                    Log.i(TAG, "DOWNLOAD FILE - " + StoreFilePath);
                                    Intent mediaScanIntent = new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    File f = new File(StoreFilePath);
                                    Uri contentUri = Uri.fromFile(f);
                                    mediaScanIntent.setData(contentUri);
                                    // The scan broadcast adds the file to the media store so
                                    // gallery apps can show it.
                                    PhotoDownloadService.this.sendBroadcast(mediaScanIntent);
                                }
                            }

                            @Override
                            public void onDownloadComplete(Boolean result, String StoreFilePath) {
                                // Runs on the main thread, so the notification, stopSelf and toast
                                // below are all called there.
                                Log.i(TAG, "DOWNLOAD Complete FILE - " + StoreFilePath);
                                // result is false when any photo could not be saved.
                                String message = result ? "Your photo(s) has been downloaded successfully in \"" + "PICTURES" + "/" + IConstant.STORAGE_FOLDER + "\" Folder in your gallery." : "Some photo(s) could not be downloaded.";
                                NotificationHelper.sendNotification(getApplicationContext(), message, false);
                                // The start id stops the service only if no later start, whose
                                // task may still run, came since.
                                PhotoDownloadService.this.stopSelf(startId);
                                // The application context stays valid after stopSelf, so the toast
                                // can still be shown.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                ).execute();
            } else {
                Log.i(TAG, TAG + "Empty Photo Url");
                // Unlike stopSelf(startId), this stops the service whatever start request came
                // last.
                PhotoDownloadService.this.stopSelf();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception - Photo DownLoad Service" + e.getMessage());
            // A failure while setting up the task stops the service, so it does not stay running
            // with nothing to do.
            PhotoDownloadService.this.stopSelf();
        }
        // The default Service return here is START_STICKY for current target levels.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + " Service Stop");
        super.onDestroy();
    }
}
