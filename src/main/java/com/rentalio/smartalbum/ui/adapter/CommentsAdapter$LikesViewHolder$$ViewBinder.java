/*
 * Binds the seven views of a comment row into a CommentsAdapter.LikesViewHolder and nulls them on
 * unbind.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalio.smartalbum.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CommentsAdapter$LikesViewHolder$$ViewBinder<T extends CommentsAdapter.LikesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in source and cast to its field's type. The quoted field name
    // is used in the error if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.container_list_item, "field 'container_list_item'");
    target.container_list_item = finder.castView(view, R.id.container_list_item, "field 'container_list_item'");
    view = finder.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvCommentTime, "field 'tvCommentTime'");
    target.tvCommentTime = finder.castView(view, R.id.tvCommentTime, "field 'tvCommentTime'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.error_frame, "field 'errorFrame'");
    target.errorFrame = finder.castView(view, R.id.error_frame, "field 'errorFrame'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the holder's references to the row's views.
    target.container_list_item = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvCommentTime = null;
    target.tvComment = null;
    target.progressWheel = null;
    target.errorFrame = null;
  }
}
