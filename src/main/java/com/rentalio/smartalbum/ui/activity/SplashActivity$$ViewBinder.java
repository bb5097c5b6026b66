/*
 * Binds the splash layout's imageViewSplash view into SplashActivity's imageView field through
 * ButterKnife's Finder, which reports an error if the view is missing, and clears that field again
 * on unbind.
 */
package com.rentalio.smartalbum.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewSplash, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageViewSplash, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
