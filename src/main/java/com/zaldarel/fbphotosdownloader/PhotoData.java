package com.zaldarel.fbphotosdownloader;

/**
 * One photo of an album: source is the full-size image URL, picture the thumbnail URL.
 */
public class PhotoData {

    private String id;
    private String source;
    private String picture;

    public PhotoData(String id, String source, String picture) {
        this.id = id;
        this.source = source;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getPicture() {
        return picture;
    }
}
