/*
 * Shows a short Android toast with the given message on the given context.
 */
package com.zaldarel.fbphotosdownloader.helper;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    public static void show(Context cont, String msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }
}
