/*
 * Holds next_max_id from a pagination object, matched by field name.
 */
package com.rentalio.smartalbum.domain.repository.model.instagram;

public class Pagination {

	String next_max_id;

	public String getNext_max_id() {
		return next_max_id;
	}
}
