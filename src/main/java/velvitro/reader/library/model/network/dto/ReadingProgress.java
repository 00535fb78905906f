/*
 * Carries reading position between the local LastReading model and the server's JSON. The
 * constructor builds an upload object from a LastReading, filling in the user and library from
 * AppPreferences and the device from AppUtils. toModel converts a downloaded object back into a
 * LastReading.
 */
package velvitro.reader.library.model.network.dto;

import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class ReadingProgress {

	@com.google.gson.annotations.SerializedName("id")
	private String id;

	@com.google.gson.annotations.SerializedName("userId")
	private String userId;

	@com.google.gson.annotations.SerializedName("libraryId")
	private String libraryId;

	@com.google.gson.annotations.SerializedName("bookId")
	private String bookId;

	@com.google.gson.annotations.SerializedName("dateLastRead")
	private long dateLastRead;

	@com.google.gson.annotations.SerializedName("locationCfi")
	private String locationCfi;

	/**
	 * The JSON key is "hRef" with a capital R; Gson matches it exactly, so "href" in a payload
	 * would not fill this field.
	 */
	@com.google.gson.annotations.SerializedName("hRef")
	private String href;

	@com.google.gson.annotations.SerializedName("deviceId")
	private String deviceId;

	@com.google.gson.annotations.SerializedName("deviceName")
	private String deviceName;
	
	@com.google.gson.annotations.SerializedName("progress")
	private double progress;

	/**
	 * The read date is stamped with the current time at construction, not taken from lastReading.
	 * AppPreferences must already hold the user and library ids, or null is sent for them.
	 */
	public ReadingProgress(LastReading lastReading) {
		setUserId(AppPreferences.getInstance().getUserId());
		setLibraryId(AppPreferences.getInstance().getLibraryId());
		setBookId(lastReading.getBookId());
		setDateLastRead(System.currentTimeMillis());
		setLocationCfi(lastReading.getContentCfi());
		setDeviceId(AppUtils.getAndroidId());
		setDeviceName(AppUtils.getDeviceName());
		setHref(lastReading.getHref());
		setProgress(lastReading.getProgress());
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLibraryId(String libraryId) {
		this.libraryId = libraryId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public long getDateLastRead() {
		return dateLastRead;
	}

	public void setDateLastRead(long dateLastRead) {
		this.dateLastRead = dateLastRead;
	}

	public void setLocationCfi(String locationCfi) {
		this.locationCfi = locationCfi;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setHref(String href) {
		this.href = href;
	}
	
	public void setProgress(double progress) {
		this.progress = progress;
	}
	
	/**
	 * Copies only the book, date, href, CFI and progress. The user, library and device fields are
	 * dropped, so a round trip through this object does not keep them.
	 */
	public LastReading toModel() {
		LastReading lastReading = new LastReading();
		lastReading.setBookId(bookId);
		lastReading.setDateLastRead(dateLastRead);
		lastReading.setHref(href);
		lastReading.setBookId(bookId);
		lastReading.setContentCfi(locationCfi);
		lastReading.setProgress(progress);
		return lastReading;
	}
}
