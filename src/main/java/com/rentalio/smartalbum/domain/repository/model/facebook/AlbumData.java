/*
 * Gson target for one album entry: @SerializedName ties each JSON key to a field, and the nested
 * photos object parses into Photos; only getters are exposed.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class AlbumData {

	/**
	 * Primitive, so an absent id reads as 0.
	 */
	@SerializedName("id")
	private long mId;
	
	@SerializedName("name")
	private String mName = null;
	
	@SerializedName("created_time")
	private String mCreatedTime = null;
	
	@SerializedName("photos")
    private Photos mPhotos = null;
	
	@SerializedName("count")
	private int mCount;

	public String getmName() {
		return mName;
	}

	public String getmCreatedTime() {
		return mCreatedTime;
	}

	public int getmCount() {
		return mCount;
	}
	
	public long getmId() {
		return mId;
	}

	public Photos getmPhotos() {
		return mPhotos;
	}
}
