/*
 * Wraps an ImageList for passing through an Android Parcel. ImageList keeps its images in a
 * private field, so both directions reach that field reflectively through Parceler's InjectionUtil
 * rather than by direct access. The layout is a presence flag, an image count, and a flag plus
 * four values per image. readImageList and writeImageList must stay mirrored.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class ImageList$$Parcelable implements Parcelable, ParcelWrapper<ImageList> {

    /**
     * Android finds this static field by name when it rebuilds the wrapper.
     */
    public final static Creator$$8 CREATOR = new Creator$$8();
    private ImageList imageList;

    /**
     * A -1 flag yields a null ImageList. Any other value is followed by the list body.
     */
    public ImageList$$Parcelable(Parcel in) {
        ImageList imageList = null;
        // -1 marks a null value
        if (in.readInt() == -1) {
            imageList = null;
        } else {
            imageList = readImageList(in);
        }
        this.imageList = imageList;
    }

    public ImageList$$Parcelable(ImageList imageList) {
        super();
        this.imageList = imageList;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (imageList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeImageList(imageList, parcel, i);
        }
    }

    /**
     * A negative count stores null into the private field, replacing its empty default. Otherwise
     * one Image, or null for a -1 flag, is added per counted entry.
     */
    private ImageList readImageList(Parcel parcel) {
        ImageList imageList = new ImageList();
        ArrayList<Image> imageList2 = null;
        int collectionSize_imageList = parcel.readInt();
        if (collectionSize_imageList < 0) {
            imageList2 = null;
        } else {
            imageList2 = new ArrayList<Image>();
            for (int i_imageList = 0; i_imageList < collectionSize_imageList; i_imageList++) {
                Image image = null;
                if (parcel.readInt() == -1) {
                    image = null;
                } else {
                    image = readImage(parcel);
                }
                imageList2 .add(image);
            }
        }
        // the field is private, so it is set reflectively
        InjectionUtil.setField(ImageList.class, imageList, "imageList", imageList2);
        return imageList;
    }

    /**
     * Must match writeImage's order: three strings, then canDelete as an int where only 1 means
     * true.
     */
    private Image readImage(Parcel parcel) {
        Image image = new Image();
        image.imageId = parcel.readString();
        image.imagePath = parcel.readString();
        image.imageUrl = parcel.readString();
        image.canDelete = (parcel.readInt() == 1);
        return image;
    }

    private void writeImageList(ImageList imageList, Parcel parcel, int i) {
        // The private field is read by reflection three times: for the null check, for the size,
        // and for the loop.
        if (InjectionUtil.getField(java.util.ArrayList.class, ImageList.class, imageList, "imageList") == null) {
            parcel.writeInt(-1);
        } else {
            // The size written here tells the reader how many flag-plus-record entries follow.
            parcel.writeInt(InjectionUtil.getField(java.util.ArrayList.class, ImageList.class, imageList, "imageList").size());
            for (Image image: (java.util.ArrayList<Image>) InjectionUtil.getField(java.util.ArrayList.class, ImageList.class, imageList, "imageList")) {
                if (image == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeImage(image, parcel, i);
                }
            }
        }
    }

    /**
     * Writes the four values that readImage expects, encoding canDelete as 1 or 0.
     */
    private void writeImage(Image image, Parcel parcel, int i) {
        parcel.writeString(image.imageId);
        parcel.writeString(image.imagePath);
        parcel.writeString(image.imageUrl);
        parcel.writeInt(((image.canDelete)?1 :0));
    }

    public int describeContents() {
        return  0;
    }

    /**
     * Returns the wrapped ImageList, which is null if null was written or wrapped.
     */
    public ImageList getParcel() {
        return imageList;
    }

    /**
     * Android uses this factory to rebuild wrappers from a Parcel and to size arrays of them.
     */
    public static final class Creator$$8
        implements android.os.Parcelable.Creator<ImageList$$Parcelable>
    {

        public ImageList$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageList$$Parcelable(parcel);
        }

        public ImageList$$Parcelable[] newArray(int size) {
            return (new ImageList$$Parcelable[size]);
        }
    }
}
