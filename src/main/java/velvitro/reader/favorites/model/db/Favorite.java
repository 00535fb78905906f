/*
 * Room entity for one row of the Favorites table, keyed by id. It is built either from a network
 * FavoriteItem, which also starts preloading its cover image, or by Room through the
 * package-private constructor and the setters. String fields start empty, and the getters for
 * cover URL, format and icon id turn null into an empty string. getFormatInfo chooses which of
 * three format values describes the item.
 */
package velvitro.reader.favorites.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.glide.GlideHelper;

@SuppressWarnings("unused")
@Entity(tableName = "Favorites")
public class Favorite {

  @PrimaryKey
  @NonNull
  @ColumnInfo(name = "id")
  private String id = "";

  @ColumnInfo(name = "record_id")
  private String recordId;

  @ColumnInfo(name = "available_for_checkout")
  private boolean availableForCheckout;

  @ColumnInfo(name = "available")
  private boolean available;

  @ColumnInfo(name = "title")
  private String title = "";

  @ColumnInfo(name = "author")
  private String author = "";

  /**
   * Zero stands for no date; it is also what an empty date string is turned into.
   */
  @ColumnInfo(name = "date")
  private long date = 0;

  @ColumnInfo(name = "cover_url")
  private String coverUrl = "";

  @ColumnInfo(name = "format")
  private String format = "";

  @ColumnInfo(name = "special_format")
  private String specialFormat = "";

  @ColumnInfo(name = "iconId")
  private String iconId = "";

  /**
   * Room uses this constructor when reading rows, so no image preload runs on reads.
   */
  Favorite() {}

  public Favorite(FavoriteItem item) {
    id = item.getId();
    recordId = item.getRecordId();
    availableForCheckout = item.isAvailableForCheckout();
    available = item.isAvailable();
    title = item.getTitle();
    author = item.getAuthor();
    // An empty date string gives 0; otherwise the text must be a decimal long, e.g. "12345"
    // becomes 12345, or parseLong throws NumberFormatException.
    date = item.getDate().isEmpty()
            ? 0
            : Long.parseLong(item.getDate());
    coverUrl = item.getCoverUrl();
    format = item.getFormatKey();
    specialFormat = item.getSpecialFormat();
    iconId = item.getIconId();
    // Preloading comes after every field is set and reads through getCoverUrl, so a null URL is
    // passed as empty.
    GlideHelper.getInstance().preloadImage(this.getCoverUrl());
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public boolean isAvailableForCheckout() {
    return availableForCheckout;
  }

  public void setAvailableForCheckout(boolean availableForCheckout) {
    this.availableForCheckout = availableForCheckout;
  }

  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public long getDate() {
    return date;
  }

  public void setDate(long date) {
    this.date = date;
  }

  /**
   * Null becomes empty, so callers of this getter never see null.
   */
  public String getCoverUrl() {
    return coverUrl == null ? "" : coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getFormat() {
    return format == null ? "" : format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Uses the first non-empty value among icon id, special format and format: with icon id "" and
   * special format "x", the result is built from "x"; if both are empty, format is used even when
   * it is empty too.
   */
  public BookFormat getFormatInfo(){
    if(!getIconId().isEmpty())
      return new BookFormat(getIconId());
    if(!getSpecialFormat().isEmpty())
      return new BookFormat(getSpecialFormat());
      return new BookFormat(getFormat());
  }

  /**
   * Returns the stored value as is, with no null-to-empty mapping, so a row read with a NULL
   * special format gives null here.
   */
  public String getSpecialFormat() {
    return specialFormat;
  }

  public String getIconId() {
    return iconId == null ? "" : iconId;
  }

  public void setIconId(String iconId) {
    this.iconId = iconId;
  }

  public void setSpecialFormat(String specialFormat) {
    this.specialFormat = specialFormat;
  }
}
