package com.rentalio.smartalbum.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;

public class LikesActivity$$ViewBinder<T extends LikesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing. castView then narrows the view to the field's
    // type, and the description string names the field in any error.
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = (LinearLayout) finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvLikes, "field 'rvLikes'");
    target.rvLikes = (ClickRecyclerView) finder.castView(view, R.id.rvLikes, "field 'rvLikes'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layoutNoLikes, "field 'layoutNoLikes'");
    target.layoutNoLikes = (LinearLayout) finder.castView(view, R.id.layoutNoLikes, "field 'layoutNoLikes'");
    view = finder.findRequiredView(source, R.id.no_likes, "field 'noLikes'");
    target.noLikes = (TextView) finder.castView(view, R.id.no_likes, "field 'noLikes'");
  }

  /**
   * Clears all five bound fields so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.contentRoot = null;
    target.rvLikes = null;
    target.toolbar = null;
    target.layoutNoLikes = null;
    target.noLikes = null;
  }
}
