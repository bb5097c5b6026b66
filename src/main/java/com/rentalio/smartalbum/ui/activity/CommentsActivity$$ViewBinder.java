package com.rentalio.smartalbum.ui.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;

public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field name in its message if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = (LinearLayout) finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvComments, "field 'rvComments'");
    target.rvComments = (ClickRecyclerView) finder.castView(view, R.id.rvComments, "field 'rvComments'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layoutNoComments, "field 'layoutNoComments'");
    target.layoutNoComments = (LinearLayout) finder.castView(view, R.id.layoutNoComments, "field 'layoutNoComments'");
    view = finder.findRequiredView(source, R.id.btnSendComment, "field 'btnSendComment'");
    target.btnSendComment = (AppCompatButton) finder.castView(view, R.id.btnSendComment, "field 'btnSendComment'");
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = (EditText) finder.castView(view, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.no_comments, "field 'noComments'");
    target.noComments = (TextView) finder.castView(view, R.id.no_comments, "field 'noComments'");
  }

  /**
   * Nulls exactly the seven fields that bind sets. A field added to bind must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.contentRoot = null;
    target.rvComments = null;
    target.toolbar = null;
    target.layoutNoComments = null;
    target.btnSendComment = null;
    target.etComment = null;
    target.noComments = null;
  }
}
