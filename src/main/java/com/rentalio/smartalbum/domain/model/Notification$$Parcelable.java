/*
 * Sends a Notification across an Android Parcel as a -1/1 presence int, then six strings, then the
 * status int. The Parcel constructor, reached via CREATOR.createFromParcel, reads the flag and, if
 * the object was present, rebuilds it field by field in the order writeNotification uses.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;

import org.parceler.ParcelWrapper;

public class Notification$$Parcelable implements android.os.Parcelable, ParcelWrapper<Notification> {

	private Notification notification;

	public Notification$$Parcelable(Notification notification) {
		this.notification = notification;
	}

	@SuppressWarnings("all")
	public Notification$$Parcelable(Parcel parcel) {
		// Consumes the presence flag written by writeToParcel; without reading it first, the first
		// string read would be misaligned.
		if(parcel.readInt() == -1) {
			notification = null;
		} else {
			notification = readNotification(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if(notification == null) {
			parcel.writeInt(-1);
		} else { 
			parcel.writeInt(1); 
			writeNotification(notification, parcel, flags);
		}
	}

	/**
	 * Fields must be read in write order: senderEmail, sharedTime, senderAvatar, shareId,
	 * receiverAvatar, receiverEmail, then status as an int. Adding a field to Notification needs a
	 * matching change in both methods here and in NotificationResponse$$Parcelable.
	 */
	private Notification readNotification(Parcel parcel) {
		Notification notification = new Notification();
		notification.senderEmail = parcel.readString();
		notification.sharedTime = parcel.readString();
		notification.senderAvatar = parcel.readString();
		notification.shareId = parcel.readString();
		notification.receiverAvatar = parcel.readString();
		notification.receiverEmail = parcel.readString();
		notification.status = parcel.readInt();
		return notification;
	}

	private void writeNotification(Notification notification, Parcel parcel, int i) {
		parcel.writeString(notification.senderEmail);
		parcel.writeString(notification.sharedTime);
		parcel.writeString(notification.senderAvatar);
		parcel.writeString(notification.shareId);
		parcel.writeString(notification.receiverAvatar);
		parcel.writeString(notification.receiverEmail);
		parcel.writeInt(notification.status);
	}

	public static final Creator$$13 CREATOR = new Creator$$13();

	public static final class Creator$$13 implements android.os.Parcelable.Creator<Notification$$Parcelable> {
		@Override
		public Notification$$Parcelable createFromParcel(Parcel parcel) {
			return new Notification$$Parcelable(parcel);
		}

		@Override
		public Notification$$Parcelable[] newArray(int size) {
			return new Notification$$Parcelable[size];
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Notification getParcel() {
		return notification;
	}

}
