package com.rentalio.smartalbum.domain.listener;

import java.util.List;

/**
 * Delivers a list of items with the server message; onError carries no details.
 */
public interface OnCompleteListener<T> {
    void onComplete(List<T> items, String responseMessage);

    void onError();
}
