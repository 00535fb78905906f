/*
 * Gson model for one search filter and its selectable values. When a key is missing, name and
 * label keep their "" defaults, values stays null and value reads 0.
 */
package velvitro.reader.search.model.network.response;

import com.google.gson.annotations.SerializedName;

public class SearchFilter {

    @SerializedName("name")
    String name = "";
    @SerializedName("label")
    String label = "";
    /**
     * Null when the JSON has no values array; getValues returns it as is.
     */
    @SerializedName("values")
    FilterValue[] values;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public FilterValue[] getValues() {
        return values;
    }

    public class FilterValue {
        @SerializedName("name")
        String name;
        @SerializedName("value")
        int value;
        @SerializedName("iconId")
        String iconId;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public String getIconId() {
            return iconId;
        }
    }
}
