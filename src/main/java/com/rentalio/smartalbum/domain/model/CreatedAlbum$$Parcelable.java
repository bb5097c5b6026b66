/*
 * Wraps a CreatedAlbum for an Android Parcel. writeToParcel emits -1 for a null album, or 1
 * followed by all seventeen fields. The Parcel constructor, reached via CREATOR, reads the marker
 * and then the fields in the same order into a fresh CreatedAlbum. Fields are read and assigned
 * directly, since the model keeps them package-private.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Generated implementation of {@link Parcelable} Interface for {@link CreatedAlbum}.
 *
 * @see Parcelable
 * @see ParcelWrapper
 */
public class CreatedAlbum$$Parcelable
    implements Parcelable, ParcelWrapper<CreatedAlbum> 
{

  private CreatedAlbum createdAlbum;

  public CreatedAlbum$$Parcelable(CreatedAlbum createdAlbum) {
    this.createdAlbum = createdAlbum;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if ((createdAlbum) == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel_org_parceler_ParcelThis(createdAlbum, parcel, flags);
    }
  }

  @Override
  public CreatedAlbum getParcel() {
    return createdAlbum;
  }

  public static final Creator$$3 CREATOR = new Creator$$3();

  public static final class Creator$$3 implements Parcelable.Creator<CreatedAlbum$$Parcelable> {
    @Override
    public CreatedAlbum$$Parcelable createFromParcel(Parcel parcel) {
      return new CreatedAlbum$$Parcelable(parcel);
    }

    @Override
    public CreatedAlbum$$Parcelable[] newArray(int size) {
      return new CreatedAlbum$$Parcelable[size];
    }
  }

  public CreatedAlbum$$Parcelable(Parcel parcel) {
    CreatedAlbum createdAlbum;
    // A -1 marker restores a null album without reading any fields.
    if ((parcel.readInt()) == -1) {
      createdAlbum = null;
    } else {
      createdAlbum = parcel_org_parceler_ParcelThis(parcel);
    }
    this.createdAlbum = createdAlbum;
  }

  private CreatedAlbum parcel_org_parceler_ParcelThis(Parcel parcel) {
    CreatedAlbum createdAlbum = new CreatedAlbum();
    // The read sequence mirrors the write method field for field. Parcel values carry no names, so
    // reordering, adding or removing a field on one side only misassigns every later value.
    createdAlbum.photosCount = parcel.readInt();
    createdAlbum.albumName = parcel.readString();
    // Booleans travel as int 1 or 0, and any value other than 1 reads back as false.
    createdAlbum.isCreated = (parcel.readInt()) == 1;
    createdAlbum.isAlreadyLiked = (parcel.readInt()) == 1;
    createdAlbum.profilePic = parcel.readString();
    createdAlbum.creatorId = parcel.readString();
    createdAlbum.albumId = parcel.readString();
    createdAlbum.sharedCount = parcel.readInt();
    // path travels in the parcel like the JSON-mapped fields, so its value is kept across the
    // round trip.
    createdAlbum.path = parcel.readString();
    createdAlbum.senderName = parcel.readString();
    createdAlbum.albumCoverImageUri = parcel.readString();
    createdAlbum.sharePermission = parcel.readInt();
    createdAlbum.totalComments = parcel.readInt();
    createdAlbum.shareTime = parcel.readString();
    createdAlbum.createdTime = parcel.readString();
    createdAlbum.totalLikes = parcel.readInt();
    createdAlbum.editPermission = parcel.readInt();
    return createdAlbum;
  }

  private void parcel_org_parceler_ParcelThis(CreatedAlbum createdAlbum, Parcel parcel, int flags) {
    parcel.writeInt(createdAlbum.photosCount);
    parcel.writeString(createdAlbum.albumName);
    parcel.writeInt((createdAlbum.isCreated) ? 1 : 0);
    parcel.writeInt((createdAlbum.isAlreadyLiked) ? 1 : 0);
    parcel.writeString(createdAlbum.profilePic);
    parcel.writeString(createdAlbum.creatorId);
    parcel.writeString(createdAlbum.albumId);
    parcel.writeInt(createdAlbum.sharedCount);
    parcel.writeString(createdAlbum.path);
    parcel.writeString(createdAlbum.senderName);
    parcel.writeString(createdAlbum.albumCoverImageUri);
    parcel.writeInt(createdAlbum.sharePermission);
    parcel.writeInt(createdAlbum.totalComments);
    parcel.writeString(createdAlbum.shareTime);
    parcel.writeString(createdAlbum.createdTime);
    parcel.writeInt(createdAlbum.totalLikes);
    parcel.writeInt(createdAlbum.editPermission);
  }
}
