/*
 * Wraps a PhotoData so it can travel in an Intent or Bundle as a Parcelable. writeToParcel writes
 * its id, thumbnail and source URLs as three strings, and CREATOR rebuilds a PhotoData from them.
 */
package com.zaldarel.fbphotosdownloader;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelablePhotoData implements Parcelable {

    private PhotoData photoData;

    public ParcelablePhotoData(PhotoData photoData) {
        this.photoData = photoData;
    }

    public PhotoData getPhotoData() {
        return photoData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ParcelablePhotoData(Parcel in) {
        String id = in.readString();
        String picture = in.readString();
        String source = in.readString();
        // Strings are read in the order writeToParcel writes them (id, picture, source), then
        // passed to PhotoData in its own id, source, picture order.
        photoData = new PhotoData(id, source, picture);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoData.getId());
        dest.writeString(photoData.getPicture());
        dest.writeString(photoData.getSource());
    }
    public static final Creator<ParcelablePhotoData> CREATOR = new Creator<ParcelablePhotoData>() {
        public ParcelablePhotoData createFromParcel(Parcel in) {
            return new ParcelablePhotoData(in);
        }

        public ParcelablePhotoData[] newArray(int size) {
            return new ParcelablePhotoData[size];
        }
    };
}
