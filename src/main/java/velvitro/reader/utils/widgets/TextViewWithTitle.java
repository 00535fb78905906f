/*
 * A compound view that shows a title above a value. Both texts can come from the XML attributes
 * titleText and valueText. They are read before inflation so that initView can apply them.
 * setValueText can replace the value later; the title has no setter.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class TextViewWithTitle extends LinearLayout {

  @BindView(R.id.title) AppCompatTextView mTitle;
  @BindView(R.id.text_value) AppCompatTextView mValue;

  /**
   * Null when the view is built from code or the attribute is missing; setText then shows empty
   * text.
   */
  private String titleText;
  private String valueText;

  public TextViewWithTitle(Context context) {
    super(context);
    initView(context);
  }

  public TextViewWithTitle(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithTitle);
    try {
      titleText = a.getString(R.styleable.TextViewWithTitle_titleText);
      valueText = a.getString(R.styleable.TextViewWithTitle_valueText);
    } finally {
      // Recycled in finally so the TypedArray is released even if reading throws.
      a.recycle();
    }
    initView(context);
  }

  private void initView(Context context) {
    View v = LayoutInflater.from(context).inflate(R.layout.view_textview_with_title, this, true);
    // With attachToRoot true, inflate returns this view itself, so binding v fills this instance's
    // fields.
    ButterKnife.bind(v);
    mTitle.setText(titleText);
    mValue.setText(valueText);
  }

  public void setValueText(String value){
    mValue.setText(value);
  }

}
