/*
 * Binds a SearchTypeItemView to its row layout: the constructor fills the icon, label and
 * background fields and the two description prefixes from the source view's resources, and unbind
 * nulls them again. unbind may run only once, because a second call finds target already null and
 * throws.
 */
package velvitro.reader.search.view.widgets;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchTypeItemView_ViewBinding implements Unbinder {
  private SearchTypeItemView target;

  public SearchTypeItemView_ViewBinding(SearchTypeItemView target, View source) {
    this.target = target;

    // Each lookup fails with its description if the id is absent or the view has the wrong type,
    // so the row layout must provide all three ids.
    target.searchTypeIcon = Utils.findRequiredViewAsType(source, R.id.search_type_icon, "field 'searchTypeIcon'", AppCompatImageView.class);
    target.searchTypeText = Utils.findRequiredViewAsType(source, R.id.search_type_text, "field 'searchTypeText'", AppCompatTextView.class);
    target.backgroundItem = Utils.findRequiredView(source, R.id.background_search_type, "field 'backgroundItem'");

    Resources res = source.getContext().getResources();
    // These two strings must be present before setIsSelected runs, because it concatenates one of
    // them with the label.
    target.contentItemSelect = res.getString(R.string.STRING_ITEM_ROW_SELECT);
    target.contentItemSelected = res.getString(R.string.STRING_ITEM_ROW_SELECTED);
  }

  @Override
  public void unbind() {
    SearchTypeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTypeText = null;
    target.searchTypeIcon = null;
    target.backgroundItem = null;
    target.contentItemSelected = null;
    target.contentItemSelect = null;
  }
}
