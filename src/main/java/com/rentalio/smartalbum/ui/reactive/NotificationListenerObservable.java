package com.rentalio.smartalbum.ui.reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes new album counts (from the comments screen or a push message) to the album list. Every
 * sender makes its own instance, so the observer list is shared by all instances; notifications
 * may come from any thread.
 */
public class NotificationListenerObservable implements Ovservable<NotificationListenerObserver> {

    private static final List<NotificationListenerObserver> observers = new ArrayList<>();

    /**
     * Registering an observer that is already registered changes nothing.
     */
    @Override
    public void register(NotificationListenerObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void unregister(NotificationListenerObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public int getSize() {
        synchronized (observers) {
            return observers.size();
        }
    }

    public void notifyUpdateLike(String albumId, int count) {
        for (NotificationListenerObserver observer : copy()) {
            observer.onLikeNotification(albumId, count);
        }
    }

    public void notifyUpdateComment(String albumId, int count) {
        for (NotificationListenerObserver observer : copy()) {
            observer.onCommentNotification(albumId, count);
        }
    }

    public void notifyUpdateShare(String albumId, int count) {
        for (NotificationListenerObserver observer : copy()) {
            observer.onShareNotification(albumId, count);
        }
    }

    public void notifyUpdateImages(String albumId, int count) {
        for (NotificationListenerObserver observer : copy()) {
            observer.onImageAddedNotification(albumId, count);
        }
    }

    private List<NotificationListenerObserver> copy() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }
}
