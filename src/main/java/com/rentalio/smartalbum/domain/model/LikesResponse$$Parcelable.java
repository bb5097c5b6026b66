/*
 * Carries a LikesResponse through an Android Parcel. Writing emits a null flag, then error as 1 or
 * 0, then the message, then the likes list as a length followed by one flagged entry per Like.
 * Reading in the Parcel constructor walks the same sequence. It keeps its own copies of readLike
 * and writeLike with the same field order as Like$$Parcelable.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;

import org.parceler.ParcelWrapper;

public class LikesResponse$$Parcelable implements android.os.Parcelable, ParcelWrapper<LikesResponse> {

	private LikesResponse likesResponse;

	public LikesResponse$$Parcelable(LikesResponse likesResponse) {
		this.likesResponse = likesResponse;
	}

	@SuppressWarnings("all")
	public LikesResponse$$Parcelable(Parcel parcel) {
		if(parcel.readInt() == -1) {
			likesResponse = null;
		} else {
			likesResponse = readLikesResponse(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if(likesResponse == null) {
			parcel.writeInt(-1);
		} else { 
			parcel.writeInt(1); 
			writeLikesResponse(likesResponse, parcel, flags);
		}
	}

	private LikesResponse readLikesResponse(Parcel parcel) {
		LikesResponse likesResponse = new LikesResponse();
		likesResponse.error = parcel.readInt() == 1;
		likesResponse.message = parcel.readString();
		java.util.List<com.rentalio.smartalbum.domain.model.Like> likes;
		// A negative length means the list itself was null, since writeLikesResponse writes -1 in
		// that case; a length of 0 yields an empty list, so null and empty stay distinct.
		int likesSize = parcel.readInt();
		if(likesSize < 0) {
			likes = null;
		} else {
			likes = new java.util.ArrayList<com.rentalio.smartalbum.domain.model.Like>();
			for(int index = 0; index < likesSize; index++) {
				// Each entry carries its own flag, so null elements survive the round trip: a list
				// [likeA, null] is written as 2, then 1 plus three strings, then -1.
				if(parcel.readInt() == -1) {
					likes.add(null);
				} else {
					likes.add(readLike(parcel));
				}
			}
		}
		likesResponse.likes = likes;
		return likesResponse;
	}

	private Like readLike(Parcel parcel) {
		Like like = new Like();
		like.profilePic = parcel.readString();
		like.name = parcel.readString();
		like.likeTime = parcel.readString();
		return like;
	}

	private void writeLikesResponse(LikesResponse likesResponse, Parcel parcel, int i) {
		parcel.writeInt(likesResponse.error ? 1 : 0);
		parcel.writeString(likesResponse.message);
		if(likesResponse.likes == null) {
			parcel.writeInt(-1);
		} else {
			// The size is written before the loop, so the reader expects exactly that many flagged
			// entries; the list must stay unchanged while it is being written.
			parcel.writeInt(likesResponse.likes.size());
			for(Like likeItem : likesResponse.likes) {
				if(likeItem == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeLike(likeItem, parcel, i);
				}
			}
		}
	}

	private void writeLike(Like like, Parcel parcel, int flags) {
		parcel.writeString(like.profilePic);
		parcel.writeString(like.name);
		parcel.writeString(like.likeTime);
	}

	public static final Creator$$12 CREATOR = new Creator$$12();

	public static final class Creator$$12 implements android.os.Parcelable.Creator<LikesResponse$$Parcelable> {
		@Override
		public LikesResponse$$Parcelable createFromParcel(Parcel parcel) {
			return new LikesResponse$$Parcelable(parcel);
		}

		@Override
		public LikesResponse$$Parcelable[] newArray(int size) {
			return new LikesResponse$$Parcelable[size];
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public LikesResponse getParcel() {
		return likesResponse;
	}

}
