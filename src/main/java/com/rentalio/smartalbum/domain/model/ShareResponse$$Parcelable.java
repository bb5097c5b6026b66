/*
 * Wraps a ShareResponse so it can be sent in an Android Parcel. The layout is a presence int (-1
 * for null, 1 otherwise), then error as 1 or 0, then the message string, then totalShares as an
 * int. The Parcel constructor reads the same sequence back. error and message are private in
 * ShareResponse, so they are read and set by field name through Parceler's InjectionUtil. The
 * package-visible totalShares is accessed directly.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ShareResponse$$Parcelable
    implements Parcelable, ParcelWrapper<ShareResponse>
{

    private ShareResponse shareResponse;
    public final static Creator$$16 CREATOR = new Creator$$16();

    public ShareResponse$$Parcelable(Parcel parcel) {
        ShareResponse shareResponse;
        if (parcel.readInt() == -1) {
            shareResponse = null;
        } else {
            shareResponse = readShareResponse(parcel);
        }
        this.shareResponse = shareResponse;
    }

    public ShareResponse$$Parcelable(ShareResponse shareResponse) {
        this.shareResponse = shareResponse;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (shareResponse == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeShareResponse(shareResponse, parcel, flags);
        }
    }

    private ShareResponse readShareResponse(Parcel parcel) {
        ShareResponse shareResponse = new ShareResponse();
        // Only the value 1 becomes true, which matches the 1 or 0 that the writer emits.
        org.parceler.InjectionUtil.setField(ShareResponse.class, shareResponse, "error", parcel.readInt() == 1);
        org.parceler.InjectionUtil.setField(ShareResponse.class, shareResponse, "message", parcel.readString());
        shareResponse.totalShares = parcel.readInt();
        return shareResponse;
    }

    private void writeShareResponse(ShareResponse shareResponse, Parcel parcel, int flags) {
        // The names "error" and "message" must match the ShareResponse field names. Renaming a
        // field there breaks these lookups at run time, not at compile time.
        parcel.writeInt(org.parceler.InjectionUtil.getField(boolean.class, ShareResponse.class, shareResponse, "error") ? 1 : 0);
        parcel.writeString(org.parceler.InjectionUtil.getField(String.class, ShareResponse.class, shareResponse, "message"));
        parcel.writeInt(shareResponse.totalShares);
    }

    public int describeContents() {
        return  0;
    }

    public ShareResponse getParcel() {
        return shareResponse;
    }

    public static final class Creator$$16
        implements Parcelable.Creator<ShareResponse$$Parcelable>
    {


        public ShareResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new ShareResponse$$Parcelable(parcel);
        }

        public ShareResponse$$Parcelable[] newArray(int size) {
            return new ShareResponse$$Parcelable[size] ;
        }

    }

}
