/*
 * Room entity for one visualization row, keyed by visualization_id; the DAO sorts rows by date.
 * Room builds rows through the no-arg constructor and direct field writes. Network data comes in
 * through the VisualizationItem constructor, which fills the fields, parses the date and starts
 * preloading the cover image. A null cover or iconId reads back as an empty string through its
 * getter.
 */
package velvitro.reader.visualization.model.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.UUID;

import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;

@Entity(tableName = "Visualization")
public class Visualization {

    @PrimaryKey
    @ColumnInfo(name = "visualization_id")
    @NonNull
    public String visualizationId = "";

    @ColumnInfo(name = "record_id")
    public String recordId = "";

    @ColumnInfo(name = "title")
    public String title = "";

    @ColumnInfo(name = "author")
    public String author = "";

    @ColumnInfo(name = "cover")
    public String cover = "";

    @ColumnInfo(name = "type")
    public String type = "";

    @ColumnInfo(name = "date")
    public long date = 0;

    @ColumnInfo(name = "iconId")
    public String iconId = "";

    public Visualization() {//Constructor for dataBase methods
    }

    /**
     * A missing id is replaced by a new random UUID each time, so the same id-less item converted
     * twice gets two different keys and is stored as two rows.
     */
    @Ignore
    public Visualization(VisualizationItem item){
        // Items without an id get a random one
        this.visualizationId = item.getId() != null && !item.getId().isEmpty()
                ? item.getId() : UUID.randomUUID().toString();
        this.recordId = item.getRecordId();
        this.title = item.getTitle();
        this.author = item.getAuthor();
        this.cover = item.getCover();
        this.type = item.getVisualizationType();
        this.iconId = item.getIconId();

        // An empty date gives 0. Otherwise the string must parse as a long: "42" gives 42, and a
        // non-numeric value makes Long.parseLong throw.
        this.date = !item.getDate().isEmpty() ? Long.parseLong(item.getDate()) : 0;

        GlideHelper.getInstance().preloadImage(getCover());
    }

    @NonNull
    public String getVisualizationId() {
        return visualizationId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public long getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getIconId() {
        return iconId == null ? "" : iconId;
    }
}
