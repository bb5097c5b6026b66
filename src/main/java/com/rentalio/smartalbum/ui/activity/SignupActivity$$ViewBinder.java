package com.rentalio.smartalbum.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

/**
 * Binds only link_login. The form fields are looked up with findViewById in onCreate.
 */
public class SignupActivity$$ViewBinder<T extends SignupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.link_login, "field 'login'");
    target.login = finder.castView(view, R.id.link_login, "field 'login'");
  }

  @Override public void unbind(T target) {
    target.login = null;
  }
}
