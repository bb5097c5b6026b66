/*
 * Moves a NotificationResponse through an Android Parcel. Because NotificationResponse keeps its
 * fields private, this wrapper reads and writes them by name through InjectionUtil.getField and
 * setField. Notification entries have package-private fields, so it handles those directly. The
 * stream order is: null flag, error, activateStatus, the unread count string, message, then the
 * notifications list as a length plus per-item flags. The Parcel constructor reads in exactly that
 * order.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;

import java.util.List;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class NotificationResponse$$Parcelable implements android.os.Parcelable, ParcelWrapper<NotificationResponse> {

	private NotificationResponse notificationResponse;

	public NotificationResponse$$Parcelable(NotificationResponse notificationResponse) {
		this.notificationResponse = notificationResponse;
	}

	@SuppressWarnings("all")
	public NotificationResponse$$Parcelable(Parcel parcel) {
		if(parcel.readInt() == -1) {
			notificationResponse = null;
		} else {
			notificationResponse = readNotificationResponse(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if(notificationResponse == null) {
			parcel.writeInt(-1);
		} else { 
			parcel.writeInt(1); 
			writeNotificationResponse(notificationResponse, parcel, flags);
		}
	}

	private NotificationResponse readNotificationResponse(Parcel parcel) {
		NotificationResponse notificationResponse = new NotificationResponse();
		boolean error = parcel.readInt() == 1;
		// The field names passed as strings must match NotificationResponse's declarations;
		// renaming a field there breaks this lookup at run time rather than at compile time.
		InjectionUtil.setField(NotificationResponse.class, notificationResponse, "error", error);
		boolean activateStatus = parcel.readInt() == 1;
		InjectionUtil.setField(NotificationResponse.class, notificationResponse, "activateStatus", activateStatus);
		// The unread count stays a string, as declared on the model, so no number parsing happens
		// during the round trip.
		String unreadNotificationCount = parcel.readString();
		InjectionUtil.setField(NotificationResponse.class, notificationResponse, "unreadNotificationCount", unreadNotificationCount);
		String message = parcel.readString();
		InjectionUtil.setField(NotificationResponse.class, notificationResponse, "message", message);
		java.util.List<com.rentalio.smartalbum.domain.model.Notification> notifications;
		int notificationsSize = parcel.readInt();
		// The writer uses -1 for a null list, and any negative count is treated the same way,
		// while 0 gives an empty list.
		if(notificationsSize < 0) {
			notifications = null;
		} else {
			notifications = new java.util.ArrayList<com.rentalio.smartalbum.domain.model.Notification>();
			for(int index = 0; index < notificationsSize; index++) {
				// The per-item flag lets null entries survive: for [n1, null] the stream holds 2,
				// then 1 plus n1's seven values, then -1.
				if(parcel.readInt() == -1) {
					notifications.add(null);
				} else {
					notifications.add(readNotification(parcel));
				}
			}
		}
		InjectionUtil.setField(NotificationResponse.class, notificationResponse, "notifications", notifications);
		return notificationResponse;
	}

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

	private void writeNotificationResponse(NotificationResponse notificationResponse, Parcel parcel, int i) {
		parcel.writeInt(InjectionUtil.getField(boolean.class, NotificationResponse.class, notificationResponse, "error") ? 1 : 0);
		parcel.writeInt(InjectionUtil.getField(boolean.class, NotificationResponse.class, notificationResponse, "activateStatus") ? 1 : 0);
		parcel.writeString(InjectionUtil.getField(String.class, NotificationResponse.class, notificationResponse, "unreadNotificationCount"));
		parcel.writeString(InjectionUtil.getField(String.class, NotificationResponse.class, notificationResponse, "message"));
		// The list field is fetched up to three times here; the length written matches the entries
		// that follow only if the list is left unchanged during the write.
		if(InjectionUtil.getField(List.class, NotificationResponse.class, notificationResponse, "notifications") == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(InjectionUtil.getField(List.class, NotificationResponse.class, notificationResponse, "notifications").size());
			for(Notification notificationItem : (List<com.rentalio.smartalbum.domain.model.Notification>) InjectionUtil.getField(List.class, NotificationResponse.class, notificationResponse, "notifications")) {
				if(notificationItem == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeNotification(notificationItem, parcel, i);
				}
			}
		}
	}

	/**
	 * Keeps the same field order as readNotification and as Notification$$Parcelable, so a
	 * Notification's body is encoded identically by both wrappers.
	 */
	private void writeNotification(Notification notification, Parcel parcel, int flags) {
		parcel.writeString(notification.senderEmail);
		parcel.writeString(notification.sharedTime);
		parcel.writeString(notification.senderAvatar);
		parcel.writeString(notification.shareId);
		parcel.writeString(notification.receiverAvatar);
		parcel.writeString(notification.receiverEmail);
		parcel.writeInt(notification.status);
	}

	public static final Creator$$14 CREATOR = new Creator$$14();

	public static final class Creator$$14 implements android.os.Parcelable.Creator<NotificationResponse$$Parcelable> {
		@Override
		public NotificationResponse$$Parcelable createFromParcel(Parcel parcel) {
			return new NotificationResponse$$Parcelable(parcel);
		}

		@Override
		public NotificationResponse$$Parcelable[] newArray(int size) {
			return new NotificationResponse$$Parcelable[size];
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public NotificationResponse getParcel() {
		return notificationResponse;
	}

}
