/*
 * Wraps a Like so it can travel through an Android Parcel. writeToParcel emits a presence int (-1
 * for null, 1 otherwise) followed by the three string fields. The Parcel constructor, reached
 * through CREATOR, reads that flag and then the fields back in the same order, and getParcel hands
 * the wrapped object back.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;

import org.parceler.ParcelWrapper;

public class Like$$Parcelable implements android.os.Parcelable, ParcelWrapper<Like> {

	private Like like;

	public Like$$Parcelable(Like like) {
		this.like = like;
	}

	@SuppressWarnings("all")
	public Like$$Parcelable(Parcel parcel) {
		if(parcel.readInt() == -1) {
			like = null;
		} else {
			like = readLike(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if(like == null) {
			parcel.writeInt(-1);
		} else { 
			parcel.writeInt(1); 
			writeLike(like, parcel, flags);
		}
	}

	/**
	 * Reads profilePic, name, likeTime in exactly the order writeLike writes them; swapping either
	 * side would shift each string into the wrong field.
	 */
	private Like readLike(Parcel parcel) {
		Like like = new Like();
		like.profilePic = parcel.readString();
		like.name = parcel.readString();
		like.likeTime = parcel.readString();
		return like;
	}

	private void writeLike(Like like, Parcel parcel, int i) {
		parcel.writeString(like.profilePic);
		parcel.writeString(like.name);
		parcel.writeString(like.likeTime);
	}

	public static final Creator$$10 CREATOR = new Creator$$10();

	public static final class Creator$$10 implements android.os.Parcelable.Creator<Like$$Parcelable> {
		@Override
		public Like$$Parcelable createFromParcel(Parcel parcel) {
			return new Like$$Parcelable(parcel);
		}

		@Override
		public Like$$Parcelable[] newArray(int size) {
			return new Like$$Parcelable[size];
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Like getParcel() {
		return like;
	}

}
