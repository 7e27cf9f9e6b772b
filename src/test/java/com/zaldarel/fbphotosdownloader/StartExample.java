package com.zaldarel.fbphotosdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start with Robolectric as its host: plays the phone's part only (the sign-in screen,
 * the storage permission dialog, the main looper) and prints what the album list shows. Run by
 * the README's start command; the photos come from the folder that GraphRequest.PHOTOS_DIR names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.login_button).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginButton.EXTRA_ACCESS_TOKEN, "start-example"));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(1, storage,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listAlbums);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView sponsored = row.findViewById(R.id.sponsoredText);
            System.out.println(sponsored.getVisibility() == View.VISIBLE ? sponsored.getText()
                    : ((TextView) row.findViewById(R.id.textView_name)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.textView_count)).getText());
        }
    }
}
