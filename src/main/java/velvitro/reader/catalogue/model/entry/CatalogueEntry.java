/*
 * Wraps one carousel from a catalogue response for display. getTitle prefers a localized text from
 * topTenTitles for the stored language code, then the response name. As a last resort it uses a
 * string resource chosen by the carousel type, which is parsed from the response's topten value.
 */
package velvitro.reader.catalogue.model.entry;

import com.google.gson.Gson;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.catalogue.model.network.response.CatalogueResponse;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueEntry {
    private Object topTenTitles;
    private Integer id;
    private String type, title;
    private Integer hostId;
    private List<RecordDetail> records = null;
    private List<UserList> userLists = null;

    public CatalogueEntry(CatalogueResponse catalogResponse){
        this.id = catalogResponse.getId();
        this.type = catalogResponse.getTopTen();
        this.hostId = catalogResponse.getHostId();
        this.records = catalogResponse.getRecords();
        this.title = catalogResponse.getName();
        this.topTenTitles = catalogResponse.getTopTenTitles();
        this.userLists = catalogResponse.getUserLists();
    }

    public Object getTopTenTitles(){
        return topTenTitles;
    }

    /**
     * Title of Carousel
     * @return Catalog carousel title
     */
    public String getTitle(){
        String text = title;
        try{
            // topTenTitles holds an untyped Gson value, so it is re-serialized to JSON to read it
            // with JSONObject. Example: {"en":{"text":"New"}} with language en gives New. A null
            // value, a missing language key or a missing text throws JSONException and keeps the
            // name.
            JSONObject jo = new JSONObject(new Gson().toJson(getTopTenTitles()));
            jo = jo.getJSONObject(AppPreferences.getInstance().getLanguageCode());
            // A non-empty localized text is returned for this call only; the title field keeps
            // the original name.
            if(!jo.getString("text").isEmpty()) text = jo.getString("text");
        }catch(JSONException ignore){}
        // The type's resource decides the title only when the name is null and no localized text
        // was found.
        return text == null ? App.getStringResource(getType().getTitleResId()): text;
    }

    public Integer getId() {
        return id;
    }

    public CatalogueType getType() {
        // Parsed on each call; an unknown or null value gives GENERIC.
        return CatalogueType.fromString(type);
    }

    public List<RecordDetail> getRecords() {
        return records;
    }

    public List<UserList> getUserLists() {
        return userLists;
    }
}
