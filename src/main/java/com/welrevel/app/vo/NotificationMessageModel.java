/*
 * Parcelable notification record. writeToParcel and the private Parcel constructor move the same
 * eight fields in the same order, and the Drawable img is left out. Equality and hashing use only
 * id and packageName, so two records from one app with the same id match in sets and lists even
 * when their text differs.
 */
package com.welrevel.app.vo;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 锁屏上显示的一条通知。通过广播extra "message"传递，图标不随之传递。
 * 同一应用、同一id的通知视为同一条。
 */
public class NotificationMessageModel implements Parcelable {
	private String title;
	private String text;
	private String time;
	private String packageName;
	private String tag;
	private int id;
	private boolean isClear;
	private Notification notification;
	/**
	 * Never parcelled, so a copy read from a Parcel has img null and needs its icon set again.
	 */
	private Drawable img;

	public NotificationMessageModel() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly; any new field has to be added at the same
	 * position on both sides.
	 */
	private NotificationMessageModel(Parcel in) {
		title = in.readString();
		text = in.readString();
		time = in.readString();
		packageName = in.readString();
		tag = in.readString();
		id = in.readInt();
		// The boolean travels as an int: 1 means true and any other value means false.
		isClear = in.readInt() == 1;
		notification = in.readParcelable(Notification.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(time);
		dest.writeString(packageName);
		dest.writeString(tag);
		dest.writeInt(id);
		dest.writeInt(isClear ? 1 : 0);
		dest.writeParcelable(notification, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NotificationMessageModel> CREATOR = new Creator<NotificationMessageModel>() {
		@Override
		public NotificationMessageModel createFromParcel(Parcel in) {
			return new NotificationMessageModel(in);
		}

		@Override
		public NotificationMessageModel[] newArray(int size) {
			return new NotificationMessageModel[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NotificationMessageModel)) {
			return false;
		}
		NotificationMessageModel other = (NotificationMessageModel) o;
		// Null package names equal only each other: id 5 with null matches another id 5 with null,
		// but not id 5 with a name.
		return id == other.id && (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal records hash alike; a null
		// package adds 0.
		return 31 * id + (packageName == null ? 0 : packageName.hashCode());
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsClear(boolean isClear) {
		this.isClear = isClear;
	}
	public Notification getNotification() {
		return notification;
	}
	public void setNotification(Notification notification) {
		this.notification = notification;
	}
	public Drawable getImg() {
		return img;
	}
	public void setImg(Drawable img) {
		this.img = img;
	}
}
