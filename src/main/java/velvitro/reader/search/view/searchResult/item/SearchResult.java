package velvitro.reader.search.view.searchResult.item;

import android.os.Parcel;
import android.os.Parcelable;

import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;

/**
 * Search entry passed between components as a Parcelable. The field order in writeToParcel and in
 * the Parcel constructor must stay identical.
 */
public class SearchResult implements Parcelable {

	private String query;
	private String title;
	private String author;
	private boolean available = false;
	private boolean exact = false;
	private Facet category;
	private FacetValue filter;
	private SearchFacets type;
	private String coverUrl;

	/**
	 * Reads in exactly the order writeToParcel writes: four strings, three parcelables, then two
	 * flag bytes. Reordering either side shifts every later value.
	 */
	protected SearchResult(Parcel in) {
		query = in.readString();
		title = in.readString();
		author = in.readString();
		coverUrl = in.readString();
		filter = in.readParcelable(Facet.class.getClassLoader());
		category = in.readParcelable(Facet.class.getClassLoader());
		type = in.readParcelable(SearchFacets.class.getClassLoader());
		available = in.readByte() != 0;
		exact = in.readByte() != 0;
	}

	public SearchResult(String query, String title, FacetValue filter, String author,
	                    SearchFacets searchFacets, Facet category, String coverUrl,
	                    boolean available, boolean exact) {
		this.query = query;
		this.title = title;
		this.filter = filter;
		this.author = author;
		this.type = searchFacets;
		this.category = category;
		this.coverUrl = coverUrl;
		this.available = available;
		this.exact = exact;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * Never returns null; a missing query comes back as an empty string.
	 */
	public String getQuery() {
		return (query == null) ? "" : query;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public SearchFacets getType() {
		return type;
	}

	public FacetValue getFilter() {
		return filter;
	}

	public boolean isExact() {
		return exact;
	}

	public Facet getCategory() {
		return category;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(query);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(coverUrl);
		dest.writeParcelable(filter, flags);
		dest.writeParcelable(category, flags);
		dest.writeParcelable(type, flags);
		// Each boolean is written as one byte, 1 for true and 0 for false. Reading treats any
		// non-zero byte as true.
		dest.writeByte((byte) (available ? 1 : 0));
		dest.writeByte((byte) (exact ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
		@Override
		public SearchResult createFromParcel(Parcel in) {
			return new SearchResult(in);
		}

		@Override
		public SearchResult[] newArray(int size) {
			return new SearchResult[size];
		}
	};
}
