/*
 * Draws a row of a coloured dot and a status label, inflated from view_status_textview into
 * itself. Both constructors inflate and bind, so the label and icon are ready once construction
 * ends. A SuggestionStatus supplies its string resource as the label, while a raw string is shown
 * as is. Either way, the icon is chosen from the status name.
 */
package velvitro.reader.suggestPurchase.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;

public class SuggestPurchaseStatusTextView extends LinearLayout {

    @BindView(R.id.text_status)
    TextView suggestStatus;
    @BindView(R.id.icon_status)
    ImageView suggestIconStatus;

    public SuggestPurchaseStatusTextView(Context context) {
        super(context);
        initViews(context);
    }

    public SuggestPurchaseStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View suggestSatusTextView = LayoutInflater.from(context).inflate(R.layout.view_status_textview, this, true);
        ButterKnife.bind(this, suggestSatusTextView);
    }

    /**
     * The string is both the label and the input to updateIcon, so it must be a SuggestionStatus
     * constant name; valueOf throws IllegalArgumentException otherwise, for example on "bought" in
     * lower case.
     */
    public void setStatus(String status) {
        suggestStatus.setText(status);
        updateIcon(status);
    }

    public void setStatus(SuggestionStatus status) {
        suggestStatus.setText(App.getStringResource(status.getStringResId()));
        updateIcon(status.toString());
    }

    /**
     * WAITING gets the waiting colour, BOUGHT green and REFUSED red; any other constant gets
     * white.
     */
    private void updateIcon(String status) {

        if (SuggestionStatus.valueOf(status) == SuggestionStatus.WAITING)
            suggestIconStatus.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.circle_color_waiting));
        else if (SuggestionStatus.valueOf(status) == SuggestionStatus.BOUGHT)
            suggestIconStatus.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.circle_color_green));
        else if (SuggestionStatus.valueOf(status) == SuggestionStatus.REFUSED)
            suggestIconStatus.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.circle_color_red));
        else
            suggestIconStatus.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.circle_color_white));
    }
}
