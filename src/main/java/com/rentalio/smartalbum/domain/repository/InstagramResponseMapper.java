/*
 * Turns a response of type T into a list of Image models.
 */
package com.rentalio.smartalbum.domain.repository;

import com.rentalio.smartalbum.domain.model.Image;

import java.util.List;

public interface InstagramResponseMapper<T> {

    List<Image> mapResponse(T response);

}
