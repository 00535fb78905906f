/*
 * Settings row whose title, message and icon resources come from XML attributes and are applied
 * once, after inflating layout_settings_row. setSelectedView then switches the title colour, icon
 * tint and background between a highlighted set and a default set.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;


public class ItemRowWithIcon extends ConstraintLayout {

    @BindView(R.id.settings_title_row) AppCompatTextView textTitle;
    @BindView(R.id.settings_message_row) AppCompatTextView textMessage;
    @BindView(R.id.settings_icon_row) AppCompatImageView icon;

    /**
     * These ids are final, so they are fixed at construction. Changing the row later means setting
     * the child views directly.
     */
    private final int iconResId;
    private final int messageResId;
    private final int titleResId;

    public ItemRowWithIcon(Context context, AttributeSet attrs) {
        super(context,attrs);

        // A missing attribute reads as -1.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ItemRowWithIcon);

        try {
            titleResId = attributes.getResourceId(
                    R.styleable.ItemRowWithIcon_rowTitle, -1);
            messageResId = attributes.getResourceId(
                    R.styleable.ItemRowWithIcon_rowMessage, -1);
            iconResId = attributes.getResourceId(
                    R.styleable.ItemRowWithIcon_rowIcon, -1);
        } finally {
            // Recycling before init works because init only uses the ids already copied into
            // fields. Placing init in finally makes it run right after the recycle.
            attributes.recycle();
            init(context);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_settings_row, this, true);
        ButterKnife.bind(this);
        icon.setImageResource(iconResId);
        textTitle.setText(titleResId);
        textMessage.setText(messageResId);
    }

    public void setSelectedView(boolean isSelected){
        // Selected uses app_color for the title and icon, with app_color_07 behind them.
        // Unselected uses text_color_default with color_02. Both branches set all three values, so
        // repeated calls never leave a mix of states.
        if(isSelected) {
            textTitle.setTextColor(getResources().getColor(R.color.app_color));
            icon.setColorFilter(getResources().getColor(R.color.app_color));
            setBackgroundColor(getResources().getColor(R.color.app_color_07));
        } else {
            textTitle.setTextColor(getResources().getColor(R.color.text_color_default));
            icon.setColorFilter(getResources().getColor(R.color.text_color_default));
            setBackgroundColor(getResources().getColor(R.color.color_02));
        }
    }
}
