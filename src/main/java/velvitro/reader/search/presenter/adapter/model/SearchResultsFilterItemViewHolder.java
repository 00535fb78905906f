/*
 * Shows one generic filter option: a label with a count and a checkbox. The label key
 * simultaneousUse is swapped for its localized string, and other labels are shown as given.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.widgets.TextViewWithValue;

public class SearchResultsFilterItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.label_value)
    TextViewWithValue textViewWithValue;

    @BindView(R.id.checkBox_filter)
    CheckBox checkBox;

    public SearchResultsFilterItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindLabel(String filterLabel) {
        // This check is case-sensitive, unlike the facet row's; SimultaneousUse is shown
        // unchanged.
        if (filterLabel.equals("simultaneousUse"))
            textViewWithValue.setLabel(App.getStringResource(R.string.REUSABLE_KEY_SIMULTANEOUS_USE));
        else
            textViewWithValue.setLabel(filterLabel);
    }

    public void setValue(int value) {
        textViewWithValue.setValue(value);
    }

    public void setChecked(boolean selected) {
        checkBox.setChecked(selected);
    }

    public void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }
}
