/*
 * Binds the seven views that CommentsActivity uses to its fields, and clears them again. bind
 * looks up each id in source through the finder and casts the view to the field's type. unbind
 * sets the same seven fields to null so the activity no longer holds its views.
 */
package com.rentalio.smartalbum.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls, find and then cast. The quoted text names the field in the error
    // raised when the id is missing from source or the view is of the wrong type.
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvComments, "field 'rvComments'");
    target.rvComments = finder.castView(view, R.id.rvComments, "field 'rvComments'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layoutNoComments, "field 'layoutNoComments'");
    target.layoutNoComments = finder.castView(view, R.id.layoutNoComments, "field 'layoutNoComments'");
    view = finder.findRequiredView(source, R.id.btnSendComment, "field 'btnSendComment'");
    target.btnSendComment = finder.castView(view, R.id.btnSendComment, "field 'btnSendComment'");
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.no_comments, "field 'noComments'");
    target.noComments = finder.castView(view, R.id.no_comments, "field 'noComments'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.contentRoot = null;
    target.rvComments = null;
    target.toolbar = null;
    target.layoutNoComments = null;
    target.btnSendComment = null;
    target.etComment = null;
    target.noComments = null;
  }
}
