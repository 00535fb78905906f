/*
 * A row with a label and a number beside it. setValue writes the number and caps the label's width
 * so the label leaves room for the value. The label and number can come from the XML attributes
 * labelText and valueNumber, which are read before inflation; from code they start as "" and 0.
 * Every setValue call, including the one during init, measures against the screen size and adds a
 * one-shot layout listener that sets the cap.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;

public class TextViewWithValue extends ConstraintLayout {

  @BindView(R.id.label) AppCompatTextView label;
  @BindView(R.id.value) TextView value;

  /**
   * The XML path replaces this with getString, which gives null when the attribute is missing.
   */
  private String labelText = "";
  private int valueNumber = 0;

  public TextViewWithValue(Context context) {
    super(context);
    initView(context);
  }

  public TextViewWithValue(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public TextViewWithValue(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.textview_with_value, this, true);
    ButterKnife.bind(this);
    setLabel(labelText);
    setValue(valueNumber);
  }

  private void readAttributes (Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithValue);
    try {
      labelText = a.getString(R.styleable.TextViewWithValue_labelText);
      // Falls back to 0 when the attribute is missing.
      valueNumber = a.getInt(R.styleable.TextViewWithValue_valueNumber, 0);
    } finally {
      a.recycle();
    }
    initView(context);
  }

  public void setLabel(String label) {
    this.label.setText(label);
  }

  public void setValue(int value) {
    this.value.setText(String.valueOf(value));

    // Measuring with AT_MOST screen bounds gives both views a size before they are laid out.
    this.value.measure(
        View.MeasureSpec.makeMeasureSpec(App.getScreenWidth(), View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(App.getScreenHeight(), View.MeasureSpec.AT_MOST)
    );
    this.measure(
        View.MeasureSpec.makeMeasureSpec(App.getScreenWidth(), View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(App.getScreenHeight(), View.MeasureSpec.AT_MOST)
    );
    // Final widths exist only after layout, so the cap is computed in a layout callback. The
    // listener removes itself, so it runs once for each setValue call.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example, a row 360 px wide, a value 60 px wide and 16 dp at density 2 (32 px) give a
        // label max width of 268 px.
        TextViewWithValue.this.label.setMaxWidth(getMeasuredWidth() - TextViewWithValue.this.value.getWidth() - AppUtils.dpToPx(16));
      }
    });
  }
}
