/*
 * Loads a named page of albums; the callback gets those albums and the next page, or an error.
 */
package com.rentalio.smartalbum.domain.interactor;

import java.util.List;

public interface GetPaginatedAlbums {
    void execute(String page, Callback callback);
    interface Callback<T> {
        void onAlbums(List<T> albums);
        void nextPage(String nextPage);
        void onError();
    }
}
