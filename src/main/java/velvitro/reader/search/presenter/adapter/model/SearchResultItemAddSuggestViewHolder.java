/*
 * Holds the suggestion row with a confirm button, a cancel button and a title, and lets the owner
 * attach click handlers to the two buttons after construction. ButterKnife.bind fills the fields
 * in the constructor.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class SearchResultItemAddSuggestViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.add_suggest_button_ok)
	AppCompatButton buttonOk;
	@BindView(R.id.add_suggest_button_no)
	AppCompatButton buttonCancel;
	@BindView(R.id.add_suggest_title)
	View title;

	public SearchResultItemAddSuggestViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Replaces any earlier handler on the confirm button.
	 */
	public void setOkListener(View.OnClickListener onClick) {
		buttonOk.setOnClickListener(onClick);
	}

	public void setCancelListener(View.OnClickListener onClick) {
		buttonCancel.setOnClickListener(onClick);
	}
}
