package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.record.model.enums.HoldStatus;
import velvitro.reader.record.model.enums.LoanStatus;

/**
 * Gson-mapped result of the record info endpoint. Each list stays null when its key is absent.
 */
public class RecordInfo {

    @SerializedName("upperLevelRecordId")
    @Expose
    private Object upperLevelRecordId;

    @SerializedName("upperLevelTitle")
    @Expose
    private Object upperLevelTitle;

    /**
     * List with particular information about a record
     * Holds, loans, preferences
     */
    @SerializedName("generalInfoList")
    @Expose
    private final List<HashMap<String, String>> generalInfoList = null;

    /**
     * Record information about physic copies
     */
    @SerializedName("physicalInfoFasciclesList")
    @Expose
    private List<PhysicalFascicle> physicalInfoFascicles = null;

    /**
     * Record information about records relations
     */
    @SerializedName("descendientesInfoList")
    @Expose
    private List<DescendantRecord> descendantsInfo = null;

    // Cached transformation
    private List<HoldItem> holdItems;

    /**
     * Physic copies given in this record context
     */
    public class PhysicalFascicle {
        @SerializedName("year")
        @Expose
        private String year;
        @SerializedName("number")
        @Expose
        private String number;
        @SerializedName("recordId")
        @Expose
        private String recordId;
        @SerializedName("link")
        @Expose
        private String link;

        public String getYear() {
            return year;
        }

        public String getNumber() {
            return number;
        }

        public String getRecordId() { return recordId; }

    }

    /**
     * Related records information
     */
    public class DescendantRecord {

        @SerializedName("recordId")
        @Expose
        private String recordId;
        @SerializedName("title")
        @Expose
        private String title;

        public String getRecordId() {
            return recordId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One entry of generalInfoList mapped as HoldItem
     */
    public class HoldItem {
        /**
         * Defaults to the empty string, and the constructor keeps that default when given null.
         */
        private String returnDate = ""; // Get available date
        private HashMap<String, String> recordFields; // Get extra fields
        private String recordId;
        private String libraryName;
        private HoldStatus holdInfo; // Get current hold info
        private LoanStatus availability; // Get current availability

        public HoldItem(HashMap<String, String> recordFields, String recordId, String libraryName, HoldStatus holdInfo, String returnDate, LoanStatus availability) {
            this.recordFields = recordFields;
            this.recordId = recordId;
            this.libraryName = libraryName;
            this.holdInfo = holdInfo;
            if (returnDate != null) {
                this.returnDate = returnDate;
            }
            this.availability = availability;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public HoldStatus getHoldInfo() {return holdInfo;}

        public String getRecordId() {
            return recordId;
        }

        public String getLibraryName() {
            // A null or empty library name is shown as "--".
            if (this.libraryName == null || this.libraryName.isEmpty()) {
                return "--";
            }
            return libraryName;
        }

        public LoanStatus getAvailability() { return availability; }

        public HashMap<String, String> getExtraFields() {
            // Drops the keys already held in this item's own fields, plus previousHolds, so only
            // the other entries remain. The map is the generalInfoList entry itself, so those keys
            // leave that entry as well. returnDate stays, as the info dialog shows it as a row.
            recordFields.remove("recordId");
            recordFields.remove("libraryName");
            recordFields.remove("availability");
            recordFields.remove("holdInfo");
            recordFields.remove("previousHolds");

            return recordFields;
        }
    }

    /**
     * Built from generalInfoList on the first call and cached. Later calls return the same list,
     * so later changes to generalInfoList do not show here.
     */
    public List<HoldItem> getHolds() {
        if (holdItems == null) {
            holdItems = new ArrayList<>();
            for (HashMap<String, String> item : generalInfoList != null ? generalInfoList : new ArrayList<HashMap<String, String>>()) {
                // Each item keeps a reference to its raw map. Missing keys reach the constructor
                // and the fromString calls as null.
                HoldItem holdItem = new HoldItem(item, item.get("recordId"), item.get("libraryName"),
                        HoldStatus.fromString(item.get("holdInfo")), item.get("returnDate"),
                        LoanStatus.fromString(item.get("availability")));
                holdItems.add(holdItem);
            }
        }
        return holdItems;
    }

    public List<PhysicalFascicle> getPhysicalFascicles() {
        return physicalInfoFascicles;
    }

    public List<DescendantRecord> getDescendants() { return descendantsInfo; }
}
