/*
 * Lets a FacebookAlbumList travel through an Android Parcel as a ParcelWrapper. The layout nests
 * three levels: a list flag and album count, then per album a flag and its fields, with that
 * album's image collection written in the middle of its record. The read and write methods mirror
 * each other exactly, and the constructor and writeToParcel are the entry points. Any reordering
 * on one side shifts every later value the other side reads.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class FacebookAlbumList$$Parcelable implements Parcelable, ParcelWrapper<FacebookAlbumList> {

    /**
     * Android finds this static field by name when it recreates the wrapper.
     */
    public final static Creator$$6 CREATOR = new Creator$$6();
    private FacebookAlbumList facebookAlbumList;

    /**
     * Rebuilds the wrapped list from a Parcel. A -1 flag yields a null list, and any other flag is
     * followed by the list body.
     */
    public FacebookAlbumList$$Parcelable(Parcel in) {
        FacebookAlbumList facebookAlbumList = null;
        // -1 marks a null value
        if (in.readInt() == -1) {
            facebookAlbumList = null;
        } else {
            facebookAlbumList = readFacebookAlbumList(in);
        }
        this.facebookAlbumList = facebookAlbumList;
    }

    /**
     * Holds the given list by reference for a later writeToParcel call.
     */
    public FacebookAlbumList$$Parcelable(FacebookAlbumList facebookAlbumList) {
        super();
        this.facebookAlbumList = facebookAlbumList;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (facebookAlbumList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeFacebookAlbumList(facebookAlbumList, parcel, i);
        }
    }

    /**
     * Reads a count int, then a flag and an album record for each element. A negative count leaves
     * the collection null, and a -1 flag adds a null entry at that position.
     */
    private FacebookAlbumList readFacebookAlbumList(Parcel parcel) {
        FacebookAlbumList facebookAlbumList = new FacebookAlbumList();
        ArrayList<FacebookAlbum> facebookAlbums = null;
        int collectionSize_facebookAlbums = parcel.readInt();
        if (collectionSize_facebookAlbums < 0) {
            facebookAlbums = null;
        } else {
            facebookAlbums = new ArrayList<FacebookAlbum>();
            for (int i_facebookAlbums = 0; i_facebookAlbums < collectionSize_facebookAlbums; i_facebookAlbums++) {
                FacebookAlbum facebookAlbum = null;
                if (parcel.readInt() == -1) {
                    facebookAlbum = null;
                } else {
                    facebookAlbum = readFacebookAlbum(parcel);
                }
                facebookAlbums.add(facebookAlbum);
            }
        }
        // Replaces the empty list created by the FacebookAlbumList constructor. The result is null
        // when the count was negative.
        facebookAlbumList.facebookAlbumList = facebookAlbums;
        return facebookAlbumList;
    }

    /**
     * The images collection sits between albumName and createdDate. Its whole body, count plus
     * each image's flag and fields, has to be consumed before createdDate can be read.
     */
    private FacebookAlbum readFacebookAlbum(Parcel parcel) {
        FacebookAlbum facebookAlbum = new FacebookAlbum();
        facebookAlbum.photosCount = parcel.readInt();
        facebookAlbum.albumName = parcel.readString();
        ArrayList<Image> images = null;
        // The same convention as the outer list applies: a negative count means a null collection.
        // For example, count 0 gives an empty list and reads no further image data.
        int collectionSize_images = parcel.readInt();
        if (collectionSize_images < 0) {
            images = null;
        } else {
            images = new ArrayList<Image>();
            for (int i_images = 0; i_images < collectionSize_images; i_images++) {
                Image image = null;
                if (parcel.readInt() == -1) {
                    image = null;
                } else {
                    image = readImage(parcel);
                }
                images.add(image);
            }
        }
        facebookAlbum.images = images;
        facebookAlbum.createdDate = parcel.readString();
        facebookAlbum.coverPhotoPath = parcel.readString();
        // id is a long, so it must be read with readLong to match writeLong and stay aligned.
        facebookAlbum.id = parcel.readLong();
        return facebookAlbum;
    }

    /**
     * Reads four values in the order writeImage wrote them. canDelete is true only when the stored
     * int is 1.
     */
    private Image readImage(Parcel parcel) {
        Image image = new Image();
        image.imageId = parcel.readString();
        image.imagePath = parcel.readString();
        image.imageUrl = parcel.readString();
        image.canDelete = (parcel.readInt() == 1);
        return image;
    }

    /**
     * Writes -1 for a null collection, otherwise the size followed by each album. Null albums
     * become a lone -1 so that positions are kept.
     */
    private void writeFacebookAlbumList(FacebookAlbumList facebookAlbumList, Parcel parcel, int i) {
        if (facebookAlbumList.facebookAlbumList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(facebookAlbumList.facebookAlbumList.size());
            for (FacebookAlbum facebookAlbum: facebookAlbumList.facebookAlbumList) {
                if (facebookAlbum == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeFacebookAlbum(facebookAlbum, parcel, i);
                }
            }
        }
    }

    /**
     * Field order here defines the layout readFacebookAlbum expects, including the nested image
     * block after albumName.
     */
    private void writeFacebookAlbum(FacebookAlbum facebookAlbum, Parcel parcel, int i) {
        parcel.writeInt(facebookAlbum.photosCount);
        parcel.writeString(facebookAlbum.albumName);
        // A null image collection and an empty one are encoded differently, as -1 and 0.
        if (facebookAlbum.images == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(facebookAlbum.images.size());
            for (Image image: facebookAlbum.images) {
                if (image == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeImage(image, parcel, i);
                }
            }
        }
        parcel.writeString(facebookAlbum.createdDate);
        parcel.writeString(facebookAlbum.coverPhotoPath);
        parcel.writeLong(facebookAlbum.id);
    }

    private void writeImage(Image image, Parcel parcel, int i) {
        parcel.writeString(image.imageId);
        parcel.writeString(image.imagePath);
        parcel.writeString(image.imageUrl);
        // canDelete is stored as 1 or 0.
        parcel.writeInt(((image.canDelete)?1 :0));
    }

    /**
     * Nothing in this layout needs special content flags, so this returns 0.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Returns the wrapped list, which may be null.
     */
    public FacebookAlbumList getParcel() {
        return facebookAlbumList;
    }

    /**
     * Android calls this factory to rebuild wrappers and to allocate arrays of them.
     */
    public static final class Creator$$6 implements android.os.Parcelable.Creator<FacebookAlbumList$$Parcelable> {

        public FacebookAlbumList$$Parcelable createFromParcel(Parcel parcel) {
            return new FacebookAlbumList$$Parcelable(parcel);
        }

        public FacebookAlbumList$$Parcelable[] newArray(int size) {
            return (new FacebookAlbumList$$Parcelable[size]);
        }
    }
}
