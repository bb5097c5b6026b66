/*
 * One page of albums as Gson reads it: the data array fills the album list and paging holds the
 * page cursors.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Albums {
	
	@SerializedName("data")
	private List<AlbumData> mAlbumDatas;
	
	@SerializedName("paging")
	private Paging paging;

	public List<AlbumData> getmAlbumDatas() {
		return mAlbumDatas;
	}

	public Paging getPaging() {
		return paging;
	}
}
