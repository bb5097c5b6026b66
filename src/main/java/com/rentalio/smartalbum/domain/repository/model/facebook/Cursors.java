/*
 * Gson target for a cursors object, keeping only its after string.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class Cursors {
    
	@SerializedName("after")
	private String after;

	public String getAfter() {
		return after;
	}
}
