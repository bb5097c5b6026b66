package com.rentalio.smartalbum.ui.reactive;

import com.rentalio.smartalbum.domain.model.Comment;

/**
 * Receives a comment pushed to this device. It is called off the UI thread.
 */
public interface CommentReceivedObserver {

    void onCommentReceived(Comment comment);
}
