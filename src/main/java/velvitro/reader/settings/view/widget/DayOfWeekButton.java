package velvitro.reader.settings.view.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.nswales.R;

/**
 * The Class DayOfWeekButton
 *
 */
public class DayOfWeekButton extends AppCompatTextView {

    /**
     * Instantiates a new day of week button
     *
     * @param context the context
     */
    public DayOfWeekButton(Context context) {
        super(context, null, R.style.StyleText_Body4);

        initClickListener();
    }

    /**
     * Inits the click listener
     */
    private void initClickListener() {
        // Each tap toggles this button independently of the others.
        setOnClickListener((v) -> toggleSelected(v));
    }

    /**
     * Toggle selected.
     *
     * @param v the clicked view
     */
    private void toggleSelected(View v) {
        // Selection flips only while the view is clickable. The selected state drives the widget's
        // color list and background.
        if (v.isClickable()) {
            setSelected(!v.isSelected());
        }
    }
}
