/*
 * Checks the preference helpers and the toast helper against Robolectric's application. Each
 * preference helper is initialised with the app before any write, then each supported value type
 * is written under its own key and read back; ShowToast must leave its text as the latest recorded
 * toast.
 */
package com.zaldarel.fbphotosdownloader;

import static org.junit.Assert.*;

import android.app.Application;

import com.zaldarel.fbphotosdownloader.helper.HelperSharedPrefrence;
import com.zaldarel.fbphotosdownloader.helper.ShowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsReadBackWhatWasWritten() {
        Prefs.init(app);
        Prefs.writeString("s", "text");
        Prefs.writeBoolean("b", true);
        // 1L << 40 lies outside the int range, so reading back the same number shows the long is
        // stored with all 64 bits.
        Prefs.writeLong("l", 1L << 40);
        Prefs.writeInt("i", 7);
        assertEquals("text", Prefs.readString("s"));
        assertTrue(Prefs.readBoolean("b"));
        assertEquals(1L << 40, Prefs.readLong("l"));
        assertEquals(7, Prefs.readInt("i"));

        HelperSharedPrefrence.init(app);
        HelperSharedPrefrence.writeString("s2", "more");
        HelperSharedPrefrence.writeBoolean("b2", true);
        HelperSharedPrefrence.writeInt("i2", 9);
        assertEquals("more", HelperSharedPrefrence.readString("s2"));
        assertTrue(HelperSharedPrefrence.readBoolean("b2"));
        assertEquals(9, HelperSharedPrefrence.readInt("i2"));
    }

    @Test
    public void showToastShowsTheMessage() {
        ShowToast.show(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
