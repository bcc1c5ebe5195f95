/*
 * Holds one feed item's link, title and description. DetailParser fills it, and it is passed to
 * the browser screen as the item extra through Parcelable.
 */
package com.welvirix.baseball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a competition's feed; the browser opens its link.
 */
public class Item implements Parcelable {

	private String link;
	private String title;
	private String description;

	public Item() {
	}

	/**
	 * Reads link, title and description in the same order writeToParcel writes them; reordering
	 * either side swaps fields on the receiving screen.
	 */
	private Item(Parcel in) {
		link = in.readString();
		title = in.readString();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(link);
		dest.writeString(title);
		dest.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * getParcelableExtra needs this field by name to rebuild an Item.
	 */
	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
