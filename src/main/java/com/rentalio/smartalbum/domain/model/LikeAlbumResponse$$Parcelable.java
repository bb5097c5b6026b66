/*
 * Moves a LikeAlbumResponse through an Android Parcel. A leading int of -1 marks a null response
 * and 1 marks one that follows. The body is two ints, the like total and then the error flag,
 * which the Parcel constructor reads back in write order.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;

import org.parceler.ParcelWrapper;

public class LikeAlbumResponse$$Parcelable implements android.os.Parcelable, ParcelWrapper<LikeAlbumResponse> {

	private LikeAlbumResponse likeAlbumResponse;

	public LikeAlbumResponse$$Parcelable(LikeAlbumResponse likeAlbumResponse) {
		this.likeAlbumResponse = likeAlbumResponse;
	}

	@SuppressWarnings("all")
	public LikeAlbumResponse$$Parcelable(Parcel parcel) {
		// This flag must be consumed before the body; skipping it would make totalLikes take the
		// flag's value.
		if(parcel.readInt() == -1) {
			likeAlbumResponse = null;
		} else {
			likeAlbumResponse = readLikeAlbumResponse(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if(likeAlbumResponse == null) {
			parcel.writeInt(-1);
		} else { 
			parcel.writeInt(1); 
			writeLikeAlbumResponse(likeAlbumResponse, parcel, flags);
		}
	}

	private LikeAlbumResponse readLikeAlbumResponse(Parcel parcel) {
		LikeAlbumResponse likeAlbumResponse = new LikeAlbumResponse();
		likeAlbumResponse.totalLikes = parcel.readInt();
		// The boolean travels as an int, and only 1 decodes to true, so any other value read here
		// yields false.
		likeAlbumResponse.error = parcel.readInt() == 1;
		return likeAlbumResponse;
	}

	private void writeLikeAlbumResponse(LikeAlbumResponse likeAlbumResponse, Parcel parcel, int i) {
		parcel.writeInt(likeAlbumResponse.totalLikes);
		// Writes error as 1 or 0 after totalLikes, matching the read order in
		// readLikeAlbumResponse.
		parcel.writeInt(likeAlbumResponse.error ? 1 : 0);
	}

	public static final Creator$$11 CREATOR = new Creator$$11();

	public static final class Creator$$11 implements android.os.Parcelable.Creator<LikeAlbumResponse$$Parcelable> {
		@Override
		public LikeAlbumResponse$$Parcelable createFromParcel(Parcel parcel) {
			return new LikeAlbumResponse$$Parcelable(parcel);
		}

		@Override
		public LikeAlbumResponse$$Parcelable[] newArray(int size) {
			return new LikeAlbumResponse$$Parcelable[size];
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public LikeAlbumResponse getParcel() {
		return likeAlbumResponse;
	}

}
