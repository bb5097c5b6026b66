package com.rentalio.smartalbum.ui.reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the album screens that an album's images changed. Every screen makes its own instance, so
 * the observer list is shared by all instances.
 */
public class ImagesAddedObservable implements Ovservable<ImagesAddedObserver> {

    private static final List<ImagesAddedObserver> observers = new ArrayList<>();

    /**
     * Registering an observer that is already registered changes nothing.
     */
    @Override
    public void register(ImagesAddedObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregister(ImagesAddedObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers() {
        for (ImagesAddedObserver observer : new ArrayList<>(observers)) {
            observer.onImagesAdded();
        }
    }
}
