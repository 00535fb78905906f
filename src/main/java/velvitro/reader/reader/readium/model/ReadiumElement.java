/*
 * Gson model for one element reported by the Readium script, filled by
 * ReadiumJsBridge.providerReadiumElements from a JSON array.
 */
package velvitro.reader.reader.readium.model;

public class ReadiumElement {

    @com.google.gson.annotations.SerializedName(value = "text")
    private String text;

    /**
     * The JSON key isVisible maps onto the field visible, which Gson would otherwise look up under
     * its own name.
     */
    @com.google.gson.annotations.SerializedName(value = "isVisible")
    private boolean visible;

    @com.google.gson.annotations.SerializedName(value = "percentage")
    private double percentage;

    /**
     * No SerializedName here, so Gson matches the key position by field name; when the key is
     * absent the initializer's 0 stays, since Gson can run the implicit no-argument constructor.
     */
    private int position = 0;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
