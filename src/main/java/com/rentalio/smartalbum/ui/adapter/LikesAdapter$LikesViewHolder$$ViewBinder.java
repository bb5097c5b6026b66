/*
 * Binds the four view fields of a LikesAdapter row holder: bind looks up each id in the source
 * through the Finder, which fails when a required view is missing, and casts it to the field's
 * type, while unbind clears the same fields to null so the holder stops referencing its views.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalio.smartalbum.R;

public class LikesAdapter$LikesViewHolder$$ViewBinder<T extends LikesAdapter.LikesViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text given with each id names the field, so a missing or wrongly typed view is reported
   * against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_list_item, "field 'container_list_item'");
    target.container_list_item = finder.castView(view, R.id.container_list_item, "field 'container_list_item'");
    view = finder.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvLikeTime, "field 'tvLikeTime'");
    target.tvLikeTime = finder.castView(view, R.id.tvLikeTime, "field 'tvLikeTime'");
  }

  @Override public void unbind(T target) {
    target.container_list_item = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvLikeTime = null;
  }
}
