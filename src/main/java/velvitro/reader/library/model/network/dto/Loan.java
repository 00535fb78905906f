/*
 * Represents one loan as returned in JSON. It is read-only after Gson fills it: getters expose the
 * loan's ids, times, flags and book metadata. joinFormats flattens the formats array into a single
 * underscore-separated string.
 */
package velvitro.reader.library.model.network.dto;

public class Loan {

	@com.google.gson.annotations.SerializedName("id")
	private String id;

	@com.google.gson.annotations.SerializedName("recordId")
	private String recordId;

	@com.google.gson.annotations.SerializedName("downloadUrl")
	private String downloadUrl;

	@com.google.gson.annotations.SerializedName("startTime")
	private long startTime;

	@com.google.gson.annotations.SerializedName("endTime")
	private long endTime;

	@com.google.gson.annotations.SerializedName("renewable")
	private boolean renewable;

	@com.google.gson.annotations.SerializedName("returnable")
	private boolean returnable;

	@com.google.gson.annotations.SerializedName("formats")
	private String[] formats;

	@com.google.gson.annotations.SerializedName("issueDate")
	private String issueDate;

	@com.google.gson.annotations.SerializedName("renewed")
	private boolean renewed;

	@com.google.gson.annotations.SerializedName("resourceType")
	private String resourceType;

	@com.google.gson.annotations.SerializedName("title")
	private String title;

	@com.google.gson.annotations.SerializedName("author")
	private String author;

	@com.google.gson.annotations.SerializedName("cover")
	private String cover;

	@com.google.gson.annotations.SerializedName("specialFormat")
	private String specialFormat;

	public String getId() {
		return id;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isRenewable() {
		return renewable;
	}

	public boolean isRenewed() {
		return renewed;
	}

	public boolean isReturnable() {
		return returnable;
	}

	/**
	 * Joins the formats with "_", for example ["epub","pdf"] gives "epub_pdf", and an empty array
	 * gives "". A separator is added only once the result is non-empty, so ["", "pdf"] gives "pdf"
	 * with no leading underscore. If the JSON had no "formats" key the array is null and the loop
	 * throws a NullPointerException.
	 */
	public String joinFormats() {
		String result = "";
		for(String format : formats) {
			result = result.concat((result.isEmpty() ? "" : "_")).concat(format);
		}
		return result;
	}
	
	public String getIssueDate() {
		return issueDate;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getCover() {
		return cover;
	}

	public String getSpecialFormat() {
		return specialFormat;
	}
}
