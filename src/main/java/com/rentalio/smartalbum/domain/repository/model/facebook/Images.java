/*
 * Gson target for one image entry, keeping only its source string; an absent source stays null.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class Images {
	
	@SerializedName("source")
	private String mSource = null;

	public String getmSource() {
		return mSource;
	}
}
