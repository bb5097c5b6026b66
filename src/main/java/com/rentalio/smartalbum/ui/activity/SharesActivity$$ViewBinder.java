/*
 * Binds the three view fields of SharesActivity to the views with matching ids in the source, and
 * clears them again on unbind. findRequiredView fails when an id is absent, and castView converts
 * each found view to the declared type of its field.
 */
package com.rentalio.smartalbum.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class SharesActivity$$ViewBinder<T extends SharesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvShares, "field 'rvShares'");
    target.rvShares = finder.castView(view, R.id.rvShares, "field 'rvShares'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Setting each field to null drops the held view references, so the fields hold nothing until
   * the next bind.
   */
  @Override public void unbind(T target) {
    target.contentRoot = null;
    target.rvShares = null;
    target.toolbar = null;
  }
}
