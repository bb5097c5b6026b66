/*
 * Parcels a single UserImage on its own, using the same layout as the user-image part of
 * AlbumInfoResponse$$Parcelable: a marker, then imageCount, a size-prefixed image list, the
 * profile picture, the time and the user name. writeToParcel goes through writeUserImage and
 * writeImage. The Parcel constructor, reached via CREATOR, reverses this through readUserImage and
 * readImage in the same order.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.model.Image$$PackageHelper;

import java.util.ArrayList;

public class UserImage$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<UserImage> {

    public static final Creator$$19 CREATOR = new Creator$$19();
    private UserImage userImage;

    /**
     * A leading -1 means the wrapped UserImage was null; otherwise its fields follow.
     */
    public UserImage$$Parcelable(android.os.Parcel in) {
        UserImage userImage;
        if (in.readInt() == -1) {
            userImage = null;
        } else {
            userImage = readUserImage(in);
        }
        this.userImage = userImage;
    }

    public UserImage$$Parcelable(UserImage userImage) {
        super();
        this.userImage = userImage;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        if (userImage == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeUserImage(userImage, out, flags);
        }
    }

    private UserImage readUserImage(android.os.Parcel in) {
        UserImage userImage = new UserImage();
        userImage.imageCount = in.readInt();
        // A negative size means the list was null, while 0 yields an empty list, so null and empty
        // stay distinct after a round trip.
        int imagesSize = in.readInt();
        ArrayList<Image> images;
        if (0 > imagesSize) {
            images = null;
        } else {
            images = new ArrayList<>();
            for (int i = 0; i < imagesSize; i++) {
                Image image;
                // Each entry has its own marker: -1 restores a null entry, and any other value
                // means four image values follow.
                if (in.readInt() == -1) {
                    image = null;
                } else {
                    image = readImage(in);
                }
                images.add(image);
            }
        }
        userImage.images = images;
        userImage.profilePic = in.readString();
        userImage.time = in.readString();
        userImage.userName = in.readString();
        return userImage;
    }

    /**
     * Reads the id, path and URL strings, then canDelete as an int where only 1 is true; the order
     * must match writeImage.
     */
    private Image readImage(android.os.Parcel in) {
        Image image = new Image();
        Image$$PackageHelper.accessImage$FS$imageId(image, in.readString());
        Image$$PackageHelper.accessImage$FS$imagePath(image, in.readString());
        Image$$PackageHelper.accessImage$FS$imageUrl(image, in.readString());
        Image$$PackageHelper.accessImage$FS$canDelete(image, (in.readInt() == 1));
        return image;
    }

    /**
     * Field order here must match readUserImage exactly, or every following value is misread.
     */
    private void writeUserImage(UserImage userImage, android.os.Parcel out, int flags) {
        out.writeInt(userImage.imageCount);
        if (userImage.images == null) {
            out.writeInt(-1);
        } else {
            // For a list [a, b] this writes 2, then 1 and a's fields, then 1 and b's fields.
            out.writeInt(userImage.images.size());
            for (Image image : userImage.images) {
                if (image == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(1);
                    writeImage(image, out, flags);
                }
            }
        }
        out.writeString(userImage.profilePic);
        out.writeString(userImage.time);
        out.writeString(userImage.userName);
    }

    private void writeImage(Image image, android.os.Parcel out, int flags) {
        out.writeString(Image$$PackageHelper.accessImage$FG$imageId(image));
        out.writeString(Image$$PackageHelper.accessImage$FG$imagePath(image));
        out.writeString(Image$$PackageHelper.accessImage$FG$imageUrl(image));
        out.writeInt((Image$$PackageHelper.accessImage$FG$canDelete(image)) ? (1) : (0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserImage getParcel() {
        return userImage;
    }

    /**
     * Android reads the static CREATOR field to rebuild wrappers, and createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final class Creator$$19 implements android.os.Parcelable.Creator<UserImage$$Parcelable> {


        @Override
        public UserImage$$Parcelable createFromParcel(android.os.Parcel in) {
            return new UserImage$$Parcelable(in);
        }

        @Override
        public UserImage$$Parcelable[] newArray(int size) {
            return new UserImage$$Parcelable[size];
        }

    }

}
