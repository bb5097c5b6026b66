/*
 * Contract for album sources that answer asynchronously through an OnCompleteListener: fetch
 * albums, fetch the page named by nextPage, or fetch album images. Each call may throw
 * GetAlbumsException.
 */
package com.rentalio.smartalbum.domain.repository;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;

public interface AlbumsRepository {

    void getAlbum(OnCompleteListener onCompleteListener) throws GetAlbumsException;

    void getPaginatedAlbums(String nextPage, OnCompleteListener onCompleteListener) throws GetAlbumsException;

    void getAlbumImages(final OnCompleteListener onCompleteListener) throws GetAlbumsException;

}
