package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A text input layout that keeps the error color filter off the edit text's background.
 */
public class TextInputLayoutError extends TextInputLayout{
    public TextInputLayoutError(Context context) {
        super(context);
    }

    public TextInputLayoutError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tint is cleared after super, so any color filter set by the state change is removed
     * last.
     */
    @Override
    protected void drawableStateChanged(){
        super.drawableStateChanged();
        clearErrorTint();
    }


    @Override
    public void setError(CharSequence error) {
        // Clearing after super removes the color filter that showing the error may apply to the
        // background.
        super.setError(error);
        clearErrorTint();
    }

    /**
     * Clears the color filter from the EditText background. This is called whenever
     * setError or drawableStateChanged is called.
     */
    private void clearErrorTint(){
        EditText et = getEditText();
        // No edit text may be attached yet, for example before a child is added.
        if(et != null){
            Drawable layoutBg = et.getBackground();
            if(layoutBg != null){
                layoutBg.clearColorFilter();
            }
        }
    }
}
