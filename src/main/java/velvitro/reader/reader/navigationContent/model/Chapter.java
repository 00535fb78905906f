/*
 * Holds one table-of-contents entry: its id ref, href, CFI, index, title and depth, plus a list of
 * References, each pairing a content CFI with an id and an href. The JSON constructor reads the
 * keys idref, href, cfi, index, title and hrefs in that order. If a key is missing or has the
 * wrong type, parsing stops there, the error is logged, and the fields not yet read keep their
 * defaults (empty strings, 0, empty list). Depth is never read from JSON; only setDepth sets it.
 */
package velvitro.reader.reader.navigationContent.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An item of the navigation content list
 */

public class Chapter {
  private String idRef = "";
  private String href = "";
  private String cfi = "";
  private int index = 0;
  private String title = "";
  private int depth;
  /**
   * Starts as an empty list, and setHrefs always puts a fresh list here, so getHrefs never returns
   * null.
   */
  private ArrayList<Reference> hrefs = new ArrayList<>();

  public Chapter() {
  }

  public Chapter(JSONObject json) {

    try {
      setIdRef(json.getString("idref"));
      setHref(json.getString("href"));
      setCfi(json.getString("cfi"));
      setIndex(json.getInt("index"));
      setTitle(json.getString("title"));
      JSONArray array = json.getJSONArray("hrefs");
      for (int i = 0; i < array.length(); i++) {
        // Elements that are not objects give null and are skipped. A reference object that lacks
        // cfi, contentCFI, id or href throws, which ends the loop and keeps only the references
        // added before it.
        JSONObject jsonObject = array.optJSONObject(i);
        if (jsonObject != null) {
          JSONObject cfiObject = jsonObject.getJSONObject("cfi");
          hrefs.add(new Reference(cfiObject.getString("contentCFI"),
              jsonObject.getString("id"), jsonObject.getString("href")));
        }
      }
    } catch (JSONException e) {
      timber.log.Timber.e(e);
    }
  }

  public class Reference {
    private final String cfi;
    private final String id;
    private final String href;

    Reference(String contentCfi, String id, String href) {
      this.cfi = contentCfi;
      this.id = id;
      this.href = href;
    }

    public String getCfi() {
      return cfi;
    }

    public String getId() {
      // Both a Java null and the text "null" (what a JSON null becomes when read with getString)
      // come back as an empty string.
      return (id != null && !id.equalsIgnoreCase("null")) ? id : "";
    }

    public String getHref() {
      return (href != null && !href.equalsIgnoreCase("null")) ? href : "";
    }
  }


  public String getIdRef() {
    return idRef;
  }

  public void setIdRef(String idRef) {
    this.idRef = idRef;
  }

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public String getCfi() {
    return cfi;
  }

  public void setCfi(String cfi) {
    this.cfi = cfi;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public ArrayList<Reference> getHrefs() {
    return hrefs;
  }

  public void setHrefs(ArrayList<Reference> referenceArrayList) {
    // The entries are copied into a new list, so later changes to the caller's list do not reach
    // this chapter; a null argument throws.
    hrefs = new ArrayList<>();
    hrefs.addAll(referenceArrayList);
  }

}
