/*
 * Maps one catalogue record from the library's JSON API, where several keys are Spanish and are
 * mapped to English field names. Gson fills the annotated fields, while recordId is set by the
 * caller afterwards. getImageUrl then combines the library base URL from AppPreferences, that
 * recordId and the record's path into an image address. So the record id must be set before the
 * image URL is asked for.
 */
package velvitro.reader.library.model.network.dto;

import velvitro.reader.utils.AppPreferences;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CatalogRecord {

	/**
	 * Expose only matters when the Gson instance is built with
	 * excludeFieldsWithoutExposeAnnotation; in that case every field below that lacks it is
	 * skipped in both directions.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("numeroInformatico")
	private String computerNumber;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("id")
	private int id;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("titulo")
	private String title;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("path")
	private String path;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("inCloud")
	private boolean inCloud;

	/**
	 * Read from "longitudSegundosMp3" as a whole number of seconds; a fractional JSON value would
	 * fail to parse into this long.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("longitudSegundosMp3")
	private long durationSeconds;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("language")
	private String language;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("subtitle")
	private String subtitle;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("idExterno")
	private String externalId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("nubeplayerId")
	private String nubeplayerId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("ocsId")
	private String ocsId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("ocsResourceId")
	private String ocsResourceId;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("externalType")
	private String externalType;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("size")
	private long size;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("physical")
	private boolean physical;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("fileFormat")
	private String fileFormat;
	
	/**
	 * Not annotated, so Gson never sets it from JSON when only exposed fields are used. It stays
	 * the empty string until setRecordId is called, and getImageUrl then yields a URL with an
	 * empty record segment.
	 */
	private String recordId = "";

	public String getComputerNumber() {
		return computerNumber;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public boolean isInCloud() {
		return inCloud;
	}

	public long getDurationSeconds() {
		return durationSeconds;
	}

	public String getLanguage() {
		return language;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getNubeplayerId() {
		return nubeplayerId;
	}

	public String getOcsId() {
		return ocsId;
	}

	public String getOcsResourceId() {
		return ocsResourceId;
	}

	public long getSize() {
		return size;
	}

	public String getExternalType() {
		return externalType;
	}

	public boolean isPhysical() {
		return physical;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	/**
	 * Must be called before getImageUrl. Passing null makes the later concat throw a
	 * NullPointerException.
	 */
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	/**
	 * Builds the URL by plain concatenation, for example base "B", record "42", path "c.jpg" gives
	 * "B/opac/api/v2/records/42/image?path=c.jpg". The path is appended without URL-encoding, and
	 * String.concat throws NullPointerException if the base URL, recordId or path is null.
	 */
	public String getImageUrl() {
		return AppPreferences.getInstance().getLibraryUrl().concat("/opac/api/v2/records/").concat(recordId).concat("/image?path=").concat(path);
	}

	/**
	 * Labels use the JSON key names rather than the Java field names. ocsId, ocsResourceId, size
	 * and recordId are left out.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this).append("numeroInformatico", computerNumber).append("id", id).append("titulo", title).append("path", path)
				.append("inCloud", inCloud).append("longitudSegundosMp3", durationSeconds).append("language", language).append("subtitle", subtitle)
				.append("idExterno", externalId).append("nubeplayerId", nubeplayerId).append("externalType", externalType).append("physical", physical)
				.append("fileFormat", fileFormat).toString();
	}
}
