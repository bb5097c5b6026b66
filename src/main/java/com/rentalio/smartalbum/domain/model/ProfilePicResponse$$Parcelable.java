/*
 * Wraps a ProfilePicResponse so it can be sent in an Android Parcel. Writing puts a marker int
 * first: -1 when the wrapped object is null and 1 otherwise. The profilePic and email strings
 * follow, in that order. The Parcel constructor reads the marker and, unless it is -1, reads the
 * two strings back in the same order. CREATOR rebuilds a wrapper through that constructor, and
 * getParcel returns the wrapped object.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ProfilePicResponse$$Parcelable
    implements Parcelable, ParcelWrapper<ProfilePicResponse>
{

    private ProfilePicResponse profilePicResponse;
    public final static Creator$$15 CREATOR = new Creator$$15();

    public ProfilePicResponse$$Parcelable(Parcel parcel) {
        ProfilePicResponse profilePicResponse;
        // Any marker other than -1 counts as present, so this check and the writer's 1 have to
        // stay paired.
        if (parcel.readInt() == -1) {
            profilePicResponse = null;
        } else {
            profilePicResponse = readProfilePicResponse(parcel);
        }
        this.profilePicResponse = profilePicResponse;
    }

    public ProfilePicResponse$$Parcelable(ProfilePicResponse profilePicResponse) {
        this.profilePicResponse = profilePicResponse;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (profilePicResponse == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeProfilePicResponse(profilePicResponse, parcel, flags);
        }
    }

    private ProfilePicResponse readProfilePicResponse(Parcel parcel) {
        ProfilePicResponse profilePicResponse = new ProfilePicResponse();
        // The read order must match writeProfilePicResponse exactly; swapping these two reads
        // would put the email into profilePic.
        profilePicResponse.profilePic = parcel.readString();
        profilePicResponse.email = parcel.readString();
        return profilePicResponse;
    }

    private void writeProfilePicResponse(ProfilePicResponse profilePicResponse, Parcel parcel, int flags) {
        parcel.writeString(profilePicResponse.profilePic);
        parcel.writeString(profilePicResponse.email);
    }

    public int describeContents() {
        return  0;
    }

    public ProfilePicResponse getParcel() {
        return profilePicResponse;
    }

    public static final class Creator$$15
        implements Parcelable.Creator<ProfilePicResponse$$Parcelable>
    {


        public ProfilePicResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new ProfilePicResponse$$Parcelable(parcel);
        }

        public ProfilePicResponse$$Parcelable[] newArray(int size) {
            return new ProfilePicResponse$$Parcelable[size] ;
        }

    }

}
