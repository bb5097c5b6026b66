/*
 * Generated ButterKnife binder that fills four view fields of a LoginActivity from its layout and
 * clears them again; bind must run before the activity touches those fields, and unbind drops the
 * references.
 */
package com.rentalio.smartalbum.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent, and the quoted field text names the field
		// in that error; castView then converts the view to the field's declared type.
		view = finder.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
		target.appIcon = finder.castView(view, R.id.app_icon, "field 'appIcon'");
		view = finder.findRequiredView(source, R.id.loginForm, "field 'loginForm'");
		target.loginForm = finder.castView(view, R.id.loginForm, "field 'loginForm'");
		view = finder.findRequiredView(source, R.id.link_forget_password, "field 'forgetPassword'");
		target.forgetPassword = finder.castView(view, R.id.link_forget_password, "field 'forgetPassword'");
		view = finder.findRequiredView(source, R.id.tvLoginGoogle, "field 'tvLoginGoogle'");
		target.tvLoginGoogle = finder.castView(view, R.id.tvLoginGoogle, "field 'tvLoginGoogle'");
	}

	@Override public void unbind(T target) {
		target.appIcon = null;
		target.loginForm = null;
		target.forgetPassword = null;
		target.tvLoginGoogle = null;
	}
}
