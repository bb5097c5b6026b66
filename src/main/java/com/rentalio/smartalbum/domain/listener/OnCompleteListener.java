package com.rentalio.smartalbum.domain.listener;

import java.util.List;

/**
 * Delivers a list of items with the next page's cursor ("" when there is none; the unread count
 * for notifications); onError carries no details.
 */
public interface OnCompleteListener<T> {
    void onComplete(List<T> items, String nextPage);

    void onError();
}
