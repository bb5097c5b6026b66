/*
 * Outer wrapper Gson fills from a response whose albums key holds an Albums page; the setter lets
 * callers replace it.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class AlbumsResponse {

	@SerializedName("albums")
	private Albums mAlbums;

	public Albums getmAlbums() {
		return mAlbums;
	}

	public void setmAlbums(Albums mAlbums) {
		this.mAlbums = mAlbums;
	}
}
