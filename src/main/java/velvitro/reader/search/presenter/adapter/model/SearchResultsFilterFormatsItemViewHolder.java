/*
 * Shows one format option in a filter list: a format icon, a label with a count, and a checkbox
 * that the owner can set or hide. Labels pass through the book-format name mapping before display,
 * and the icon is hidden, not removed, when its resource id is not positive.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.widgets.TextViewWithValue;

public class SearchResultsFilterFormatsItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ic_format_book)
    AppCompatImageView icFormat;

    @BindView(R.id.ic_format_text)
    TextViewWithValue icTextValue;

    @BindView(R.id.checkBox_filter)
    CheckBox checkBox;

    public SearchResultsFilterFormatsItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindFormat(BookFormat bookFormat) {
        // A non-positive id hides the icon while keeping its space.
        if (bookFormat.getIconResId() > 0) {
            icFormat.setVisibility(View.VISIBLE);
            icFormat.setImageResource(bookFormat.getIconResId());
        } else {
            icFormat.setVisibility(View.INVISIBLE);
        }
        icFormat.setImageResource(bookFormat.getIconResId());
        icFormat.setContentDescription(bookFormat.getDisplayLabel());
    }

    public void bindLabel(String filterLabel) {
        // The raw label is wrapped in a BookFormat, and its format name is shown.
        icTextValue.setLabel(new BookFormat(filterLabel).getFormatName());
    }

    public void setValue(int value) {
        icTextValue.setValue(value);
    }

    public void setChecked(boolean selected) {
        checkBox.setChecked(selected);
    }

    /**
     * GONE removes the checkbox from the layout, so the row shrinks.
     */
    public void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }
}
