package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parceler wrapper that lets a ProfilePicResponse travel in a Parcel. getParcel() returns the
 * wrapped object, which may be null.
 */
public class ProfilePicResponse$$Parcelable
    implements Parcelable, ParcelWrapper<ProfilePicResponse>
{

    private ProfilePicResponse profilePicResponse$$0;
    /**
     * Android finds the Parcelable factory through a public static field that must be named
     * CREATOR.
     */
    public final static Creator$$15 CREATOR = new Creator$$15();

    /**
     * Rebuilds the object written by writeToParcel. It must read values in exactly the order they
     * were written.
     */
    public ProfilePicResponse$$Parcelable(Parcel parcel$$0) {
        ProfilePicResponse profilePicResponse$$2;
        // A leading -1 marks a null object. Any other value means the fields follow.
        if (parcel$$0 .readInt() == -1) {
            profilePicResponse$$2 = null;
        } else {
            profilePicResponse$$2 = readProfilePicResponse(parcel$$0);
        }
        profilePicResponse$$0 = profilePicResponse$$2;
    }

    public ProfilePicResponse$$Parcelable(ProfilePicResponse profilePicResponse$$1) {
        profilePicResponse$$0 = profilePicResponse$$1;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (profilePicResponse$$0 == null) {
            // -1 is the null marker checked by the Parcel constructor. 1 means the object follows.
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writeProfilePicResponse(profilePicResponse$$0, parcel$$0, flags);
        }
    }

    private ProfilePicResponse readProfilePicResponse(Parcel parcel$$0) {
        ProfilePicResponse profilePicResponse$$1 = new ProfilePicResponse();
        // Reads must match the write order: profilePic, then email. Swapping either side silently
        // exchanges the two values.
        profilePicResponse$$1.profilePic = parcel$$0 .readString();
        profilePicResponse$$1.email = parcel$$0 .readString();
        return profilePicResponse$$1;
    }

    private void writeProfilePicResponse(ProfilePicResponse profilePicResponse$$2, Parcel parcel$$1, int flags) {
        parcel$$1 .writeString(profilePicResponse$$2.profilePic);
        parcel$$1 .writeString(profilePicResponse$$2.email);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return  0;
    }

    public ProfilePicResponse getParcel() {
        return profilePicResponse$$0;
    }

    /**
     * Android calls this to rebuild wrappers from a Parcel and to allocate typed arrays.
     */
    public static final class Creator$$15
        implements Parcelable.Creator<ProfilePicResponse$$Parcelable>
    {


        public ProfilePicResponse$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new com.rentalio.smartalbum.domain.model.ProfilePicResponse$$Parcelable(parcel$$2);
        }

        public ProfilePicResponse$$Parcelable[] newArray(int size) {
            return new ProfilePicResponse$$Parcelable[size] ;
        }

    }

}
