/*
 * Screen rectangle of a text selection, parsed from the JSON the Readium script sends through
 * ReadiumJsBridge.notifySelectionChanged.
 */
package velvitro.reader.reader.readium.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionRange {

    private int height;
    private int width;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private int x;
    private int y;

    public SelectionRange(JSONObject jsonObject) {
        // Keys are read in declaration order, and the first missing or non-numeric one silently
        // ends parsing; for example, without "left" the fields left, right, x and y stay 0.
        try {
            // getInt truncates fractional numbers, so a height of 12.7 is stored as 12.
            height = jsonObject.getInt("height");
            width = jsonObject.getInt("width");
            top = jsonObject.getInt("top");
            bottom = jsonObject.getInt("bottom");
            left = jsonObject.getInt("left");
            right = jsonObject.getInt("right");
            x = jsonObject.getInt("x");
            y = jsonObject.getInt("y");
        } catch (JSONException ignored) {
        }
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    @Override
    public String toString() {
        return "SelectionRange [height = " + height + ", width = " + width + ", bottom = " + bottom + ", left = " + left +
                ", right = " + right + ", y = " + y + ", top = " + top + ", x = " + x + "]";
    }

}
