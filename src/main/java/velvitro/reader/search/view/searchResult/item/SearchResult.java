/*
 * Holds the parameters of one search (query text, filter key and value, collection id, facets,
 * category, field prefix and two mode flags) and carries them across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order, and
 * CREATOR rebuilds an instance through that constructor. Every field is set at construction, and
 * the class offers getters but no setters.
 */
package velvitro.reader.search.view.searchResult.item;

import android.os.Parcel;
import android.os.Parcelable;

import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;

public class SearchResult implements Parcelable {

	private String query;
	private String filterKey;
	private String collectionId;
	private boolean catalogueSearch = false;
	private boolean textSearch = false;
	private Facet category;
	private FacetValue filter;
	private SearchFacets searchFacets;
	private String fieldPrefix;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
	 * would make every later read take another field's bytes. The two booleans come last as single
	 * bytes, and any nonzero byte reads as true.
	 */
	protected SearchResult(Parcel in) {
		query = in.readString();
		filterKey = in.readString();
		collectionId = in.readString();
		fieldPrefix = in.readString();
		filter = in.readParcelable(Facet.class.getClassLoader());
		category = in.readParcelable(Facet.class.getClassLoader());
		searchFacets = in.readParcelable(SearchFacets.class.getClassLoader());
		catalogueSearch = in.readByte() != 0;
		textSearch = in.readByte() != 0;
	}

	public SearchResult(String query, String filterKey, FacetValue filter, String collectionId,
	                    SearchFacets searchFacets, Facet category, String fieldPrefix,
	                    boolean catalogueSearch, boolean textSearch) {
		this.query = query;
		this.filterKey = filterKey;
		this.filter = filter;
		this.collectionId = collectionId;
		this.searchFacets = searchFacets;
		this.category = category;
		this.fieldPrefix = fieldPrefix;
		this.catalogueSearch = catalogueSearch;
		this.textSearch = textSearch;
	}

	public String getFieldPrefix() {
		return fieldPrefix;
	}

	public boolean isCatalogueSearch() {
		return catalogueSearch;
	}

	public String getQuery() {
		// A null query is reported as the empty string so callers need no null check, while the
		// raw field stays null and is written to the parcel as null.
		return (query == null) ? "" : query;
	}

	public String getFilterKey() {
		return filterKey;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public SearchFacets getSearchFacets() {
		return searchFacets;
	}

	public FacetValue getFilter() {
		return filter;
	}

	public boolean isTextSearch() {
		return textSearch;
	}

	public Facet getCategory() {
		return category;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(query);
		dest.writeString(filterKey);
		dest.writeString(collectionId);
		dest.writeString(fieldPrefix);
		dest.writeParcelable(filter, flags);
		dest.writeParcelable(category, flags);
		dest.writeParcelable(searchFacets, flags);
		// Booleans go out as 1 or 0; for example catalogueSearch true and textSearch false write
		// byte 1 and then byte 0.
		dest.writeByte((byte) (catalogueSearch ? 1 : 0));
		dest.writeByte((byte) (textSearch ? 1 : 0));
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
