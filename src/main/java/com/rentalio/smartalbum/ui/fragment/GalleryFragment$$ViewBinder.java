/*
 * A ButterKnife binder for GalleryFragment. bind looks up the required coordinatorLayout view in
 * the source, casts it and assigns it to the fragment's field, throwing when it is missing. unbind
 * sets the field back to null.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class GalleryFragment$$ViewBinder<T extends com.rentalio.smartalbum.ui.fragment.GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.coordinatorLayout = null;
  }
}
