/*
 * Fills ClientLibraryItemListAdapter's strSelect from the given context's resources when
 * ButterKnife binds the adapter, and the View-based constructor forwards the view's context.
 * Unbinding has nothing to release because only a string is set.
 */
package velvitro.reader.logIn.presenter.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class ClientLibraryItemListAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public ClientLibraryItemListAdapter_ViewBinding(ClientLibraryItemListAdapter target, View source) {
    this(target, source.getContext());
  }

  public ClientLibraryItemListAdapter_ViewBinding(ClientLibraryItemListAdapter target,
      Context context) {
    Resources res = context.getResources();
    target.strSelect = res.getString(R.string.REUSABLE_KEY_SELECT);
  }

  @Override
  public void unbind() {
  }
}
