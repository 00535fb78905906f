/*
 * Draws one selectable search-type row made of an icon, a label and a background view, with a
 * content description that pairs a select or selected prefix with the label. Both constructors
 * inflate the row layout, bind its fields and show it unselected. The XML constructor also applies
 * the optional icon and text attributes. setIsSelected switches the row colour, the highlight
 * drawable and the spoken description together.
 */
package velvitro.reader.search.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;


public class SearchTypeItemView extends ConstraintLayout {

    @BindView(R.id.search_type_text)
    AppCompatTextView searchTypeText;

    @BindView(R.id.search_type_icon)
    AppCompatImageView searchTypeIcon;

    @BindView(R.id.background_search_type)
    View backgroundItem;

    @BindString(R.string.STRING_ITEM_ROW_SELECTED)
    String contentItemSelected;

    @BindString(R.string.STRING_ITEM_ROW_SELECT)
    String contentItemSelect;


    /**
     * Used for XML inflation, where the attributes can supply the icon and the label.
     */
    public SearchTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SearchTypeItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_search_type_item_view, this, true);
        ButterKnife.bind(this, view);

        // Runs before any text attribute is applied, so the description is first the unselected
        // prefix plus an empty label; initAttributes overwrites it once the text is known.
        this.setIsSelected(false);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        initView(context);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTypeItemView);

            if (typedArray.hasValue(R.styleable.SearchTypeItemView_searchTypeIcon)) {
                int resourceId = typedArray.getResourceId(R.styleable.SearchTypeItemView_searchTypeIcon, -1);
                Drawable icon = AppCompatResources.getDrawable(getContext(), resourceId);
                // If the drawable resolves to null, the icon from the row layout stays in place.
                if (icon != null) {
                    searchTypeIcon.setImageDrawable(icon);
                }
            }

            if (typedArray.hasValue(R.styleable.SearchTypeItemView_searchTypeText)) {
                String textValue = typedArray.getString(R.styleable.SearchTypeItemView_searchTypeText);
                searchTypeText.setText(textValue);
                // Builds the same unselected description that setIsSelected(false) would: for
                // prefix P and label L the description is "P L".
                String finalText = contentItemSelect.concat(" ").concat(textValue);
                setContentDescription(finalText);
            }
            // Returns the TypedArray for reuse, so it must not be read after this.
            typedArray.recycle();
        }
    }

    public void setIsSelected(boolean isSelected) {
        // Selected rows take color_12 and unselected rows color_02 on this view itself, while the
        // highlight drawable goes on the inner background view.
        int color = isSelected ? R.color.color_12 : R.color.color_02;
        int colorId = ContextCompat.getColor(getContext(), color);
        setBackgroundColor(colorId);
        if (isSelected) {
            backgroundItem.setBackgroundResource(R.drawable.background_widget_search_filter_selected);
        } else {
            backgroundItem.setBackground(null);
        }

        String text = isSelected ? contentItemSelected : contentItemSelect;
        // Reads the label currently shown, so the label must be set before a selection change for
        // the description to name the row.
        String finalText = text.concat(" ").concat(searchTypeText.getText().toString());
        setContentDescription(finalText);
    }

    public Drawable getIcon() {
        return searchTypeIcon.getDrawable();
    }
}
