/*
 * Holds one facet of a search: a display name, a key and an array of FacetValue entries, built
 * directly or from a SearchFilter and passed between Android components as a Parcelable.
 * Index-based getters read single values, and equality rests on the key alone.
 */
package velvitro.reader.search.model.facet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import velvitro.reader.search.model.network.response.SearchFilter;

public class Facet implements Parcelable {

    private String name;

    private String key;

    private FacetValue[] values;

    private Facet() {
    }

    public Facet(String name, String key, FacetValue[] values) {
        this.name = name;
        this.key = key;
        this.values = values;
    }

    /**
     * The filter's label becomes the name and its name becomes the key; each filter value is
     * wrapped in a FacetValue at the same index.
     */
    public Facet(SearchFilter filter) {
        this.name =  filter.getLabel();
        this.key = filter.getName();
        values = new FacetValue[filter.getValues().length];
        for (int i = 0; i < values.length; i++) {
            values[i] = new FacetValue(filter.getValues()[i]);
        }

    }

    public List<FacetValue> getValues() {
        // Arrays.asList gives a fixed-size view backed by the array, so setting an element through
        // it changes this facet.
        return Arrays.asList(values);
    }

    public String getName() {
        return name;
    }

    public int getValueCount() {
        return values.length;

    }

    public String getValueName(int index) {
        // A negative index or one past the end gives an empty string; with three values, index 3
        // returns "".
        if(index < 0) return "";
        return index < values.length ? values[index].getValue() : "";
    }

    public String getValueLabel(int index) {
        if(index < 0) return "";
        return index < values.length ? values[index].getLabel() : "";
    }

    public int getValueHits(int index) {
        return index < values.length ? values[index].getCount() : 0;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
            // Keys are compared ignoring case, so facets keyed "Lang" and "lang" are equal
            // whatever their names or values.
            if(obj instanceof Facet) {
                return (((Facet)obj).getKey().equalsIgnoreCase(getKey()));
            }
            return super.equals(obj);
    }

    public static final Creator<Facet> CREATOR = new Creator<Facet>() {
        @Override
        public Facet createFromParcel(Parcel in) {
            return new Facet(in);
        }

        @Override
        public Facet[] newArray(int size) {
            return new Facet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the Parcel constructor, which reads name, key, then the values
        // array.
        parcel.writeString(this.name);
        parcel.writeString(this.key);
        parcel.writeTypedArray(this.values, i);
    }

    protected Facet(Parcel parcel) {
        this.name = parcel.readString();
        this.key = parcel.readString();
        this.values = parcel.createTypedArray(FacetValue.CREATOR);
    }
}
