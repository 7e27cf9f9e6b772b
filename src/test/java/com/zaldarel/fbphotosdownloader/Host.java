/*
 * Plays the device and the user for the activity tests. photos builds the folder the Graph
 * replacement reads and publishes its path as a system property; signIn and answerStorage answer
 * the sign-in screen and the permission request, and signedIn chains them. albums, names, row and
 * open then find albums by name in the list adapter that sign-in filled, so they only work after
 * signedIn. idle drains the main looper after each step so posted work has finished before the
 * test looks.
 */
package com.zaldarel.fbphotosdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.facebook.GraphRequest;
import com.facebook.login.widget.LoginButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Plays the phone's part in the tests: the photo folder, the sign-in screen, the permission dialog. */
final class Host {
    /**
     * The same order is sent back by answerStorage with one result per permission.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Makes the Graph replacement's folder: album name, photo count, album name, photo count... */
    static void photos(File root, Object... albums) throws Exception {
        // Arguments alternate name and count: ("A", 2, "B", 1) makes A/p000.jpg and A/p001.jpg
        // holding "A 0" and "A 1", and B/p000.jpg holding "B 0"; a count of 0 leaves an empty
        // folder.
        for (int i = 0; i < albums.length; i += 2) {
            File album = new File(root, (String) albums[i]);
            album.mkdirs();
            for (int p = 0; p < (Integer) albums[i + 1]; p++) {
                Files.write(new File(album, String.format("p%03d.jpg", p)).toPath(), (albums[i] + " " + p).getBytes());
            }
        }
        // Set on every call, so a later call with another root replaces the folder the app reads.
        System.setProperty(GraphRequest.PHOTOS_DIR, root.getPath());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent token(long expiresIn) {
        return new Intent().putExtra(LoginButton.EXTRA_ACCESS_TOKEN, "token").putExtra(LoginButton.EXTRA_EXPIRES_IN, expiresIn);
    }

    /** Taps the sign-in button and answers the sign-in screen. */
    static void signIn(Activity activity, int resultCode, Intent data) {
        activity.findViewById(R.id.login_button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    static void answerStorage(MainActivity activity, int result) {
        // A denied answer grants nothing, so the app's own permission check keeps failing
        // afterwards.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(1, STORAGE, new int[] {result, result});
        idle();
    }

    static MainActivity signedIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        signIn(activity, Activity.RESULT_OK, token(3600));
        answerStorage(activity, PackageManager.PERMISSION_GRANTED);
        return activity;
    }

    static AlbumListAdapter albums(MainActivity activity) {
        return (AlbumListAdapter) ((ListView) activity.findViewById(R.id.listAlbums)).getAdapter();
    }

    static List<String> names(AlbumListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Positions that hold no album, which the tests treat as ad slots, give null.
            names.add(adapter.getItem(i) == null ? null : adapter.getItem(i).getName());
        }
        return names;
    }

    /** The named album's row, as the list shows it. */
    static View row(MainActivity activity, String album) {
        ListView list = activity.findViewById(R.id.listAlbums);
        // Builds a fresh view for the row rather than returning the one on screen.
        return list.getAdapter().getView(names(albums(activity)).indexOf(album), null, list);
    }

    /** Opens the named album's photo grid by tapping its row. */
    static MyAlbumPhotos open(MainActivity activity, String album) {
        int position = names(albums(activity)).indexOf(album);
        ((ListView) activity.findViewById(R.id.listAlbums)).performItemClick(row(activity, album), position, position);
        // Robolectric records the started intent but launches nothing, so it is replayed into a
        // new MyAlbumPhotos here.
        MyAlbumPhotos photos = Robolectric.buildActivity(MyAlbumPhotos.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return photos;
    }

    static int adShows() {
        // Each log line under this tag is counted as one full-screen ad shown.
        return ShadowLog.getLogsForTag("AppLovinInterstitialAd").size();
    }
}
