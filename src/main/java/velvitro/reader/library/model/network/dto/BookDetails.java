/*
 * Plain data holder that Gson fills from a JSON object describing one book, matching each JSON key
 * to the field named in its SerializedName annotation. It has no constructor or setters, so values
 * arrive only through Gson's reflection. Any key missing from the JSON leaves its field at the
 * Java default: null for strings and arrays, false for the boolean. Of all the fields, only the
 * file size is exposed by a getter; the rest are read only by toString.
 */
package velvitro.reader.library.model.network.dto;

public class BookDetails {

	@com.google.gson.annotations.SerializedName("series")
	private String series;

	@com.google.gson.annotations.SerializedName("subjectsBisacCodes")
	private String[] subjectsBisacCodes;

	/**
	 * Returns the size exactly as the JSON sent it, as text, with no parsing into a number; it is
	 * null when the key is absent.
	 */
	public String getFileSize() {
		return fileSize;
	}

	@com.google.gson.annotations.SerializedName("subjects")
	private String[] subjects;

	@com.google.gson.annotations.SerializedName("subject")
	private String subject;

	@com.google.gson.annotations.SerializedName("seriesPosition")
	private String seriesPosition;

	@com.google.gson.annotations.SerializedName("type")
	private String type;

	@com.google.gson.annotations.SerializedName("publisher")
	private String publisher;

	@com.google.gson.annotations.SerializedName("formats")
	private String[] formats;

	@com.google.gson.annotations.SerializedName("id")
	private String id;

	@com.google.gson.annotations.SerializedName("originalImageUrl")
	private String originalImageUrl;

	@com.google.gson.annotations.SerializedName("author")
	private String author;

	@com.google.gson.annotations.SerializedName("title")
	private String title;

	@com.google.gson.annotations.SerializedName("releaseDate")
	private String releaseDate;

	@com.google.gson.annotations.SerializedName("description")
	private String description;

	@com.google.gson.annotations.SerializedName("isbn")
	private String isbn;

	@com.google.gson.annotations.SerializedName("subtitle")
	private String subtitle;

	/**
	 * A primitive, so an absent or null "active" key reads as false, the same as an explicit
	 * false.
	 */
	@com.google.gson.annotations.SerializedName("active")
	private boolean active;

	@com.google.gson.annotations.SerializedName("gradeLevel")
	private String gradeLevel;

	@com.google.gson.annotations.SerializedName("language")
	private String language;

	@com.google.gson.annotations.SerializedName("modificationDate")
	private String modificationDate;

	@com.google.gson.annotations.SerializedName("coverImageUrl")
	private String coverImageUrl;

	@com.google.gson.annotations.SerializedName("resourceTypes")
	private String[] resourceTypes;

	@com.google.gson.annotations.SerializedName("publicationDate")
	private String publicationDate;

	@com.google.gson.annotations.SerializedName("fileFormat")
	private String fileFormat;

    /**
     * The JSON key is taken as spelled here; Gson matches keys case-sensitively, so a payload
     * using any other spelling leaves this field null.
     */
    @com.google.gson.annotations.SerializedName("streamingNinf")
    private String streamingNinf;

	@com.google.gson.annotations.SerializedName("fileSize")
	private String fileSize;

	@com.google.gson.annotations.SerializedName("iconId")
	private String iconId;

	@com.google.gson.annotations.SerializedName("size")
	private String size;

	/**
	 * The output is labelled "ClassPojo" rather than with this class's name.
	 */
	@Override
	public String toString() {
		// Array fields are concatenated directly, so they print as Java's default array text (type
		// and hash), not their elements. The fields streamingNinf, fileSize, iconId, size and
		// resourceTypes are not included.
		return "ClassPojo [series = " + series + ", subjectsBisacCodes = " + subjectsBisacCodes + ", subjects = " + subjects + ", subject = "
				+ subject + ", seriesPosition = " + seriesPosition + ", type = " + type + ", publisher = " + publisher + ", formats = "
				+ formats + ", id = " + id + ", originalImageUrl = " + originalImageUrl + ", author = " + author + ", title = " + title
				+ ", releaseDate = " + releaseDate + ", description = " + description + ", isbn = " + isbn + ", subtitle = " + subtitle
				+ ", active = " + active + ", gradeLevel = " + gradeLevel + ", language = " + language + ", modificationDate = " + modificationDate
				+ ", coverImageUrl = " + coverImageUrl + ", publicationDate = " + publicationDate + ", fileFormat = " + fileFormat + "]";
	}

}
