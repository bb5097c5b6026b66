/*
 * Binds the four views of the password reset screen to ForgetPasswordActivity's fields by resource
 * id, and clears those fields again on unbind.
 */
package com.rentalio.smartalbum.ui.activity;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source and cast to its field's type; the finder fails with an error
   * quoting the field description when a view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_security_code, "field 'etSecurityCode'");
    target.etSecurityCode = finder.castView(view, R.id.input_security_code, "field 'etSecurityCode'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.input_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.input_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.input_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_reset_password, "field 'btnResetPassword'");
    target.btnResetPassword = finder.castView(view, R.id.btn_reset_password, "field 'btnResetPassword'");
  }

  /**
   * Setting every field to null drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.etSecurityCode = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnResetPassword = null;
  }
}
