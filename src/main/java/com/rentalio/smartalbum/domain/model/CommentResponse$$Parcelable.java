/*
 * Wraps a CommentResponse, including its list of Comment objects, for an Android Parcel. Writing
 * emits a null marker, then the list as a size (or -1 for null) with a marker and fields per item,
 * then the error flag and message. Reading, through the Parcel constructor reached via CREATOR,
 * consumes the same values in the same order. Model fields are accessed directly, which depends on
 * this class sharing their package.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

/**
 * Generated implementation of {@link Parcelable} Interface for {@link CommentResponse}.
 *
 * @see Parcelable
 * @see ParcelWrapper
 */
public class CommentResponse$$Parcelable
    implements Parcelable, ParcelWrapper<CommentResponse> 
{

  private CommentResponse commentResponse;

  public CommentResponse$$Parcelable(CommentResponse commentResponse) {
    this.commentResponse = commentResponse;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if ((commentResponse) == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel_org_parceler_ParcelThis(commentResponse, parcel, flags);
    }
  }

  @Override
  public CommentResponse getParcel() {
    return commentResponse;
  }

  public static final Creator$$2 CREATOR = new Creator$$2();

  public static final class Creator$$2 implements Parcelable.Creator<CommentResponse$$Parcelable> {
    @Override
    public CommentResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new CommentResponse$$Parcelable(parcel);
    }

    @Override
    public CommentResponse$$Parcelable[] newArray(int size) {
      return new CommentResponse$$Parcelable[size];
    }
  }

  public CommentResponse$$Parcelable(Parcel parcel) {
    CommentResponse commentResponse;
    if ((parcel.readInt()) == -1) {
      commentResponse = null;
    } else {
      commentResponse = parcel_org_parceler_ParcelThis(parcel);
    }
    this.commentResponse = commentResponse;
  }

  private CommentResponse parcel_org_parceler_ParcelThis(Parcel parcel) {
    CommentResponse commentResponse = new CommentResponse();
    ArrayList<Comment> comment;
    // A negative size restores a null list, kept distinct from an empty one; size 0 gives an empty
    // ArrayList. Example: size 2 with item markers 1 and -1 gives a two-element list whose second
    // entry is null.
    int size = parcel.readInt();
    if (size < 0) {
      comment = null;
    } else {
      comment = new ArrayList<Comment>();
      for (int i = 0; i < size; i++) {
        Comment comment_item;
        if ((parcel.readInt()) == -1) {
          comment_item = null;
        } else {
          comment_item = parcel_org_parceler_ParcelThis$Comment(parcel);
        }
        comment.add(comment_item);
      }
    }
    // The list is always rebuilt as a new ArrayList, whatever List type was written.
    commentResponse.comments = comment;
    commentResponse.error = (parcel.readInt()) == 1;
    commentResponse.message = parcel.readString();
    return commentResponse;
  }

  private Comment parcel_org_parceler_ParcelThis$Comment(Parcel parcel) {
    Comment comment = new Comment();
    // Comment fields are read in exactly the order the write method emits them, with flags,
    // strings and the int id interleaved. Changing one side without the other shifts every later
    // value.
    comment.isCommentSendingFailed = (parcel.readInt()) == 1;
    comment.profilePic = parcel.readString();
    comment.name = parcel.readString();
    comment.isCommentSent = (parcel.readInt()) == 1;
    comment.commentId = parcel.readInt();
    comment.comment = parcel.readString();
    comment.userId = parcel.readString();
    comment.commentTime = parcel.readString();
    return comment;
  }

  private void parcel_org_parceler_ParcelThis(CommentResponse commentResponse, Parcel parcel, int flags) {
    if ((commentResponse.comments) == null) {
      parcel.writeInt(-1);
    } else {
      // The size goes first so the reader knows how many marker-and-field groups follow.
      parcel.writeInt(commentResponse.comments.size());
      for (Comment comment_item: commentResponse.comments) {
        if (comment_item == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel_org_parceler_ParcelThis$Comment(comment_item, parcel, flags);
        }
      }
    }
    parcel.writeInt((commentResponse.error) ? 1 : 0);
    parcel.writeString(commentResponse.message);
  }

  private void parcel_org_parceler_ParcelThis$Comment(Comment comment, Parcel parcel, int flags) {
    parcel.writeInt((comment.isCommentSendingFailed) ? 1 : 0);
    parcel.writeString(comment.profilePic);
    parcel.writeString(comment.name);
    parcel.writeInt((comment.isCommentSent) ? 1 : 0);
    parcel.writeInt(comment.commentId);
    parcel.writeString(comment.comment);
    parcel.writeString(comment.userId);
    parcel.writeString(comment.commentTime);
  }
}
