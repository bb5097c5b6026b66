/*
 * Static entry that hands a Facebook GraphResponse and target class to Utils.convert and returns
 * its typed result.
 */
package com.rentalio.smartalbum.domain.repository.parser;

import com.facebook.GraphResponse;
import com.rentalio.smartalbum.domain.utils.Utils;

public class Parser {

	public static <T>T processResponse(GraphResponse response, Class<T> typeClass) {
		return Utils.convert(response, typeClass);
	}
}
