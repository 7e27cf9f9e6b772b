/*
 * Covers the album photo grid, the full-image screen and the back buttons, starting each test
 * signed out. The grid is opened from the album list through Host, and selections are sent to the
 * download service as entries of the form file URL, "##", album name; assertPhotos rebuilds those
 * entries for the given photo numbers of Trip, in order. Swipes are fed as raw touch events so
 * they pass through the activity's gesture handling, and toasts mark the ends of the album.
 */
package com.zaldarel.fbphotosdownloader;

import static com.zaldarel.fbphotosdownloader.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.facebook.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void signedOut() {
        LoginManager.getInstance().logOut();
    }

    private static PhotoGridAdapter grid(MyAlbumPhotos photos) {
        return (PhotoGridAdapter) ((GridView) photos.findViewById(R.id.gvAlbumsPhotos)).getAdapter();
    }

    private static ArrayList<String> sent(Activity activity) {
        return shadowOf(activity).getNextStartedService().getStringArrayListExtra("photurlCollection");
    }

    /**
     * Example: photos 1 and 3 give the URLs of Trip/p001.jpg and Trip/p003.jpg, each followed by
     * "##Trip".
     */
    private void assertPhotos(List<String> entries, int... photos) throws Exception {
        List<String> expected = new ArrayList<>();
        for (int photo : photos) {
            expected.add(new File(tmp.getRoot(), String.format("Trip/p%03d.jpg", photo)).toURI().toURL() + "##Trip");
        }
        assertEquals(expected, entries);
    }

    @Test
    public void albumGridLoadsPageByPage() throws Exception {
        photos(tmp.getRoot(), "Trip", 250);
        MainActivity activity = signedIn();
        int trip = names(albums(activity)).indexOf("Trip");
        ((ListView) activity.findViewById(R.id.listAlbums)).performItemClick(row(activity, "Trip"), trip, trip);
        // The controller is built and created by hand so the observer is in place before the
        // queued page loads run on idle.
        ActivityController<MyAlbumPhotos> controller = Robolectric.buildActivity(MyAlbumPhotos.class, shadowOf(activity).getNextStartedActivity());
        MyAlbumPhotos photos = controller.get();
        List<Integer> loaded = new ArrayList<>();
        controller.create();
        grid(photos).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded.add(grid(photos).getCount());
            }
        });
        idle();
        // 250 photos arrive in pages of 100: the grid grows to 100, then 200, then 250, once per
        // change.
        assertEquals(Arrays.asList(100, 200, 250), loaded);
        HashSet<String> ids = new HashSet<>();
        for (PhotoData photo : grid(photos).getData()) {
            ids.add(photo.getId());
        }
        assertEquals(250, ids.size());
        // The problem text is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, photos.findViewById(R.id.txtProblem).getVisibility());
    }

    @Test
    public void albumWithPhotosGoneShowsThoseLeftOrTheProblem() throws Exception {
        photos(tmp.getRoot(), "Trip", 250);
        MainActivity activity = signedIn();
        // The album still counts 250 while only 100 photos remain on disk.
        for (int p = 100; p < 250; p++) {
            new File(tmp.getRoot(), String.format("Trip/p%03d.jpg", p)).delete();
        }
        MyAlbumPhotos photos = open(activity, "Trip");
        assertEquals(View.INVISIBLE, photos.findViewById(R.id.txtProblem).getVisibility());
        assertEquals(100, grid(photos).getCount());

        for (File photo : new File(tmp.getRoot(), "Trip").listFiles()) {
            photo.delete();
        }
        // With every photo gone the grid stays empty and the problem text shows.
        photos = open(activity, "Trip");
        assertEquals(View.VISIBLE, photos.findViewById(R.id.txtProblem).getVisibility());
        assertEquals(0, grid(photos).getCount());
    }

    @Test
    public void selectedPhotosAreDownloadedWithAnAdEveryOtherTime() throws Exception {
        photos(tmp.getRoot(), "Trip", 4);
        MyAlbumPhotos photos = open(signedIn(), "Trip");
        // Nothing selected yet, so no service may start.
        photos.findViewById(R.id.imgDownloadPhoto).performClick();
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photos).getNextStartedService());

        GridView gridView = photos.findViewById(R.id.gvAlbumsPhotos);
        // Rows 1 and 3 select photos p001 and p003.
        grid(photos).getView(1, null, gridView).findViewById(R.id.chkPhoto).performClick();
        grid(photos).getView(3, null, gridView).findViewById(R.id.chkPhoto).performClick();
        int shows = adShows();
        photos.findViewById(R.id.imgDownloadPhoto).performClick();
        assertPhotos(sent(photos), 1, 3);
        // The first download shows an ad and the next one shows none.
        assertEquals(shows + 1, adShows());

        // Select-all sends all four photos in grid order; a second tap clears the selection.
        photos.findViewById(R.id.chPhotoSelect).performClick();
        photos.findViewById(R.id.imgDownloadPhoto).performClick();
        assertPhotos(sent(photos), 0, 1, 2, 3);
        assertEquals(shows + 1, adShows());

        photos.findViewById(R.id.chPhotoSelect).performClick();
        assertTrue(grid(photos).getSelectedData().isEmpty());
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Down, move and up 40 ms apart at the same y: from 400 to 100 is 300 pixels left with no
        // vertical travel, quick enough to count as a swipe.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static ArrayList<String> downloadShown(FullImage full) {
        full.findViewById(R.id.imgDownloadFullImage).performClick();
        return sent(full);
    }

    @Test
    public void fullImageSwipesThroughTheAlbumAndDownloadsTheShownPhoto() throws Exception {
        photos(tmp.getRoot(), "Trip", 5);
        MyAlbumPhotos photos = open(signedIn(), "Trip");
        GridView gridView = photos.findViewById(R.id.gvAlbumsPhotos);
        // Opens the full image at photo 3 of 0 to 4.
        gridView.performItemClick(grid(photos).getView(3, null, gridView), 3, 3);
        FullImage full = Robolectric.buildActivity(FullImage.class, shadowOf(photos).getNextStartedActivity()).setup().get();

        // A left swipe moves to the next photo, p004.
        swipe(full, 400, 100);
        assertPhotos(downloadShown(full), 4);
        // p004 is the last photo, so another left swipe shows the toast and keeps p004 shown.
        swipe(full, 400, 100);
        assertEquals("No More Photos", ShadowToast.getTextOfLatestToast());
        assertPhotos(downloadShown(full), 4);
        // Four right swipes step back from p004 to p000.
        for (int i = 0; i < 4; i++) {
            swipe(full, 100, 400);
        }
        assertPhotos(downloadShown(full), 0);
        // Cleared so the next check sees only the toast from the last swipe.
        ShadowToast.reset();
        swipe(full, 100, 400);
        assertEquals("No More Photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonsCloseTheirScreens() throws Exception {
        photos(tmp.getRoot(), "Trip", 1);
        MainActivity activity = signedIn();
        MyAlbumPhotos photos = open(activity, "Trip");
        GridView gridView = photos.findViewById(R.id.gvAlbumsPhotos);
        gridView.performItemClick(grid(photos).getView(0, null, gridView), 0, 0);
        Intent fullImage = shadowOf(photos).getNextStartedActivity();
        FullImage full = Robolectric.buildActivity(FullImage.class, fullImage).setup().get();

        // Each screen's back button finishes that screen; the main screen has a photoBack view
        // too.
        full.findViewById(R.id.photoBackFull).performClick();
        photos.findViewById(R.id.photoBack).performClick();
        activity.findViewById(R.id.photoBack).performClick();
        assertTrue(full.isFinishing() && photos.isFinishing() && activity.isFinishing());
    }
}
