/*
 * Binds the likes screen's root layout, list, toolbar, empty-state layout and its text view to
 * LikesActivity's fields by resource id, and unbind sets those five fields to null.
 */
package com.rentalio.smartalbum.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class LikesActivity$$ViewBinder<T extends LikesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist in source with a matching type, or the finder fails with an error naming
   * the field from its description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvLikes, "field 'rvLikes'");
    target.rvLikes = finder.castView(view, R.id.rvLikes, "field 'rvLikes'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layoutNoLikes, "field 'layoutNoLikes'");
    target.layoutNoLikes = finder.castView(view, R.id.layoutNoLikes, "field 'layoutNoLikes'");
    view = finder.findRequiredView(source, R.id.no_likes, "field 'noLikes'");
    target.noLikes = finder.castView(view, R.id.no_likes, "field 'noLikes'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.contentRoot = null;
    target.rvLikes = null;
    target.toolbar = null;
    target.layoutNoLikes = null;
    target.noLikes = null;
  }
}
