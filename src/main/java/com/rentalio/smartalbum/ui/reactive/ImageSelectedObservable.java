package com.rentalio.smartalbum.ui.reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries image selections made in full screen back to the grid that opened it. Every screen makes
 * its own instance, so the observer list is shared by all instances.
 */
public class ImageSelectedObservable implements Ovservable<ImageSelectedObserver> {

    private static final List<ImageSelectedObserver> observers = new ArrayList<>();

    /**
     * Registering an observer that is already registered changes nothing.
     */
    @Override
    public void register(ImageSelectedObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregister(ImageSelectedObserver observer) {
        observers.remove(observer);
    }

    public void notifyObserversOnSelected(int position) {
        for (ImageSelectedObserver observer : new ArrayList<>(observers)) {
            observer.onImageSelected(position);
        }
    }

    public void notifyObserversOnUnSelected(int position) {
        for (ImageSelectedObserver observer : new ArrayList<>(observers)) {
            observer.onImageUnselected(position);
        }
    }
}
