/*
 * Lighter loan record parsed from JSON that carries ids, times and renewal flags. Only the start
 * time, the end time and whether the loan can be renewed are exposed through getters.
 */
package velvitro.reader.library.model.network.dto;

public class LoanSummary {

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

	@com.google.gson.annotations.SerializedName("renewed")
	private boolean renewed;

	@com.google.gson.annotations.SerializedName("session")
	private boolean session;

	/**
	 * Times are returned as the raw numbers from the JSON. Absent keys read as 0.
	 */
	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isRenewable() {
		return renewable;
	}
}
