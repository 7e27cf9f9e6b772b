/*
 * Holds the folder name and file extension used when saving downloaded photos.
 */
package com.zaldarel.fbphotosdownloader.helper;

public class IConstant  {
    public static final String STORAGE_FOLDER = "FB_PHOTO_DOWNLOADER";
    public static final String PHOTO_EXTENTION = ".jpg";
}
