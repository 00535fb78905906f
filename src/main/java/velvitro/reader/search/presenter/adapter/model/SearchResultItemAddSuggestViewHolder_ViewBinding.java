/*
 * Fills the suggestion row's two buttons and its title from the layout, failing when a required
 * view is missing or of the wrong type. The title only needs to be a plain view. unbind nulls the
 * three fields and throws if called again after the bindings were cleared.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultItemAddSuggestViewHolder_ViewBinding implements Unbinder {
	private SearchResultItemAddSuggestViewHolder target;

	public SearchResultItemAddSuggestViewHolder_ViewBinding(
			SearchResultItemAddSuggestViewHolder target, View source) {
		this.target = target;

		target.buttonOk = Utils.findRequiredViewAsType(source, R.id.add_suggest_button_ok, "field 'buttonOk'",
				AppCompatButton.class);
		target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.add_suggest_button_no, "field 'buttonCancel'",
				AppCompatButton.class);
		target.title = Utils.findRequiredView(source, R.id.add_suggest_title, "field 'title'");
	}

	@Override
	public void unbind() {
		SearchResultItemAddSuggestViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first makes a repeated call hit the check above.
		this.target = null;

		target.buttonOk = null;
		target.buttonCancel = null;
		target.title = null;
	}
}
