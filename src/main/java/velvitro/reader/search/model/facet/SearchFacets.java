/*
 * Converts a search response into parcelable form: the total hit count, the records wrapped as
 * Record objects, the facets rebuilt as Facet objects after one filter name is dropped, and the
 * record ids as an int array. The subscribers build it in onResponse and hand it to their
 * listeners; getters turn missing arrays into empty results.
 */
package velvitro.reader.search.model.facet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.network.response.SearchFilter;
import velvitro.reader.search.model.network.response.SearchResponse;

public class SearchFacets implements Parcelable {

    private int total = 0;

    private Record[] records;

    private Facet[] facets;

    private int[] recordIds;

    List<SearchFilter> rawFacets;

    /**
     * Reads fields in the order writeToParcel writes them; rawFacets is not parceled, so it stays
     * null in a copy read back.
     */
    protected SearchFacets(Parcel in) {
        total = in.readInt();
        records = in.createTypedArray(Record.CREATOR);
        facets = in.createTypedArray(Facet.CREATOR);
        recordIds = in.createIntArray();
    }

    /**
     * A null response leaves total at 0 and every array null. The array getters guard against
     * that.
     */
    public SearchFacets(SearchResponse rs){
        if(rs !=null) {
            this.total = rs.getTotal();

            this.records = new Record[rs.getRecords().size()];
            for (int i = 0; i < records.length; i++) {
                records[i] = new Record(rs.getRecords().get(i));
            }

            // rawFacets keeps the filtered SearchFilter list and facets is built from it index by
            // index, so both have the same length and order.
            rawFacets = filterFacets(rs.getFacets());
            this.facets = new Facet[rawFacets.size()];
            for(int i = 0; i < facets.length; i++) {
                facets[i] = new Facet(rawFacets.get(i));
            }

            // recordIds holds the response's record ids, copied in order.
            this.recordIds = new int[rs.getRecordIds().size()];
            for (int i = 0; i < recordIds.length; i++) {
                recordIds[i] = rs.getRecordIds().get(i);
            }

        }
    }

    private List<SearchFilter> filterFacets(List<SearchFilter> facets) {
        List<SearchFilter> result = new ArrayList<>();
        // Drops each filter whose name equals thema_facet_ss exactly and keeps the rest in order;
        // three filters with one so named give two facets.
        for(SearchFilter facet : facets) {
             if(!facet.getName().equals("thema_facet_ss"))
                 result.add(facet);
        }
        return result;
    }

    public List<Record> getRecords() {
        return records != null ? Arrays.asList(records) : new ArrayList<Record>();
    }

    public List<Facet> getFacets() {
        return facets != null ? Arrays.asList(facets) : new ArrayList<Facet>();
    }

    public int[] getRecordIds(){
        // Returns the stored array itself, so a caller's changes to it reach this object; without
        // a response it is a new empty array.
        return recordIds !=null ? recordIds : new int[0];
    }

    public int getTotal() {
        return total;
    }

    public static final Creator<SearchFacets> CREATOR = new Creator<SearchFacets>() {
        @Override
        public SearchFacets createFromParcel(Parcel in) {
            return new SearchFacets(in);
        }

        @Override
        public SearchFacets[] newArray(int size) {
            return new SearchFacets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.total);
        parcel.writeTypedArray(this.records, i);
        parcel.writeTypedArray(this.facets, i);
        parcel.writeIntArray(this.recordIds);
    }

}
