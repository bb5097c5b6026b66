/*
 * Passes an InstagramImage through an Android Parcel as a ParcelWrapper. The layout is a presence
 * flag followed by the single imagePath string. The Parcel constructor reads it back through
 * readInstagramImage, which mirrors writeInstagramImage, and getParcel returns the unwrapped
 * object.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class InstagramImage$$Parcelable implements Parcelable, ParcelWrapper<InstagramImage> {

    /**
     * Android looks up this static field by name when it recreates the wrapper.
     */
    public final static Creator$$9 CREATOR = new Creator$$9();
    private InstagramImage instagramImage;

    /**
     * Reads the flag first. Only a value other than -1 leads to reading the image path.
     */
    public InstagramImage$$Parcelable(Parcel in) {
        InstagramImage instagramImage = null;
        // -1 marks a null value
        if (in.readInt() == -1) {
            instagramImage = null;
        } else {
            instagramImage = readInstagramImage(in);
        }
        this.instagramImage = instagramImage;
    }

    /**
     * Holds the given image by reference until writeToParcel runs.
     */
    public InstagramImage$$Parcelable(InstagramImage instagramImage) {
        super();
        this.instagramImage = instagramImage;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (instagramImage == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeInstagramImage(instagramImage, parcel, i);
        }
    }

    /**
     * Rebuilds the image from its one string. A null path written with writeString reads back as
     * null.
     */
    private InstagramImage readInstagramImage(Parcel parcel) {
        InstagramImage instagramImage = new InstagramImage();
        instagramImage.imagePath = parcel.readString();
        return instagramImage;
    }

    /**
     * Writes only imagePath, so any field later added to InstagramImage needs matching lines here
     * and in readInstagramImage.
     */
    private void writeInstagramImage(InstagramImage instagramImage, Parcel parcel, int i) {
        parcel.writeString(instagramImage.imagePath);
    }

    public int describeContents() {
        return  0;
    }

    public InstagramImage getParcel() {
        return instagramImage;
    }

    /**
     * Android uses this factory to create wrappers and to allocate arrays of them.
     */
    public static final class Creator$$9 implements android.os.Parcelable.Creator<InstagramImage$$Parcelable> {

        public InstagramImage$$Parcelable createFromParcel(Parcel parcel) {
            return new InstagramImage$$Parcelable(parcel);
        }

        public InstagramImage$$Parcelable[] newArray(int size) {
            return (new InstagramImage$$Parcelable[size]);
        }
    }
}
