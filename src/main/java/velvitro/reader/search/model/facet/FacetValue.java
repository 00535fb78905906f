/*
 * Represents one selectable value of a facet: its value string, display label, hit count, keywords
 * and a selection flag, parcelable so it can travel inside a Facet.
 */
package velvitro.reader.search.model.facet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.network.response.SearchFilter;

public class FacetValue implements Parcelable {

    private String value = "";
    private String label = "";
    private int count = -1;
    private boolean selected;
    private List<String> keywords;

    /**
     * Reads in the order writeToParcel writes: value, label, count, keywords; selected is not
     * parceled, so a copy read back starts unselected.
     */
    protected FacetValue(Parcel in) {
        value = in.readString();
        label = in.readString();
        count = in.readInt();
        keywords = in.createStringArrayList();
    }

    public FacetValue(String value, int count, List<String> keywords) {
        this.value = value;
        this.count = count;
        // A null keyword list is replaced by an empty one; label keeps its default empty string.
        this.keywords = keywords != null ? keywords : new ArrayList<>();
    }

    public FacetValue(String value, String label, int count, List<String> keywords) {
        this.value = value;
        this.count = count;
        this.label = label;
        this.keywords = keywords != null ? keywords : new ArrayList<>();
    }

    /**
     * The filter value's name becomes value, getValue becomes count and getIconId becomes label;
     * keywords stay null here, which getKeywords covers.
     */
    FacetValue(SearchFilter.FilterValue value) {
        this.value = value.getName();
        this.count = value.getValue();
        this.label = value.getIconId();
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        // label can be null after reading from a Parcel or from a filter value, so this turns null
        // into an empty string.
        return label != null ? label : "";
    }

    public int getCount() {
        return count;
    }

    public List<String> getKeywords(){
        // Returns a new empty list when keywords is null, so additions to it are not kept.
        return keywords!=null?keywords:new ArrayList<>();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<FacetValue> CREATOR = new Creator<FacetValue>() {
        @Override
        public FacetValue createFromParcel(Parcel in) {
            return new FacetValue(in);
        }

        @Override
        public FacetValue[] newArray(int size) {
            return new FacetValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.value);
        parcel.writeString(this.label);
        parcel.writeInt(this.count);
        parcel.writeStringList(this.keywords);
    }
}
