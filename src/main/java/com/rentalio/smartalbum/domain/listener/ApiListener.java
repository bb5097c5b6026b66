/*
 * Generic callback that receives a typed API result or a failure message.
 */
package com.rentalio.smartalbum.domain.listener;

public interface ApiListener<T> {
    void onSuccess(T t);

    void onFail(String message);
}
