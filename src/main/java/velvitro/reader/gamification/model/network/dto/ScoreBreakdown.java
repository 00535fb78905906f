/*
 * Holds one score line read by Gson, made of three integers (value, amount and subtotal), plus a
 * label that is set separately.
 */
package velvitro.reader.gamification.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreBreakdown {

    @Expose
    @SerializedName("subtotal")
    private int subtotal;

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("value")
    private int value;

    /**
     * The label carries no JSON annotations and is filled through setLabel.
     */
    private String label;

    /**
     * Arguments come in the order value, amount, subtotal, not in field order; all three are int,
     * so swapping them still compiles.
     */
    public ScoreBreakdown(int value, int amount, int subtotal) {
        this.subtotal   = subtotal;
        this.amount     = amount;
        this.value      = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public int getAmount() {
        return amount;
    }

    public int getSubtotal() {
        return subtotal;
    }
}
