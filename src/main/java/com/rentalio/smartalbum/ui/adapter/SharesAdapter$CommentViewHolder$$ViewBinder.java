/*
 * Binds the five views of a share row to a CommentViewHolder by their ids and clears them again.
 * bind finds each view with findRequiredView, which fails on a missing id and names the field in
 * its message, then casts it to the field's type. unbind sets the same five fields back to null.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rentalio.smartalbum.R;

public class SharesAdapter$CommentViewHolder$$ViewBinder<T extends SharesAdapter.CommentViewHolder>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'");
        target.ivUserAvatar = finder.castView(view, R.id.ivUserAvatar, "field 'ivUserAvatar'");
        view = finder.findRequiredView(source, R.id.tvReceiverName, "field 'tvReceiverName'");
        target.tvReceiverName = finder.castView(view, R.id.tvReceiverName, "field 'tvReceiverName'");
        view = finder.findRequiredView(source, R.id.tvSenderName, "field 'tvSenderName'");
        target.tvSenderName = finder.castView(view, R.id.tvSenderName, "field 'tvSenderName'");
        view = finder.findRequiredView(source, R.id.tvShareTime, "field 'tvShareTime'");
        target.tvShareTime = finder.castView(view, R.id.tvShareTime, "field 'tvShareTime'");
        view = finder.findRequiredView(source, R.id.btnMore, "field 'btnMore'");
        target.btnMore = finder.castView(view, R.id.btnMore, "field 'btnMore'");
    }

    @Override
    public void unbind(T target)
    {
        target.ivUserAvatar = null;
        target.tvReceiverName = null;
        target.tvSenderName = null;
        target.tvShareTime = null;
        target.btnMore = null;
    }
}
