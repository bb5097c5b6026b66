/*
 * Wraps an AlbumInfoResponse so it can travel in an Android Parcel by flattening the whole tree
 * (response, album details, user images, images) into one ordered stream of ints and strings.
 * writeToParcel walks the tree through the write helpers. The Parcel constructor, reached through
 * CREATOR, rebuilds the tree with read helpers that consume values in exactly the same order.
 * Nullable objects and list entries are preceded by a marker int, so nulls survive the round trip.
 * Image fields go through Image$$PackageHelper accessors, while the other models' package-private
 * fields are set directly.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.model.Image$$PackageHelper;

import java.util.ArrayList;

public class AlbumInfoResponse$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<AlbumInfoResponse> {

    /**
     * Android looks up this static field to recreate the wrapper from a parcel, so removing or
     * renaming it breaks unparcelling.
     */
    public static final Creator$$18 CREATOR = new Creator$$18();
    private AlbumInfoResponse albumInfoResponse;

    /**
     * Reads the leading marker written by writeToParcel: -1 means the wrapped response was null,
     * and any other value means its fields follow.
     */
    public AlbumInfoResponse$$Parcelable(android.os.Parcel in) {
        AlbumInfoResponse albumInfoResponse;
        if (in.readInt() == -1) {
            albumInfoResponse = null;
        } else {
            albumInfoResponse = readAlbumInfoResponse(in);
        }
        this.albumInfoResponse = albumInfoResponse;
    }

    /**
     * Wraps an existing response for writing; null is accepted and becomes the -1 marker.
     */
    public AlbumInfoResponse$$Parcelable(AlbumInfoResponse albumInfoResponse) {
        super();
        this.albumInfoResponse = albumInfoResponse;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        if (albumInfoResponse == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeAlbumInfoResponse(albumInfoResponse, out, flags);
        }
    }

    /**
     * Read order must stay identical to writeAlbumInfoResponse, because swapping any two reads
     * shifts every later value.
     */
    private AlbumInfoResponse readAlbumInfoResponse(android.os.Parcel in) {
        AlbumInfoResponse albumInfoResponse = new AlbumInfoResponse();
        albumInfoResponse.albumDetails = in.readInt() == -1 ? null : readAlbumDetails(in);
        // Booleans travel as ints, and only 1 maps back to true; a written false arrives as 0.
        albumInfoResponse.error = in.readInt() == 1;
        return albumInfoResponse;
    }

    private AlbumDetails readAlbumDetails(android.os.Parcel in) {
        AlbumDetails albumDetails = new AlbumDetails();
        albumDetails.photosCount = in.readInt();
        albumDetails.albumName = in.readString();
        albumDetails.sharePermission = in.readInt();
        albumDetails.totalComments = in.readInt();
        albumDetails.sharedBy = in.readString();
        albumDetails.sharedTime = in.readString();
        albumDetails.creatorId = in.readString();
        // The size header also serves as the null marker: a null list is written as -1 and reads
        // back null, while an empty list is written as 0 and reads back as an empty ArrayList.
        int userImagesSize = in.readInt();
        ArrayList<UserImage> userImages;
        if (0 > userImagesSize) {
            userImages = null;
        } else {
            userImages = new ArrayList<>();
            // Each entry carries its own marker, so [a, null] is written as 2, then 1 and a's
            // fields, then -1, and reads back with the null kept in place.
            for (int i = 0; i < userImagesSize; i++) {
                UserImage userImage;
                if (in.readInt() == -1) {
                    userImage = null;
                } else {
                    userImage = readUserImage(in);
                }
                userImages.add(userImage);
            }
        }
        albumDetails.userImages = userImages;
        albumDetails.albumId = in.readString();
        albumDetails.totalLikes = in.readInt();
        albumDetails.editPermission = in.readInt();
        albumDetails.sharedCount = in.readInt();
        return albumDetails;
    }

    private UserImage readUserImage(android.os.Parcel in) {
        UserImage userImage = new UserImage();
        // imageCount is copied as stored, independent of the images list size.
        userImage.imageCount = in.readInt();
        int imagesSize = in.readInt();
        ArrayList<Image> images;
        if (0 > imagesSize) {
            images = null;
        } else {
            images = new ArrayList<>();
            for (int i = 0; i < imagesSize; i++) {
                Image image;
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
     * Reads four values in fixed order (id, path and URL strings, then canDelete as an int),
     * matching writeImage.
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
     * A 1 before non-null details tells the reader to call readAlbumDetails; error is always
     * written after the details.
     */
    private void writeAlbumInfoResponse(AlbumInfoResponse albumInfoResponse, android.os.Parcel out, int flags) {
        if (albumInfoResponse.albumDetails == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            writeAlbumDetails(albumInfoResponse.albumDetails, out, flags);
        }
        out.writeInt((albumInfoResponse.error) ? (1) : (0));
    }

    /**
     * Mirrors readAlbumDetails field by field, so a new AlbumDetails field must be added at the
     * same position in both methods.
     */
    private void writeAlbumDetails(AlbumDetails albumDetails, android.os.Parcel out, int flags) {
        out.writeInt(albumDetails.photosCount);
        out.writeString(albumDetails.albumName);
        out.writeInt(albumDetails.sharePermission);
        out.writeInt(albumDetails.totalComments);
        out.writeString(albumDetails.sharedBy);
        out.writeString(albumDetails.sharedTime);
        out.writeString(albumDetails.creatorId);
        if (albumDetails.userImages == null) {
            out.writeInt(-1);
        } else {
            // The size goes first so the reader knows how many marker-plus-element entries to
            // consume.
            out.writeInt(albumDetails.userImages.size());
            for (UserImage userImage : albumDetails.userImages) {
                if (userImage == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(1);
                    writeUserImage(userImage, out, flags);
                }
            }
        }
        out.writeString(albumDetails.albumId);
        out.writeInt(albumDetails.totalLikes);
        out.writeInt(albumDetails.editPermission);
        out.writeInt(albumDetails.sharedCount);
    }

    private void writeUserImage(UserImage userImage, android.os.Parcel out, int flags) {
        out.writeInt(userImage.imageCount);
        if (userImage.images == null) {
            out.writeInt(-1);
        } else {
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

    /**
     * Only ints and strings are written and no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AlbumInfoResponse getParcel() {
        return albumInfoResponse;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates arrays of
     * wrappers.
     */
    public static final class Creator$$18 implements android.os.Parcelable.Creator<AlbumInfoResponse$$Parcelable> {


        @Override
        public AlbumInfoResponse$$Parcelable createFromParcel(android.os.Parcel in) {
            return new AlbumInfoResponse$$Parcelable(in);
        }

        @Override
        public AlbumInfoResponse$$Parcelable[] newArray(int size) {
            return new AlbumInfoResponse$$Parcelable[size];
        }

    }

}
