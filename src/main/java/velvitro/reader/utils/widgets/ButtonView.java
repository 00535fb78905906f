/*
 * An AppCompatButton whose look and label are chosen by an integer type code, taken from the
 * buttonViewType XML attribute or from setTypeButton. Each code picks one of two looks: a filled
 * rounded background with color_04 text, or an outline with app_color text. Most codes also set an
 * upper-cased localized label. The enum's numbers match the case values in setTypeButton, so a new
 * type needs both a constant and a case.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import es.velvitro.nswales.R;


public class ButtonView extends AppCompatButton {
    /**
     * Names for the integer codes that setTypeButton accepts; getValue gives the code, so
     * RENEW.getValue() returns 13.
     */
    public enum ButtonType {
        LOAN(0), HOLD(1), PREVIEW(2), ONLOAN(3), VISUALIZE(4), CANCEL_HOLD(5), DOWNLOAD_EPUB (6), DOWNLOAD_PDF(7), SAVE(8), CANCEL(9), STYLE_BORDER(10), STYLE_OUTLINE(11), SEND(12), RENEW(13), ACCECPT(14),
        DOWNLOAD(15);

        private final int numVal;

        ButtonType(int numVal) {
            this.numVal = numVal;
        }

        public int getValue() {
            return numVal;
        }
    }

    /**
     * Holds the raw integer rather than the enum, so a code outside 0..15 is stored as given.
     */
    private int typeButton = ButtonType.LOAN.getValue();

    public ButtonView(Context context) {
        super(context);
        initView(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
        try {
            // Without the attribute the type is 0, the LOAN look.
            typeButton = a.getInt(R.styleable.ButtonView_buttonViewType, 0);
        } finally {
            a.recycle();
        }
        // Runs after the attribute is read, so setTypeButton applies the type from XML rather than
        // the LOAN default.
        initView(context);
    }

    private void initView(Context context) {
        ButterKnife.bind(this);
        setTypeButton(typeButton);
        // With the single-argument setTextSize, 14 is in scaled pixels.
        setTextSize(14);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            // Clears the state list animator, so the theme's press animation is not applied;
            // setStateListAnimator only exists from API 21.
            setStateListAnimator(null);
        }
    }

    public int getTypeButton() {
        return typeButton;
    }

    /**
     * Stores the code first, so getTypeButton returns it even when it falls to the default branch.
     */
    public void setTypeButton(int typeButton) {
        this.typeButton = typeButton;
        switch (typeButton) {
            case 0: // LOAN
                setStyleButton(true);
                setText(getResources().getString(R.string.STRING_ROW_LABEL_REQUEST_LOAN).toUpperCase());
                break;

            case 1: // HOLD
                setStyleButton(false);
                setText(getResources().getString(R.string.STRING_HOLD_ROW_LABEL_LOAN).toUpperCase());
                break;

            case 2: // PREVIEW
                setStyleButton(false);
                setText(getResources().getString(R.string.STRING_CATALOGUE_PREVIEW).toUpperCase());
                break;

            case 3: // ON LOAN
                setStyleButton(false);
                setText(getContext().getString(R.string.STRING_HOLD_ROW_LABEL_ALREADY_ON_LOAN).toUpperCase());
                break;

            case 4: // VISUALIZE
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_VISUALIZE).toUpperCase());
                break;

            case 5: // CANCEL HOLD
                setStyleButton(false);
                setText(getContext().getString(R.string.HOLDS_CANCEL_BUTTON).toUpperCase());
                break;

            case 6: // DOWNLOAD EPUB
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_DOWNLOAD_EPUB).toUpperCase());
                break;

            case 7: // DOWNLOAD PDF
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_DOWNLOAD_PDF).toUpperCase());
                break;

            case 8: // SAVE
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_SAVE).toUpperCase());
                break;

            case 9: // CANCEL
                setStyleButton(false);
                setText(getContext().getString(R.string.REUSABLE_KEY_CANCEL).toUpperCase());
                break;

            // The two style-only codes (10 and 11) change the background and text colour and keep
            // whatever text is already set.
            case 10: // STYLE BORDER
                setStyleButton(true);
                break;

            case 11: // STYLE OUTLINE
                setStyleButton(false);
                break;

            case 12: // SEND
                setStyleButton(true);
                setText(getContext().getString(R.string.LOGIN_RECOVERPASS_BUTTON_SEND).toUpperCase());
                break;

            case 13: // RENEW
                setStyleButton(false);
                setText(getContext().getString(R.string.STRING_LIBRARY_ITEM_RENEW_LOAN).toUpperCase());
                break;

            case 14: // ACCEPT
                setStyleButton(true);
                setText(getContext().getString(R.string.REUSABLE_KEY_ACCEPT).toUpperCase());
                break;

            case 15: // DOWNLOAD
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_DOWNLOAD).toUpperCase());
                break;

            // Any unknown code, for example 42, gets the filled look and the request-loan label,
            // while getTypeButton still returns 42.
            default:
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_ROW_LABEL_REQUEST_LOAN).toUpperCase());
                break;
        }
    }

    /**
     * true gives the filled rounded background with color_04 text, and false gives the outline
     * background with app_color text. Calling this directly changes the look without changing the
     * stored type.
     */
    public void setStyleButton(boolean isPrimary) {
        if(isPrimary){
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_button_colored_rounded_4));
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
        }else{
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_button_outline));
            setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
        }
    }
}
