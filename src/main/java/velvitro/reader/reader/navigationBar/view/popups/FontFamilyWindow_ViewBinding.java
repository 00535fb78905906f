/*
 * Binds the font family list view from the popup's layout into FontFamilyWindow and releases it on
 * unbind; a missing or mistyped view makes the constructor throw.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FontFamilyWindow_ViewBinding implements Unbinder {
  private FontFamilyWindow target;

  public FontFamilyWindow_ViewBinding(FontFamilyWindow target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_font_family, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FontFamilyWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means a second unbind fails the check above with
    // IllegalStateException.
    this.target = null;

    target.mListView = null;
  }
}
