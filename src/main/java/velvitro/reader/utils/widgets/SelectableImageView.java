/*
 * Image with selection circles layered over it. The picture comes either from an image string
 * loaded through GlideHelper or from a drawable resource, and the show methods switch which circle
 * is visible. The show methods also swap the image's content description between the
 * click-to-select and click-to-unselect texts, so accessibility services announce what the next
 * tap would do. isSelected follows the selected circle's visibility.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.utils.glide.GlideHelper;

public class SelectableImageView extends ConstraintLayout {

    @BindView(R.id.image_selectable)
    AppCompatImageView imSelectable;
    @BindView(R.id.circle_selectable)
    AppCompatImageView imCircleSelectable;
    @BindView(R.id.circle_pre_selectable)
    AppCompatImageView imCirclePreSelectable;
    @BindString(R.string.STRING_ITEM_ROW_CLICK_TO_SELECT)
    String strClickToSelect;
    @BindString(R.string.STRING_ITEM_ROW_CLICK_TO_UNSELECT)
    String strClickToUnSelect;

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectableImageView(Context context) {
        super(context);
        init(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View child = LayoutInflater.from(context).inflate(R.layout.view_imageview_selectable, this, true);
        ButterKnife.bind(child);
        // It starts with the click-to-select description, which matches the state where nothing is
        // selected.
        imSelectable.setContentDescription(strClickToSelect);
    }

    public void setSelectableImage(String image) {
        // GlideHelper's shared instance loads the given image string into imSelectable, and the
        // thumbnail drawable resource is passed along with it.
        GlideHelper.getInstance().loadImageWithAuth(image, imSelectable, R.drawable.acsm_thumbnail, false);
    }

    public void setSelectableImageResource(int image) {
        imSelectable.setImageResource(image);
    }

    @Override
    public boolean isSelected() {
        return imCircleSelectable.getVisibility() == VISIBLE;
    }

    public void showPreSelectable() {
        imSelectable.setContentDescription(strClickToSelect);
        imCirclePreSelectable.setVisibility(VISIBLE);
        imCircleSelectable.setVisibility(INVISIBLE);
        invalidate();
    }

    public void showSelected() {
        imSelectable.setContentDescription(strClickToUnSelect);
        imCirclePreSelectable.setVisibility(INVISIBLE);
        imCircleSelectable.setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * The content description stays as the last show call set it.
     */
    public void hideCircles() {
        imCirclePreSelectable.setVisibility(INVISIBLE);
        imCircleSelectable.setVisibility(INVISIBLE);
        invalidate();
    }
}
