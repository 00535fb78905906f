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

    /**
     * Reads the eight values in the order listed. If any read throws, the exception is swallowed,
     * and that field and every later one keep 0. For example, a missing left leaves left, right, x
     * and y at 0, while height, width, top and bottom are set.
     */
    public SelectionRange(JSONObject jsonObject) {
        try {
            height = jsonObject.d("height");
            width = jsonObject.d("width");
            top = jsonObject.d("top");
            bottom = jsonObject.d("bottom");
            left = jsonObject.d("left");
            right = jsonObject.d("right");
            x = jsonObject.d("x");
            y = jsonObject.d("y");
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
