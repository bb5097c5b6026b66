/*
 * Wraps a CreatedAlbumList so Android can pass it through a Parcel, following Parceler's
 * ParcelWrapper contract. writeToParcel writes a presence flag, then the album count, then for
 * each album its own flag and its fields. The Parcel constructor reads the same sequence back
 * through readCreatedAlbumList and readCreatedAlbum. A Parcel carries no field names, so the read
 * and write methods must keep the same field order and types. getParcel hands back the unwrapped
 * list.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class CreatedAlbumList$$Parcelable implements Parcelable, ParcelWrapper<CreatedAlbumList> {

    /**
     * Android finds this static field by name when it rebuilds the wrapper from a Parcel.
     */
    public final static Creator$$4 CREATOR = new Creator$$4();
    private CreatedAlbumList createdAlbumList;

    /**
     * Reads the layout that writeToParcel produces. A flag int comes first, and the list body is
     * read only when that flag is not -1.
     */
    public CreatedAlbumList$$Parcelable(Parcel in) {
        CreatedAlbumList createdAlbumList = null;
        // -1 marks a null value
        if (in.readInt() == -1) {
            createdAlbumList = null;
        } else {
            createdAlbumList = readCreatedAlbumList(in);
        }
        this.createdAlbumList = createdAlbumList;
    }

    /**
     * Wraps an existing list for writing. The list is kept by reference.
     */
    public CreatedAlbumList$$Parcelable(CreatedAlbumList createdAlbumList) {
        super();
        this.createdAlbumList = createdAlbumList;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (createdAlbumList == null) {
            parcel.writeInt(-1);
        } else {
            // The 1 is the presence flag, which the Parcel constructor compares against -1.
            parcel.writeInt(1);
            writeCreatedAlbumList(createdAlbumList, parcel, i);
        }
    }

    /**
     * Reads a count int, where a negative count yields a null collection, then a flag and the
     * album fields for each element. For example, count 2 followed by flags 1 and -1 gives a
     * two-element list whose second entry is null.
     */
    private CreatedAlbumList readCreatedAlbumList(Parcel parcel) {
        CreatedAlbumList createdAlbumList = new CreatedAlbumList();
        ArrayList<CreatedAlbum> createdAlbums = null;
        int collectionSize_createdAlbums = parcel.readInt();
        if (collectionSize_createdAlbums < 0) {
            createdAlbums = null;
        } else {
            createdAlbums = new ArrayList<CreatedAlbum>();
            for (int i_createdAlbums = 0; i_createdAlbums < collectionSize_createdAlbums; i_createdAlbums++) {
                CreatedAlbum createdAlbum = null;
                if (parcel.readInt() == -1) {
                    createdAlbum = null;
                } else {
                    createdAlbum = readCreatedAlbum(parcel);
                }
                createdAlbums.add(createdAlbum);
            }
        }
        // This replaces the empty list made by the CreatedAlbumList constructor, so the field ends
        // up null when the count was negative.
        createdAlbumList.createdAlbums = createdAlbums;
        return createdAlbumList;
    }

    private CreatedAlbum readCreatedAlbum(Parcel parcel) {
        CreatedAlbum createdAlbum = new CreatedAlbum();
        // Must read in writeCreatedAlbum's exact order. Booleans travel as ints, and only 1 reads
        // back as true.
        createdAlbum.photosCount = parcel.readInt();
        createdAlbum.albumName = parcel.readString();
        createdAlbum.isCreated = (parcel.readInt() == 1);
        createdAlbum.isAlreadyLiked = (parcel.readInt() == 1);
        createdAlbum.profilePic = parcel.readString();
        createdAlbum.creatorId = parcel.readString();
        createdAlbum.albumId = parcel.readString();
        createdAlbum.sharedCount = parcel.readInt();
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

    private void writeCreatedAlbumList(CreatedAlbumList createdAlbumList, Parcel parcel, int i) {
        // A null collection is written as -1 and an empty one as size 0, so the reader can tell
        // them apart.
        if (createdAlbumList.createdAlbums == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(createdAlbumList.createdAlbums.size());
            for (CreatedAlbum createdAlbum: createdAlbumList.createdAlbums) {
                if (createdAlbum == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeCreatedAlbum(createdAlbum, parcel, i);
                }
            }
        }
    }

    /**
     * Writes the album fields in the order readCreatedAlbum consumes them. A new field has to be
     * added at the same position in both methods.
     */
    private void writeCreatedAlbum(CreatedAlbum createdAlbum, Parcel parcel, int i) {
        parcel.writeInt(createdAlbum.photosCount);
        parcel.writeString(createdAlbum.albumName);
        // Booleans are encoded as 1 or 0.
        parcel.writeInt(((createdAlbum.isCreated)?1 :0));
        parcel.writeInt(((createdAlbum.isAlreadyLiked)?1 :0));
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

    /**
     * Reports no special contents, since only ints and strings are written.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Returns null when a null list was wrapped or read.
     */
    public CreatedAlbumList getParcel() {
        return createdAlbumList;
    }

    /**
     * Factory Android calls to rebuild wrappers. newArray returns an array of the requested size
     * with every slot null.
     */
    public static final class Creator$$4 implements android.os.Parcelable.Creator<CreatedAlbumList$$Parcelable> {

        public CreatedAlbumList$$Parcelable createFromParcel(Parcel parcel) {
            return new CreatedAlbumList$$Parcelable(parcel);
        }

        public CreatedAlbumList$$Parcelable[] newArray(int size) {
            return (new CreatedAlbumList$$Parcelable[size]);
        }
    }
}
