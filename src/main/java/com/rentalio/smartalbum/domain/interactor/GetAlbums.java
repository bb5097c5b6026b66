/*
 * Loads albums; the callback gets the album list and a next-page string, or an error.
 */
package com.rentalio.smartalbum.domain.interactor;

import java.util.List;

public interface GetAlbums {
    void execute(Callback callback);

    interface Callback<T> {
        void onAlbums(List<T> albums);

        void nextPage(String nextPage);

        void onError();
    }
}
