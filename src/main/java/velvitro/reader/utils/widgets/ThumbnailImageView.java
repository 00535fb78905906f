/*
 * An image view whose measured size keeps a fixed ratio. In height mode the width is height ×
 * 0.70707; in width mode the height is width × 1.4142. The mode comes from the sizingMode XML
 * attribute, or from setWidth/setHeight, which also fix the driving dimension. A fixed dimension
 * of 0 means the size the parent measured is used. Every constructor also sets the cover_shadow
 * background.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import es.velvitro.nswales.R;

/**
 * Thumbnail image view with height aspect ratio automatically maintained.
 */
public class ThumbnailImageView extends AppCompatImageView {
    private final static int SIZING_BY_HEIGHT = 0;
    private final static int SIZING_BY_WIDTH = 1;

    /**
     * 0 means sizing by height and 1 means sizing by width. Any other value from XML falls back to
     * the ImageView's own measuring.
     */
    private int sizingMode =  SIZING_BY_HEIGHT;
    private int fixedHeight;
    private int fixedWidth;

    public ThumbnailImageView(Context context) {
        super(context);
        fixedWidth = 0;
        fixedHeight = 0;
        readAttributes(context, null);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixedWidth = 0;
        fixedHeight = 0;
        readAttributes(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fixedWidth = 0;
        fixedHeight = 0;
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sizingMode == SIZING_BY_HEIGHT) {
          // For example, a height of 200 gives 200 × 0.70707 = 141.414, which rounds to a width of
          // 141.
          int height = fixedHeight != 0 ? fixedHeight : getMeasuredHeight();
          double heightDouble = height;
          int width = (int) Math.round(heightDouble * 0.70707);
          setMeasuredDimension(width, height);
        } else if (sizingMode == SIZING_BY_WIDTH) {
            int width = fixedWidth != 0 ? fixedWidth : getMeasuredWidth();
            double widthDouble = width;
            // For example, a width of 100 gives 141.42, which rounds to a height of 141.
            int height = (int) Math.round(widthDouble * 1.4142);
            setMeasuredDimension(width, height);
        } else {
          // Measures again with the original specs, keeping the ImageView's own size.
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

  private void readAttributes(Context ctx, AttributeSet attrs) {
      setBackgroundResource(R.drawable.cover_shadow);
      if (attrs != null) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView);
        sizingMode = a.getInt(R.styleable.ThumbnailImageView_sizingMode, SIZING_BY_HEIGHT);
        a.recycle();
      }

  }

  public void setWidth(int width) {
        sizingMode = SIZING_BY_WIDTH;
        this.fixedWidth = width;
        // postInvalidate schedules only a redraw and does not request layout, so the new size
        // applies at the next measure pass.
        postInvalidate();
  }

  public void setHeight(int height) {
        sizingMode = SIZING_BY_HEIGHT;
        this.fixedHeight = height;
        postInvalidate();
  }
}
