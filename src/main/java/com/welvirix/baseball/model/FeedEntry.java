/*
 * Plain data holder for a feed table row that implements Parcelable so a row can travel in an
 * Intent extra. HomeTest reads it from the entry extra after a competition is tapped.
 */
package com.welvirix.baseball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the feed table: a competition and the url of its feed.
 */
public class FeedEntry implements Parcelable {

	private String id;
	private String url;
	private String title;
	private String countryCode;
	private String desc;
	private String flag;
	private String pubdate;
	private int times;
	private String stamp;

	public FeedEntry() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
	 * added at the same place in the other, or every later field shifts.
	 */
	private FeedEntry(Parcel in) {
		id = in.readString();
		url = in.readString();
		title = in.readString();
		countryCode = in.readString();
		desc = in.readString();
		flag = in.readString();
		pubdate = in.readString();
		times = in.readInt();
		stamp = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(countryCode);
		dest.writeString(desc);
		dest.writeString(flag);
		dest.writeString(pubdate);
		// times is the one int, written with writeInt to match readInt in the parcel constructor.
		dest.writeInt(times);
		dest.writeString(stamp);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this public static CREATOR field by name to rebuild entries from a parcel,
	 * including arrays of them.
	 */
	public static final Parcelable.Creator<FeedEntry> CREATOR = new Parcelable.Creator<FeedEntry>() {
		public FeedEntry createFromParcel(Parcel in) {
			return new FeedEntry(in);
		}

		public FeedEntry[] newArray(int size) {
			return new FeedEntry[size];
		}
	};

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCountryCode() { return countryCode; }
	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String getPubdate() { return pubdate; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
	public int getTimes() { return times; }
	public void setTimes(int times) { this.times = times; }
	public String getStamp() { return stamp; }
	public void setStamp(String stamp) { this.stamp = stamp; }
}
