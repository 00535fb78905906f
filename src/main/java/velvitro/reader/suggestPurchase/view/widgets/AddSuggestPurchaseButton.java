/*
 * Shows one of four suggestion states on a button by swapping its background, label and text
 * colour. Callers set the state through setSuggestedStatus and read it back with getStatus. The
 * stored status is the only state kept, and the XML constructor starts it at ADD_SUGGEST.
 */
package velvitro.reader.suggestPurchase.view.widgets;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import es.velvitro.nswales.R;

public class AddSuggestPurchaseButton extends AppCompatButton {

    /**
     * Holds the last value passed to setSuggestedStatus, including null; getStatus returns it
     * unchanged.
     */
    private SuggestStatus status;

    public AddSuggestPurchaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSuggestedStatus(SuggestStatus.ADD_SUGGEST);
    }

    /**
     * Each branch sets all three visual properties, so switching states leaves nothing of the
     * previous look. ADD_SUGGEST, REQUEST_SUGGEST and REFUSED_SUGGEST share the coloured border
     * and color_113 and differ only in text. NOT_SUGGEST alone uses the plain border and
     * color_106. A null status matches no branch, so the old look stays while null is stored.
     */
    public void setSuggestedStatus(SuggestStatus status) {
        this.status = status;

        if (status == SuggestStatus.ADD_SUGGEST) {
            setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_ADD_SUGGESTION);
            setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_113));
        } else if (status == SuggestStatus.NOT_SUGGEST) {
            setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.background_button_border_suggest_view));
            setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_106));
            setText(R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION);
        } else if (status == SuggestStatus.REQUEST_SUGGEST) {
            setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_OPL_SUGGEST_MORE_COPIES);
            setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_113));
        } else if (status == SuggestStatus.REFUSED_SUGGEST) {
            setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_OPL_SUGGESTION_REJECTED);
            setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_113));
        }

        // setStateListAnimator exists from API 21 on; clearing it removes the default press
        // elevation animation there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);
        }
    }

    public SuggestStatus getStatus() {
        return status;
    }

    /**
     * toString returns the given string, which for NOT_SUGGEST is NOT_SUGGESTED rather than the
     * constant name, so converting that text back with valueOf does not yield NOT_SUGGEST.
     */
    public enum SuggestStatus {
        ADD_SUGGEST("ADD_SUGGEST"), NOT_SUGGEST("NOT_SUGGESTED"), REFUSED_SUGGEST("REFUSED_SUGGEST"), REQUEST_SUGGEST("REQUEST_SUGGEST");
        private final String status;

        SuggestStatus(String s) {
            status = s;
        }


        @Override
        public String toString() {
            return status;
        }
    }
}
