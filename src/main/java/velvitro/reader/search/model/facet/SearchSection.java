/*
 * Wraps one search suggestion as a parcelable entry holding a label as id, a filter field and a
 * record id as value, and maps the field to the string and icon resources shown for it.
 */
package velvitro.reader.search.model.facet;

import android.os.Parcel;
import android.os.Parcelable;

import es.velvitro.nswales.R;
import velvitro.reader.search.model.network.response.Suggestion;

public class SearchSection implements Parcelable {
    String id = "";
    String field = "";
    String value = "";

    private SearchSection(Parcel in) {
        id = in.readString();
        field = in.readString();
        value = in.readString();
    }

    public SearchSection(Suggestion suggestion) {
        // Suggestion label, filter and record id map onto id, field and value respectively.
        id = suggestion.getLabel();
        field = suggestion.getFilter();
        value = suggestion.getRecordId();

    }

    public String getId() {
        return id;
    }
    public String getField() {
        return field;
    }

    public int getTitleRes() {
        // Matching ignores case, so "FNDPARTAUTHOR_SS" selects the author string; any other field,
        // including an empty one, falls back to the subject string.
        if(field.equalsIgnoreCase("fndPartTitle_ss"))
            return R.string.STRING_TITLE;
        else if(field.equalsIgnoreCase("fndPartAuthor_ss"))
            return R.string.STRING_AUTHOR;
        else if(field.equalsIgnoreCase("fndPartPublisher_ss"))
            return R.string.STRING_SEARCH_PUBLISHER;
        else
            return R.string.STRING_SEARCH_SUBJECT;
    }

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        // Uses the same field tests in the same order as getTitleRes, so title and icon always
        // agree; adding a field means changing both.
        if(field.equalsIgnoreCase("fndPartTitle_ss"))
            return R.drawable.ic_title;
        else if(field.equalsIgnoreCase("fndPartAuthor_ss"))
            return R.drawable.ic_user_svg;
        else if(field.equalsIgnoreCase("fndPartPublisher_ss"))
            return R.drawable.ic_publisher;
        else
            return R.drawable.ic_subject;
    }

    public static final Creator<SearchSection> CREATOR = new Creator<SearchSection>() {
        @Override
        public SearchSection createFromParcel(Parcel in) {
            return new SearchSection(in);
        }

        @Override
        public SearchSection[] newArray(int size) {
            return new SearchSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor, which reads id, field, value.
        parcel.writeString(this.id);
        parcel.writeString(this.field);
        parcel.writeString(this.value);
    }
}
