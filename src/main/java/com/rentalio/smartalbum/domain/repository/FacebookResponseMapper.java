/*
 * Turns a response of type T into a list of FacebookAlbum models.
 */
package com.rentalio.smartalbum.domain.repository;

import com.rentalio.smartalbum.domain.model.FacebookAlbum;

import java.util.List;

public interface FacebookResponseMapper<T> {

    List<FacebookAlbum> mapResponse(T response);

}
