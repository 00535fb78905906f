package velvitro.reader.utils.adapter.spinner;

import android.content.Context;

import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.format.IdentificationType;

/**
 * Identifier types to choose from, given as their codes, led by a prompt entry whose code is
 * empty. Each type is shown by its IdentificationType label.
 */
public class ArrayOptionAdapter extends CodeSpinnerAdapter {

    public ArrayOptionAdapter(Context context, String[] types) {
        super(context);
        addEntry("", "");
        for (String type : types) {
            addEntry(type, context.getString(IdentificationType.fromNumVal(AppUtils.parseDigitsToInt(type)).getLabelRes()));
        }
    }

    /**
     * Shows the label as the text of the leading entry.
     */
    public void setPrompt(String prompt) {
        setLabel(0, prompt);
    }
}
