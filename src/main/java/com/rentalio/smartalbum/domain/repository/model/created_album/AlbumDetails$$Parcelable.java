package com.rentalio.smartalbum.domain.repository.model.created_album;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * Carries one AlbumDetails, with its user images and their Image entries, through a Parcel. Read
 * and write must handle fields in the same order; reordering either side shifts every later value.
 */
@SuppressWarnings("unchecked")
public class AlbumDetails$$Parcelable
    implements Parcelable, ParcelWrapper<com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails>
{

  private com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails$$0;


  public AlbumDetails$$Parcelable(com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails$$2) {
    albumDetails$$0 = albumDetails$$2;
  }

  /**
   * The leading int is a null marker: -1 means the wrapped object was null, and anything else
   * means its fields follow.
   */
  public AlbumDetails$$Parcelable(android.os.Parcel parcel$$4) {
    com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails$$1;
    if ((parcel$$4 .readInt() == -1)) {
      albumDetails$$1 = null;
    } else {
      albumDetails$$1 = readcom_rentalio_smartalbum_domain_repository_model_created_album_AlbumDetails(parcel$$4);
    }
    albumDetails$$0 = albumDetails$$1;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags$$0) {
    // The marker 1 tells the reading constructor that fields follow.
    if ((albumDetails$$0 == null)) {
      parcel$$5 .writeInt(-1);
    } else {
      parcel$$5 .writeInt(1);
      writecom_rentalio_smartalbum_domain_repository_model_created_album_AlbumDetails(albumDetails$$0, parcel$$5, flags$$0);
    }
  }

  /**
   * Reads fields in exactly the order the AlbumDetails writer below writes them: photosCount,
   * albumName, sharePermission, totalComments, sharedBy, sharedTime, creatorId, userImages,
   * albumId, totalLikes, editPermission, sharedCount.
   */
  private com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails readcom_rentalio_smartalbum_domain_repository_model_created_album_AlbumDetails(android.os.Parcel parcel$$6) {
    com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails albumDetails$$3 = new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails();
    albumDetails$$3 .photosCount = parcel$$6 .readInt();
    albumDetails$$3 .albumName = parcel$$6 .readString();
    albumDetails$$3 .sharePermission = parcel$$6 .readInt();
    albumDetails$$3 .totalComments = parcel$$6 .readInt();
    albumDetails$$3 .sharedBy = parcel$$6 .readString();
    albumDetails$$3 .sharedTime = parcel$$6 .readString();
    albumDetails$$3 .creatorId = parcel$$6 .readString();
    // This is the list length. A negative value means the list was null and 0 means it was empty;
    // each element then carries its own -1 or 1 null marker.
    int int$$0 = parcel$$6 .readInt();
    ArrayList<com.rentalio.smartalbum.domain.repository.model.created_album.UserImage> list$$0;
    if ((int$$0 < 0)) {
      list$$0 = null;
    } else {
      list$$0 = new ArrayList<com.rentalio.smartalbum.domain.repository.model.created_album.UserImage>();
      for (int int$$1 = 0; (int$$1 < int$$0); int$$1++) {
        com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage$$1;
        if ((parcel$$6 .readInt() == -1)) {
          userImage$$1 = null;
        } else {
          userImage$$1 = readcom_rentalio_smartalbum_domain_repository_model_created_album_UserImage(parcel$$6);
        }
        list$$0 .add(userImage$$1);
      }
    }
    albumDetails$$3 .userImages = list$$0;
    albumDetails$$3 .albumId = parcel$$6 .readString();
    albumDetails$$3 .totalLikes = parcel$$6 .readInt();
    albumDetails$$3 .editPermission = parcel$$6 .readInt();
    albumDetails$$3 .sharedCount = parcel$$6 .readInt();
    return albumDetails$$3;
  }

  /**
   * Field order is imageCount, images, profilePic, time, userName, and must mirror the UserImage
   * writer.
   */
  private com.rentalio.smartalbum.domain.repository.model.created_album.UserImage readcom_rentalio_smartalbum_domain_repository_model_created_album_UserImage(android.os.Parcel parcel$$8) {
    com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage$$0 = new com.rentalio.smartalbum.domain.repository.model.created_album.UserImage();
    userImage$$0 .imageCount = parcel$$8 .readInt();
    int int$$2 = parcel$$8 .readInt();
    ArrayList<com.rentalio.smartalbum.domain.model.Image> list$$1;
    if ((int$$2 < 0)) {
      list$$1 = null;
    } else {
      list$$1 = new ArrayList<com.rentalio.smartalbum.domain.model.Image>();
      for (int int$$3 = 0; (int$$3 < int$$2); int$$3++) {
        com.rentalio.smartalbum.domain.model.Image image$$1;
        if ((parcel$$8 .readInt() == -1)) {
          image$$1 = null;
        } else {
          image$$1 = readcom_rentalio_smartalbum_domain_model_Image(parcel$$8);
        }
        list$$1 .add(image$$1);
      }
    }
    userImage$$0 .images = list$$1;
    userImage$$0 .profilePic = parcel$$8 .readString();
    userImage$$0 .time = parcel$$8 .readString();
    userImage$$0 .userName = parcel$$8 .readString();
    return userImage$$0;
  }

  /**
   * Image fields are set through Image$$PackageHelper rather than directly. canDelete travels as
   * an int, and only 1 reads back as true.
   */
  private com.rentalio.smartalbum.domain.model.Image readcom_rentalio_smartalbum_domain_model_Image(android.os.Parcel parcel$$10) {
    com.rentalio.smartalbum.domain.model.Image image$$0 = new com.rentalio.smartalbum.domain.model.Image();
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imageId(image$$0, parcel$$10 .readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imagePath(image$$0, parcel$$10 .readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$imageUrl(image$$0, parcel$$10 .readString());
    com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FS$canDelete(image$$0, (parcel$$10 .readInt() == 1));
    return image$$0;
  }

  private void writecom_rentalio_smartalbum_domain_repository_model_created_album_AlbumDetails(com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails clazz$$1, android.os.Parcel parcel$$11, int flags$$1) {
    parcel$$11 .writeInt(clazz$$1 .photosCount);
    parcel$$11 .writeString(clazz$$1 .albumName);
    parcel$$11 .writeInt(clazz$$1 .sharePermission);
    parcel$$11 .writeInt(clazz$$1 .totalComments);
    parcel$$11 .writeString(clazz$$1 .sharedBy);
    parcel$$11 .writeString(clazz$$1 .sharedTime);
    parcel$$11 .writeString(clazz$$1 .creatorId);
    // A null list is written as -1; otherwise the size follows, then each element as a 1 or -1
    // marker plus its fields. For example, two images with the second null give 2, 1, fields, -1.
    if ((clazz$$1 .userImages == null)) {
      parcel$$11 .writeInt(-1);
    } else {
      parcel$$11 .writeInt(clazz$$1 .userImages .size());
      for (com.rentalio.smartalbum.domain.repository.model.created_album.UserImage userImage$$2 : clazz$$1 .userImages) {
        if ((userImage$$2 == null)) {
          parcel$$11 .writeInt(-1);
        } else {
          parcel$$11 .writeInt(1);
          writecom_rentalio_smartalbum_domain_repository_model_created_album_UserImage(userImage$$2, parcel$$11, flags$$1);
        }
      }
    }
    parcel$$11 .writeString(clazz$$1 .albumId);
    parcel$$11 .writeInt(clazz$$1 .totalLikes);
    parcel$$11 .writeInt(clazz$$1 .editPermission);
    parcel$$11 .writeInt(clazz$$1 .sharedCount);
  }

  private void writecom_rentalio_smartalbum_domain_repository_model_created_album_UserImage(com.rentalio.smartalbum.domain.repository.model.created_album.UserImage clazz$$3, android.os.Parcel parcel$$13, int flags$$2) {
    parcel$$13 .writeInt(clazz$$3 .imageCount);
    if ((clazz$$3 .images == null)) {
      parcel$$13 .writeInt(-1);
    } else {
      parcel$$13 .writeInt(clazz$$3 .images .size());
      for (com.rentalio.smartalbum.domain.model.Image image$$2 : clazz$$3 .images) {
        if ((image$$2 == null)) {
          parcel$$13 .writeInt(-1);
        } else {
          parcel$$13 .writeInt(1);
          writecom_rentalio_smartalbum_domain_model_Image(image$$2, parcel$$13, flags$$2);
        }
      }
    }
    parcel$$13 .writeString(clazz$$3 .profilePic);
    parcel$$13 .writeString(clazz$$3 .time);
    parcel$$13 .writeString(clazz$$3 .userName);
  }

  private void writecom_rentalio_smartalbum_domain_model_Image(com.rentalio.smartalbum.domain.model.Image clazz$$5, android.os.Parcel parcel$$15, int flags$$3) {
    parcel$$15 .writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imageId(clazz$$5));
    parcel$$15 .writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imagePath(clazz$$5));
    parcel$$15 .writeString(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$imageUrl(clazz$$5));
    // The boolean is written as 1 or 0 to match the == 1 test on read.
    parcel$$15 .writeInt(com.rentalio.smartalbum.domain.model.Image$$PackageHelper.accessImage$FG$canDelete(clazz$$5)?1:0);
  }

  /**
   * No file descriptors are written, so no content flags are set.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails getParcel() {
    return albumDetails$$0;
  }

  /**
   * Android looks up this static CREATOR field to rebuild the wrapper from a Parcel.
   */
  public final static AlbumDetails$$Parcelable.Creator$$17 CREATOR = new AlbumDetails$$Parcelable.Creator$$17();

  public final static class Creator$$17
      implements Parcelable.Creator<com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable>
  {


    @Override
    public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable createFromParcel(android.os.Parcel parcel$$17) {
      return new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable(parcel$$17);
    }

    @Override
    public com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable[] newArray(int size) {
      return new com.rentalio.smartalbum.domain.repository.model.created_album.AlbumDetails$$Parcelable[size];
    }

  }

}
