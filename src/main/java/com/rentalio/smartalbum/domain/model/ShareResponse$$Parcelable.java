package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parceler wrapper for ShareResponse. It must keep the field order error, message, totalShares
 * identical on write and read.
 */
public class ShareResponse$$Parcelable
    implements Parcelable, ParcelWrapper<ShareResponse>
{

    private ShareResponse shareResponse$$4;
    public final static Creator$$16 CREATOR = new Creator$$16();

    public ShareResponse$$Parcelable(Parcel parcel$$7) {
        ShareResponse shareResponse$$6;
        // -1 marks a null ShareResponse. Any other leading int means the fields follow.
        if (parcel$$7 .readInt() == -1) {
            shareResponse$$6 = null;
        } else {
            shareResponse$$6 = readShareResponse(parcel$$7);
        }
        shareResponse$$4 = shareResponse$$6;
    }

    public ShareResponse$$Parcelable(ShareResponse shareResponse$$6) {
        shareResponse$$4 = shareResponse$$6;
    }

    public void writeToParcel(Parcel parcel$$7, int flags) {
        if (shareResponse$$4 == null) {
            parcel$$7 .writeInt(-1);
        } else {
            parcel$$7 .writeInt(1);
            writeShareResponse(shareResponse$$4, parcel$$7, flags);
        }
    }

    private ShareResponse readShareResponse(Parcel parcel$$7) {
        ShareResponse shareResponse$$5 = new ShareResponse();
        // The boolean travels as an int: written as 1 or 0, so only 1 reads back as true. error
        // and message are private, so reflection is needed.
        org.parceler.InjectionUtil.setField(ShareResponse.class, shareResponse$$5, "error", (boolean) (parcel$$7 .readInt() == 1));
        org.parceler.InjectionUtil.setField(ShareResponse.class, shareResponse$$5, "message", parcel$$7 .readString());
        // totalShares is package-private and is set directly. It must be the third value read,
        // matching writeShareResponse.
        shareResponse$$5.totalShares = parcel$$7 .readInt();
        return shareResponse$$5;
    }

    private void writeShareResponse(ShareResponse shareResponse$$8, Parcel parcel$$8, int flags) {
        // The write order here defines the read order in readShareResponse. Adding a field means
        // changing both methods in the same position.
        parcel$$8 .writeInt(((boolean) org.parceler.InjectionUtil.getField(boolean.class, ShareResponse.class, shareResponse$$8, "error"))? 1 : 0);
        parcel$$8 .writeString(((String) org.parceler.InjectionUtil.getField(String.class, ShareResponse.class, shareResponse$$8, "message")));
        parcel$$8 .writeInt(shareResponse$$8.totalShares);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return  0;
    }

    public ShareResponse getParcel() {
        return shareResponse$$4;
    }

    /**
     * Android locates this factory through the static CREATOR field.
     */
    public static final class Creator$$16
        implements Parcelable.Creator<ShareResponse$$Parcelable>
    {


        public ShareResponse$$Parcelable createFromParcel(Parcel parcel$$9) {
            return new com.rentalio.smartalbum.domain.model.ShareResponse$$Parcelable(parcel$$9);
        }

        public ShareResponse$$Parcelable[] newArray(int size) {
            return new ShareResponse$$Parcelable[size] ;
        }

    }

}
