package com.rentalio.smartalbum.ui.reactive;

/**
 * An event source that screens register with while they want its events.
 */
public interface Ovservable<T> {

    void register(T observer);

    void unregister(T observer);
}
