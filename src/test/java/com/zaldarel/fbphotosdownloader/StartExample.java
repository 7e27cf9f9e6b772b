package com.zaldarel.fbphotosdownloader;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as its host: Host.signedIn() launches MainActivity, taps the
 * sign-in button, answers the sign-in screen and the storage permission request as the phone
 * would and lets the main looper run; then this prints what the album list shows. Run by the
 * README's start command; the photos come from the folder that GraphRequest.PHOTOS_DIR names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainActivity activity = Host.signedIn();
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
