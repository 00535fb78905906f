/*
 * Holds one value row of a facet's expanded list and shows the value's name.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import es.velvitro.nswales.R;

class SearchFilterListItemValueViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.search_filter_value_item_label)
    AppCompatTextView mValueLabel;

    SearchFilterListItemValueViewHolder(View itemView) {
        super(itemView);
        // The label is looked up directly here, so the row works without a binder call.
        mValueLabel = itemView.findViewById(R.id.search_filter_value_item_label);
    }

    private void setLabelText(String valueName) {
        this.mValueLabel.setText(valueName);
    }

    void bindValue(final String valueName) {
        // The text is set on a later pass of the view's message queue rather than at once.
        mValueLabel.post(() -> setLabelText(valueName));
    }

}
