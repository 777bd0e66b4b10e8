/*
 * Carries a photo set between screens as a Parcelable: the image URLs, a rectangle per image and
 * the index of the tapped one. create copies both lists. The parcel constructor reads the fields
 * back in the same order writeToParcel writes them.
 */
package com.aldatia.ppy.widget.photebrowse;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What PhotoBrowseActivity shows: the image addresses, where each sat on screen, and the tapped
 * one.
 */
public class PhotoBrowseInfo implements Parcelable {

    private final List<String> photoUrls;
    private final List<Rect> viewLocalRects;
    private final int currentPhotoPosition;

    private PhotoBrowseInfo(List<String> photoUrls, List<Rect> viewLocalRects, int currentPhotoPosition) {
        this.photoUrls = photoUrls;
        this.viewLocalRects = viewLocalRects;
        this.currentPhotoPosition = currentPhotoPosition;
    }

    public static PhotoBrowseInfo create(List<String> photoUrls, List<Rect> viewLocalRects, int currentPhotoPosition) {
        // The copies keep later changes to the caller's lists out of this object; a null list
        // throws here.
        return new PhotoBrowseInfo(new ArrayList<>(photoUrls), new ArrayList<>(viewLocalRects), currentPhotoPosition);
    }

    /** True when there are images and the current position is one of them. */
    public boolean isValided() {
        // For example, with three URLs, position 2 is valid, but 3 or -1 is not; an empty list is
        // never valid.
        return photoUrls != null && !photoUrls.isEmpty()
                && currentPhotoPosition >= 0 && currentPhotoPosition < photoUrls.size();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getCurrentPhotoPosition() {
        return currentPhotoPosition;
    }

    /**
     * The order must match writeToParcel (URLs, rects, position); changing one order without the
     * other misreads the data.
     */
    protected PhotoBrowseInfo(Parcel in) {
        photoUrls = in.createStringArrayList();
        viewLocalRects = in.createTypedArrayList(Rect.CREATOR);
        currentPhotoPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(photoUrls);
        dest.writeTypedList(viewLocalRects);
        dest.writeInt(currentPhotoPosition);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    public static final Creator<PhotoBrowseInfo> CREATOR = new Creator<PhotoBrowseInfo>() {
        @Override
        public PhotoBrowseInfo createFromParcel(Parcel in) {
            return new PhotoBrowseInfo(in);
        }

        @Override
        public PhotoBrowseInfo[] newArray(int size) {
            return new PhotoBrowseInfo[size];
        }
    };
}
