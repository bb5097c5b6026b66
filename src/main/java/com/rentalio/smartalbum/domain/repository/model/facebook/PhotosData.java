/*
 * One photo entry whose images array parses into Images objects; the list stays null when the key
 * is absent.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotosData {
    
	@SerializedName("images")
	private List<Images> mImages = null;

	public List<Images> getmImages() {
		return mImages;
	}
}
