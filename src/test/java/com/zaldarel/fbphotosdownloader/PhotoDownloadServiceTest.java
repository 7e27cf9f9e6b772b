/*
 * Runs PhotoDownloadService directly. Start intents carry "photurlCollection" entries, each a URL
 * followed by "##" and an album name; AsyncTask work waits on a paused executor until runAll, so
 * the test can look at the state before and after. Results are read from the public
 * Pictures/FB_PHOTO_DOWNLOADER folder, the notification posted under id 1000, the toasts, the
 * media-scan broadcasts and the process's open file descriptors.
 */
package com.zaldarel.fbphotosdownloader;

import static com.zaldarel.fbphotosdownloader.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.facebook.login.LoginManager;
import com.zaldarel.fbphotosdownloader.service.PhotoDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The download code is instrumented so that its clock stands still: every photo saves in the same millisecond. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zaldarel.fbphotosdownloader.service")
public class PhotoDownloadServiceTest {
    /**
     * Both the final notification and the final toast must carry this text.
     */
    private static final String DONE = "Your photo(s) has been downloaded successfully in \"PICTURES/FB_PHOTO_DOWNLOADER\" Folder in your gallery.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PausedExecutorService downloads = new PausedExecutorService();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Photos are expected in a subfolder of this one named after their album.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FB_PHOTO_DOWNLOADER");

    @Before
    public void setUp() {
        LoginManager.getInstance().logOut();
        // Downloads then run only when the test calls runAll.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
    }

    private String notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(1000)).getContentTitle().toString();
    }

    private static List<String> files(File folder) {
        List<String> files = new ArrayList<>();
        for (File file : folder.listFiles()) {
            // Walks subfolders too, so files saved outside an album folder are also counted.
            files.addAll(file.isDirectory() ? files(file) : Arrays.asList(file.getPath()));
        }
        return files;
    }

    @Test
    public void savesEachPhotoScansItNotifiesAndStops() throws Exception {
        photos(tmp.getRoot(), "Trip", 3);
        MyAlbumPhotos photos = open(signedIn(), "Trip");
        photos.findViewById(R.id.chPhotoSelect).performClick();
        photos.findViewById(R.id.imgDownloadPhoto).performClick();
        Intent sent = shadowOf(photos).getNextStartedService();

        // Replays the intent the photo screen sent, as start id 1.
        ServiceController<PhotoDownloadService> service = Robolectric.buildService(PhotoDownloadService.class, sent).create().startCommand(0, 1);
        // Before runAll only the progress notice and the starting toast exist.
        assertEquals("Photo(s) download in progress.", notification());
        assertEquals("Your photo(s) will be downloaded in background.", ShadowToast.getTextOfLatestToast());
        downloads.runAll();
        idle();

        List<String> saved = files(new File(folder, "Trip"));
        assertEquals(3, saved.size());
        List<String> contents = new ArrayList<>();
        List<Uri> scanned = new ArrayList<>();
        for (String file : saved) {
            // Names are digits only; with the clock standing still all three save in the same
            // millisecond, yet three files must remain, so names cannot come from the time alone.
            assertTrue(new File(file).getName().matches("\\d+\\.jpg"));
            contents.add(new String(Files.readAllBytes(new File(file).toPath())));
            scanned.add(Uri.fromFile(new File(file)));
        }
        // The order of saving is not fixed, so contents are sorted before comparing.
        contents.sort(null);
        assertEquals(Arrays.asList("Trip 0", "Trip 1", "Trip 2"), contents);
        List<Uri> broadcast = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
            broadcast.add(intent.getData());
        }
        // Containment both ways: every saved file is broadcast for scanning, and nothing else is.
        assertTrue(broadcast.containsAll(scanned) && scanned.containsAll(broadcast));
        assertEquals(DONE, notification());
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        // The service must stop itself once every photo is handled.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private Intent start(String... entries) {
        return new Intent(app, PhotoDownloadService.class).putStringArrayListExtra("photurlCollection", new ArrayList<>(Arrays.asList(entries)));
    }

    /** How many of this process's open files lie under the folder. */
    private static long openFiles(File folder) throws Exception {
        Path under = folder.toPath().toRealPath();
        // On Linux each open descriptor appears here as a link to its file; one closed while
        // listing fails to read and counts as not open.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            return descriptors.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(under);
                } catch (Exception gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void failedEntriesAreToldAndASecondStartSavesOnlyItsOwn() throws Exception {
        photos(tmp.getRoot(), "Trip", 1);
        String photo = new File(tmp.getRoot(), "Trip/p000.jpg").toURI().toURL().toString();
        ServiceController<PhotoDownloadService> service =
                Robolectric.buildService(PhotoDownloadService.class, start(photo + "##../x", photo, photo + "##Trip")).create().startCommand(0, 1);
        service.withIntent(start(photo + "##Trip")).startCommand(0, 2);
        downloads.runAll();
        idle();
        // Exactly two files across all of Pictures, both in Trip: the two bad entries save nothing
        // anywhere, and each start saves its own valid entry once.
        assertEquals(2, files(folder.getParentFile()).size());
        assertEquals(2, files(new File(folder, "Trip")).size());
        assertTrue(ShadowToast.showedToast("Some photo(s) could not be downloaded."));
        // No file under the source folder may be left open after the downloads.
        assertEquals(0, openFiles(tmp.getRoot()));
    }
}
