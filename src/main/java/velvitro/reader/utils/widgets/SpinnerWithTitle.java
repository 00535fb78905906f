/*
 * Labeled dropdown made of a title text view and a spinner, with adapter, selection and listener
 * calls passed straight to the spinner. The XML constructor reads the spinnerTitle attribute
 * before inflating so that init can show it; the code-only constructor leaves it null, so the
 * title is empty. init captures the spinner's original background once, so enabling can restore it
 * after disabling has removed it.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;


public class SpinnerWithTitle extends LinearLayout {

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.spinner)
    AppCompatSpinner mSpinner;

    private String titleText;
    private Drawable spinnerBackground;

    public SpinnerWithTitle(Context context) {
        super(context);
        init(context);
    }

    public SpinnerWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerWithTitle);
        try {
            // The result is null when the attribute is not set.
            titleText = typedArray.getString(R.styleable.SpinnerWithTitle_spinnerTitle);
        } finally {
            // recycle returns the TypedArray to the system and has to run even if reading fails,
            // which is why it sits in the finally block.
            typedArray.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        View child = LayoutInflater.from(context).inflate(R.layout.view_spinner_with_title, this, true);
        ButterKnife.bind(child);
        spinnerBackground = mSpinner.getBackground();
        mTitle.setText(titleText);
    }

    public void setTitleText(int titleRes) {
        mTitle.setText(titleRes);
        // Hides the title when the resource resolves to empty text. The attribute title applied in
        // init never changes visibility.
        mTitle.setVisibility(mTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setAdapter(BaseAdapter adapter) {
        mSpinner.setAdapter(adapter);
    }

    public Adapter getAdapter() {
        return mSpinner.getAdapter();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    public int getCount() {
        return mSpinner.getCount();
    }

    public void setSelection(int position) {
        mSpinner.setSelection(position);
    }

    public void setSpinnerEnabled(boolean enabled) {
        mSpinner.setEnabled(enabled);
        // Disabling also drops the background; enabling puts back the one saved in init.
        mSpinner.setBackground(enabled ? spinnerBackground : null);
    }
}
