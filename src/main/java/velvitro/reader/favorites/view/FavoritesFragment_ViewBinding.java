/*
 * Fills the favorites fragment's four view fields and two strings from its inflated layout. The
 * strings come from the resources of the inflated view's context. unbind clears only the view
 * fields, so the strings stay set, and a second unbind throws IllegalStateException.
 */
package velvitro.reader.favorites.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class FavoritesFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, so it also marks that unbinding has been done.
     */
    private FavoritesFragment target;

    public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
        this.target = target;

        target.mFavoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler_view, "field 'mFavoritesRecyclerView'", PaginationRecyclerView.class);
        target.mFavoritesEmptyView = Utils.findRequiredView(source, R.id.favorites_empty, "field 'mFavoritesEmptyView'");
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");

        Resources res = source.getContext().getResources();

        // Resolved once, at bind time, from the configuration in effect at that moment.
        target.mTitle = res.getString(R.string.STRING_FAVORITES);
        target.mEmptyLabel = res.getString(R.string.STRING_FAVORITES_LABEL_EMPTY);
    }

    @Override
    public void unbind() {
        FavoritesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mTitle and mEmptyLabel are not cleared here.
        target.mFavoritesRecyclerView = null;
        target.mFavoritesEmptyView = null;
        target.mEmptyTextView = null;
        target.mLoadingView = null;
    }
}
