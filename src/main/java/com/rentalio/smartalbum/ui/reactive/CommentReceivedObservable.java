package com.rentalio.smartalbum.ui.reactive;

import com.rentalio.smartalbum.domain.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands comments that arrive by push to the open comment screens. Every user makes its own
 * instance, so the observer list is shared by all instances. The push listener notifies from its
 * own thread.
 */
public class CommentReceivedObservable implements Ovservable<CommentReceivedObserver> {

    private static final List<CommentReceivedObserver> observers = new ArrayList<>();

    @Override
    public void register(CommentReceivedObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void unregister(CommentReceivedObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyCommentReceived(Comment comment) {
        List<CommentReceivedObserver> current;
        synchronized (observers) {
            current = new ArrayList<>(observers);
        }
        for (CommentReceivedObserver observer : current) {
            observer.onCommentReceived(comment);
        }
    }
}
