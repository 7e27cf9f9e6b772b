/*
 * Drives MainActivity from launch: each test starts signed out, fills a temporary photo folder
 * with Host.photos, signs in through the button, and then checks the screen. The album list is
 * read through its adapter, where null names mark ad slots; a download is observed as the service
 * intent whose "photurlCollection" extra holds one entry per photo, a URL followed by "##" and the
 * album name. Cover images load on AsyncTask, which one test holds on a paused executor.
 */
package com.zaldarel.fbphotosdownloader;

import static com.zaldarel.fbphotosdownloader.Host.*;
import static org.junit.Assert.*;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void signedOut() {
        // A token left from an earlier test would start the activity already signed in.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void startsSignedOutWithFacebookBannerInPlaceOfAdMob() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.albumsRelative).getVisibility());
        ViewGroup banner = activity.findViewById(R.id.addbanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void signInThroughTheButtonLoadsAlbums() throws Exception {
        photos(tmp.getRoot(), "Trip", 2);
        MainActivity activity = signedIn();
        assertEquals(View.GONE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoutBtn).getVisibility());
        assertTrue(names(albums(activity)).contains("Trip"));
    }

    @Test
    public void cancelledOrFailedSignInShowsToastAndProblem() {
        // A cancelled result and an OK result whose intent carries no token must both fail the
        // same way.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            signIn(activity, result, new Intent());
            assertEquals("Error in login. Try login again.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txtProblem).getVisibility());
            assertNull(AccessToken.getCurrentAccessToken());
        }
    }

    @Test
    public void storagePermissionIsAskedAndGrantingLoadsAlbums() throws Exception {
        photos(tmp.getRoot(), "Trip", 2);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        signIn(activity, Activity.RESULT_OK, token(3600));
        // Storage is not yet granted right after sign-in, so the app asks for it and says why.
        assertEquals("Please grant storage access permission to use the app.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A refusal loads nothing; granting afterwards loads Trip plus one null ad slot.
        answerStorage(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(0, albums(activity).getCount());
        answerStorage(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(new HashSet<>(Arrays.asList("Trip", null)), new HashSet<>(names(albums(activity))));
    }

    @Test
    public void albumListSkipsEmptyAlbumsAndAddsAnAdSlotPerFive() throws Exception {
        // Eleven albums have photos and one is empty; the expected 13 rows are those eleven plus
        // two null ad slots, one for each full group of five albums, with Empty left out.
        photos(tmp.getRoot(), "A", 1, "B", 2, "C", 3, "D", 1, "E", 1, "F", 1, "G", 1, "H", 1, "I", 1, "J", 1, "K", 4, "Empty", 0);
        // Swaps C's first photo for a real image so its cover decodes to a bitmap with a known
        // first pixel.
        Files.copy(new File("stubs/photos/Holidays/photo1.png").toPath(), new File(tmp.getRoot(), "C/p000.jpg").toPath(), REPLACE_EXISTING);
        // Image loads wait on this executor until runAll, so the test decides when covers arrive.
        PausedExecutorService imageLoads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(imageLoads);
        MainActivity activity = signedIn();
        AlbumListAdapter adapter = albums(activity);
        assertEquals(13, adapter.getCount());
        assertEquals(2, names(adapter).stream().filter(name -> name == null).count());
        assertFalse(names(adapter).contains("Empty"));
        View row = row(activity, "C");
        assertEquals("C", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        assertEquals("3 photos", ((TextView) row.findViewById(R.id.textView_count)).getText().toString());
        // The first idle lets the loads be queued, runAll runs them, and the second idle delivers
        // their results to the views.
        idle();
        imageLoads.runAll();
        idle();
        assertEquals(0xFFE67828, cover(row));

        // A row reused for an album whose cover can't be had keeps no other album's cover; an ad
        // row reused for an album hands its taps back to the list; a tap on an ad row opens nothing.
        for (File photo : new File(tmp.getRoot(), "B").listFiles()) {
            photo.delete();
        }
        ListView list = activity.findViewById(R.id.listAlbums);
        int slot = names(adapter).indexOf(null);
        // Passing C's row as the convertView forces reuse; B no longer has a cover to load, and
        // the reused view must not keep C's pixel.
        View reused = adapter.getView(names(adapter).indexOf("B"), row(activity, "C"), list);
        idle();
        imageLoads.runAll();
        idle();
        assertNotEquals(0xFFE67828, cover(reused));
        View ad = adapter.getView(slot, null, list);
        assertTrue(ad.isClickable());
        // Reused for an album, the former ad view stops being clickable, so taps go to the list
        // again.
        assertFalse(adapter.getView(names(adapter).indexOf("C"), ad, list).isClickable());
        // Earlier starts are cleared so a null afterwards means this tap started nothing.
        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(ad, slot, slot);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static int cover(View row) {
        // Top-left pixel of the row's cover, which must be a bitmap drawable by then.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView_cover_photo)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void noAlbumsOrAFailedResponseShowsTheProblem() throws Exception {
        // An album with no photos is not listed, leaving nothing to show, so the problem text
        // appears.
        photos(tmp.getRoot(), "Empty", 0);
        MainActivity activity = signedIn();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtProblem).getVisibility());

        photos(tmp.getRoot(), "Trip", 2);
        activity = Robolectric.setupActivity(MainActivity.class);
        // A token with an expiry of 0 makes the album request fail; the list must stay empty.
        signIn(activity, Activity.RESULT_OK, token(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtProblem).getVisibility());
        assertEquals(0, albums(activity).getCount());
    }

    @Test
    public void checkboxesAndSelectAllToggleSelection() throws Exception {
        photos(tmp.getRoot(), "A", 1, "B", 1);
        MainActivity activity = signedIn();
        AlbumListAdapter adapter = albums(activity);
        View row = row(activity, "A");
        // A second tap on the same checkbox removes the album from the selection again.
        row.findViewById(R.id.chkAlbum).performClick();
        assertEquals("A", adapter.getSelectedData().get(0).getName());
        row.findViewById(R.id.chkAlbum).performClick();
        assertTrue(adapter.getSelectedData().isEmpty());

        // The select-all box selects both albums, and a second tap clears them all.
        activity.findViewById(R.id.chAlbumSelect).performClick();
        assertEquals(2, adapter.getSelectedData().size());
        activity.findViewById(R.id.chAlbumSelect).performClick();
        assertTrue(adapter.getSelectedData().isEmpty());
    }

    private static ArrayList<String> download(MainActivity activity) {
        activity.findViewById(R.id.imgDownloadAlbums).performClick();
        idle();
        Intent service = shadowOf(activity).getNextStartedService();
        // A second started service would mean the download had been started twice.
        assertNull("the download starts once", shadowOf(activity).getNextStartedService());
        return service.getStringArrayListExtra("photurlCollection");
    }

    @Test
    public void downloadingAnAlbumPagesThroughItAndStartsTheServiceOnce() throws Exception {
        // Big holds 250 photos, so its entries must come from several pages; 250 distinct entries
        // shows no page is fetched twice or skipped.
        photos(tmp.getRoot(), "Big", 250, "Small", 1);
        MainActivity activity = signedIn();
        row(activity, "Big").findViewById(R.id.chkAlbum).performClick();
        ArrayList<String> entries = download(activity);
        assertEquals(250, new HashSet<>(entries).size());
        assertEquals(250, entries.size());
        assertTrue(entries.get(249).startsWith("file:") && entries.get(249).endsWith("##Big"));

        // Fewer photos than the album's count: the empty last page, which has no paging, ends it.
        for (int p = 100; p < 250; p++) {
            new File(tmp.getRoot(), String.format("Big/p%03d.jpg", p)).delete();
        }
        row(activity, "Big").findViewById(R.id.chkAlbum).performClick();
        // Only 100 photos remain while the album still counts 250, so paging has to stop at the
        // empty page rather than wait for the count.
        assertEquals(100, download(activity).size());
    }

    @Test
    public void twoLargeAlbumsPageEachFromItsOwnOffset() throws Exception {
        // Two albums of 150 each; 300 distinct entries shows each album's second page starts from
        // that album's own offset.
        photos(tmp.getRoot(), "One", 150, "Two", 150);
        MainActivity activity = signedIn();
        activity.findViewById(R.id.chAlbumSelect).performClick();
        assertEquals(300, new HashSet<>(download(activity)).size());
    }

    @Test
    public void downloadingWithNothingSelectedSaysSo() throws Exception {
        photos(tmp.getRoot(), "A", 1);
        MainActivity activity = signedIn();
        activity.findViewById(R.id.imgDownloadAlbums).performClick();
        assertEquals("Please select at least one album", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void logOutShowsSignInAndAStartWhileSignedInListsAlbums() throws Exception {
        photos(tmp.getRoot(), "Trip", 2);
        signedIn();
        // The token from signedIn is still current, so this second launch starts signed in and
        // lists albums without the button.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.login_button).getVisibility());
        assertTrue(names(albums(again)).contains("Trip"));

        again.findViewById(R.id.logoutBtn).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.albumsRelative).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_button).getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void fullScreenAdOnEverySecondLaunchAndWhenThePhotoScreenOpens() throws Exception {
        photos(tmp.getRoot(), "Trip", 2);
        // The first launch shows no ad, the second launch shows one, and opening the photo screen
        // shows another.
        MainActivity first = signedIn();
        assertEquals(0, adShows());
        Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(1, adShows());
        open(first, "Trip");
        assertEquals(2, adShows());
    }

    @Test
    public void printKeyHashIsTheBase64ShaOfTheSigningCertificate() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Any bytes serve as the certificate; the expected key hash is the Base64 of their SHA
        // digest with a trailing newline.
        byte[] certificate = {1, 2, 3, 4};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature(certificate)};
        String expected = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA").digest(certificate));
        assertEquals(expected + "\n", MainActivity.printKeyHash(activity));
    }
}
