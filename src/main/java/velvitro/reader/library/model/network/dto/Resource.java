/*
 * Describes one downloadable resource and its streams as parsed from JSON by Gson. Callers read
 * the size, the nubeplayer id, the stream array, and a label built from the format and external
 * type. Each nested Stream exposes its id, href, size and share of the whole.
 */
package velvitro.reader.library.model.network.dto;

public class Resource {

	@com.google.gson.annotations.SerializedName("resourceId")
	private String resourceId;

	@com.google.gson.annotations.SerializedName("path")
	private String path;

	@com.google.gson.annotations.SerializedName("size")
	private long size;

	@com.google.gson.annotations.SerializedName("since")
	private long since;

	@com.google.gson.annotations.SerializedName("streams")
	private Stream[] streams;
	
	@com.google.gson.annotations.SerializedName("format")
	private String format;
	
	@com.google.gson.annotations.SerializedName("nubeplayerId")
	private String nubeplayerId;
	
	@com.google.gson.annotations.SerializedName("externalType")
	private String externalType;

	public long getSize() {
		return size;
	}
	
	/**
	 * Builds "format " followed by "_externalType" when the type is non-empty, for example "epub"
	 * and "lcp" give "epub _lcp". An empty type leaves a trailing space, as in "epub ". A null
	 * type throws a NullPointerException on isEmpty.
	 */
	public String getFormatLabel() {
		return format + " " + (externalType.isEmpty() ? "" : "_" + externalType);
	}
	
	public Stream[] getStreams() {
		return streams;
	}
	
	public String getNubeplayerId() {
		return nubeplayerId;
	}
	
	public class Stream {
		
		@com.google.gson.annotations.SerializedName("streamId")
		private String streamId;

		@com.google.gson.annotations.SerializedName("href")
		private String href;

		@com.google.gson.annotations.SerializedName("mediaType")
		private String mediaType;

		@com.google.gson.annotations.SerializedName("inputEncoding")
		private String inputEncoding;

		/**
		 * Boxed Double, so the getter returns null when the key is absent instead of 0.0. Callers
		 * unboxing it must check for null first.
		 */
		@com.google.gson.annotations.SerializedName("pctOverTotal")
		private Double pctOverTotal;

		@com.google.gson.annotations.SerializedName("dependsOn")
		private String[] dependsOn;

		@com.google.gson.annotations.SerializedName("size")
		private long size;
		
		public String getStreamId() {
			return streamId;
		}
		
		public String getHref() {
			return href;
		}
		
		public Double getPctOverTotal() {
			return pctOverTotal;
		}
		
		public long getSize() {
			return size;
		}
	}
}
