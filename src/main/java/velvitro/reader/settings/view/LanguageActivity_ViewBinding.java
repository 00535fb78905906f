/*
 * Binds LanguageActivity's recycler view and reads its LANGUAGE title string from the source
 * view's resources; unbind clears only the recycler field, so the string stays in place.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class LanguageActivity_ViewBinding implements Unbinder {

  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks recycler_settings_language, so onCreate can use the field without
    // a null check.
    target.mLanguageRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_settings_language,
        "field 'mLanguageRecycler'", RecyclerView.class);

    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.LANGUAGE);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguageRecycler = null;
  }
}
