package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * One comment on an album. A comment that came from the server counts as sent; a new one is
 * marked unsent until the server confirms it. Its fields are package-private so the Parceler
 * wrapper in this package can reach them.
 */
public class Comment {

    boolean isCommentSendingFailed;
    @SerializedName("profile_pic")
    String profilePic;
    @SerializedName("name")
    String name;
    boolean isCommentSent = true;
    @SerializedName("comment_id")
    int commentId;
    @SerializedName("comment")
    String comment;
    @SerializedName("user_id")
    String userId;
    @SerializedName("comment_time")
    String commentTime;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCommentSent() {
        return isCommentSent;
    }

    public void setIsCommentSent(boolean isCommentSent) {
        this.isCommentSent = isCommentSent;
    }

    public boolean isCommentSendingFailed() {
        return isCommentSendingFailed;
    }

    public void setIsCommentSendingFailed(boolean isCommentSendingFailed) {
        this.isCommentSendingFailed = isCommentSendingFailed;
    }
}
