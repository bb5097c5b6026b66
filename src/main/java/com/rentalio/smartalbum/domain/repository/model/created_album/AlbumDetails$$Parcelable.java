/*
 * Wraps an AlbumDetails so it can be passed through an Android Parcel, meeting both Parceler's
 * ParcelWrapper contract and the platform's Parcelable contract. writeToParcel flattens the album,
 * then its UserImage list, then each Image, as a fixed sequence of ints and strings. The Parcel
 * constructor replays that same sequence through the read methods, so every read must keep the
 * order and type of its matching write. A null album or list element is marked with -1 and a
 * present one with 1, and each list is preceded by its size or by -1 for null.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class AlbumDetails$$Parcelable
    implements Parcelable, ParcelWrapper<com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails>
{

  /**
   * The wrapped album, which may be null; both directions then encode it as a lone -1.
   */
  private com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails;


  public AlbumDetails$$Parcelable(com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails) {
    this.albumDetails = albumDetails;
  }

  /**
   * Rebuilds the wrapper from a parcel that writeToParcel produced, using the leading int to
   * choose between null and a full album read.
   */
  public AlbumDetails$$Parcelable(android.os.Parcel parcel) {
    com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails;
    if ((parcel.readInt() == -1)) {
      albumDetails = null;
    } else {
      albumDetails = readAlbumDetails(parcel);
    }
    this.albumDetails = albumDetails;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // The leading -1 or 1 flag lets the reader tell a null album from a present one before it
    // consumes any fields.
    if ((albumDetails == null)) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeAlbumDetails(albumDetails, parcel, flags);
    }
  }

  /**
   * Reads fields in exactly the order writeAlbumDetails wrote them. Swapping any two reads would
   * shift every later value onto the wrong field or mismatch int and string reads.
   */
  private com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails readAlbumDetails(android.os.Parcel parcel) {
    com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails = new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails();
    albumDetails.photosCount = parcel.readInt();
    albumDetails.albumName = parcel.readString();
    albumDetails.sharePermission = parcel.readInt();
    albumDetails.totalComments = parcel.readInt();
    albumDetails.sharedBy = parcel.readString();
    albumDetails.sharedTime = parcel.readString();
    albumDetails.creatorId = parcel.readString();
    // The size prefix decides the list shape: a negative value restores null, 0 gives an empty
    // list, and n reads n flagged entries. For example, 2, then 1 with a user image, then -1
    // yields a two-element list whose second entry is null.
    int userImagesSize = parcel.readInt();
    ArrayList<com.rentalio.smartalbum.domain.repository.model.created_album.UserImage> userImages;
    if ((userImagesSize < 0)) {
      userImages = null;
    } else {
      userImages = new ArrayList<com.rentalio.smartalbum.domain.repository.model.created_album.UserImage>();
      for (int i = 0; (i < userImagesSize); i++) {
        com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage;
        if ((parcel.readInt() == -1)) {
          userImage = null;
        } else {
          userImage = readUserImage(parcel);
        }
        userImages.add(userImage);
      }
    }
    albumDetails.userImages = userImages;
    albumDetails.albumId = parcel.readString();
    albumDetails.totalLikes = parcel.readInt();
    albumDetails.editPermission = parcel.readInt();
    albumDetails.sharedCount = parcel.readInt();
    return albumDetails;
  }

  /**
   * Mirrors writeUserImage: the image count, then the flagged image list, then profilePic, time
   * and userName in that order.
   */
  private com.rentalio.smartalbum.domain.repository.model.created_album.UserImage readUserImage(android.os.Parcel parcel) {
    com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage = new com.rentalio.smartalbum.domain.repository.model.created_album.UserImage();
    userImage.imageCount = parcel.readInt();
    int imagesSize = parcel.readInt();
    ArrayList<com.rentalio.smartalbum.domain.model.Image> images;
    if ((imagesSize < 0)) {
      images = null;
    } else {
      images = new ArrayList<com.rentalio.smartalbum.domain.model.Image>();
      for (int i = 0; (i < imagesSize); i++) {
        com.rentalio.smartalbum.domain.model.Image image;
        if ((parcel.readInt() == -1)) {
          image = null;
        } else {
          image = readImage(parcel);
        }
        images.add(image);
      }
    }
    userImage.images = images;
    userImage.profilePic = parcel.readString();
    userImage.time = parcel.readString();
    userImage.userName = parcel.readString();
    return userImage;
  }

  /**
   * Sets Image's fields through the helper class in Image's package rather than directly.
   * canDelete comes back true only for a stored 1.
   */
  private com.rentalio.smartalbum.domain.model.Image readImage(android.os.Parcel parcel) {
    com.rentalio.smartalbum.domain.model.Image image = new com.rentalio.smartalbum.domain.model.Image();
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imageId(image, parcel.readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imagePath(image, parcel.readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imageUrl(image, parcel.readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$canDelete(image, (parcel.readInt() == 1));
    return image;
  }

  /**
   * Writes fields in the order readAlbumDetails expects, so adding a field means adding it at the
   * same position in both methods.
   */
  private void writeAlbumDetails(com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails, android.os.Parcel parcel, int flags) {
    parcel.writeInt(albumDetails.photosCount);
    parcel.writeString(albumDetails.albumName);
    parcel.writeInt(albumDetails.sharePermission);
    parcel.writeInt(albumDetails.totalComments);
    parcel.writeString(albumDetails.sharedBy);
    parcel.writeString(albumDetails.sharedTime);
    parcel.writeString(albumDetails.creatorId);
    // A null list is written as -1 so the reader restores null rather than an empty list.
    if ((albumDetails.userImages == null)) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(albumDetails.userImages.size());
      for (com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage : albumDetails.userImages) {
        if ((userImage == null)) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writeUserImage(userImage, parcel, flags);
        }
      }
    }
    parcel.writeString(albumDetails.albumId);
    parcel.writeInt(albumDetails.totalLikes);
    parcel.writeInt(albumDetails.editPermission);
    parcel.writeInt(albumDetails.sharedCount);
  }

  /**
   * Writes each nested image behind a 1 flag, or a lone -1 for a null entry, matching the loop in
   * readUserImage.
   */
  private void writeUserImage(com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage, android.os.Parcel parcel, int flags) {
    parcel.writeInt(userImage.imageCount);
    if ((userImage.images == null)) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(userImage.images.size());
      for (com.rentalio.smartalbum.domain.model.Image image : userImage.images) {
        if ((image == null)) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writeImage(image, parcel, flags);
        }
      }
    }
    parcel.writeString(userImage.profilePic);
    parcel.writeString(userImage.time);
    parcel.writeString(userImage.userName);
  }

  /**
   * Reads the same four Image fields through the helper getters; canDelete is stored as the int 1
   * or 0 because the flag is written as an int.
   */
  private void writeImage(com.rentalio.smartalbum.domain.model.Image image, android.os.Parcel parcel, int flags) {
    parcel.writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imageId(image));
    parcel.writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imagePath(image));
    parcel.writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imageUrl(image));
    parcel.writeInt(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$canDelete(image)?1:0);
  }

  /**
   * Returns 0 because no file descriptors are written into the parcel, so no content flags are
   * reported.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails getParcel() {
    return albumDetails;
  }

  /**
   * Android locates this static field, which must be named CREATOR, to rebuild wrappers when
   * unparcelling.
   */
  public final static AlbumDetails$$Parcelable.Creator$$17 CREATOR = new AlbumDetails$$Parcelable.Creator$$17();

  public final static class Creator$$17
      implements Parcelable.Creator<com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable>
  {


    @Override
    public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable(parcel);
    }

    /**
     * Provides typed arrays of wrappers for the platform when it unparcels arrays.
     */
    @Override
    public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable[] newArray(int size) {
      return new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable[size];
    }

  }

}
