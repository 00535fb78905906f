/*
 * Shows one applied facet value as a row with an optional icon and an optional remove button. bind
 * keeps the raw value, strips double quotes, maps the result through the language-name lookup and
 * one special key, and for removable values formats it as a book format name. A click on the
 * remove view hands the raw stored value back to the listener. reset and showRemove switch the
 * remove button, so a recycled row can start with it hidden.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.utils.AppUtils;

public class SearchResultsFacetsItemViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.facets_icon)
    AppCompatImageView facetIcon;

    @BindView(R.id.facets_text)
    TextView facetText;

    @BindView(R.id.remove_facets)
    AppCompatImageView facetRemove;

    @BindDrawable(R.drawable.ic_cancel_black)
    Drawable icRemoveFacet;

    /**
     * Kept exactly as passed to bind, quotes included, since that is what the listener receives.
     */
    String facetValue;

    private final SearchFiltersListener.OnFacetQueryListener listener;

    public SearchResultsFacetsItemViewHolder(View itemView, SearchFiltersListener.OnFacetQueryListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @OnClick(R.id.remove_facets)
    public void onClick(View view) {
        listener.onFacetQuery(getFacetValue());
    }

    public void bind(String value, boolean removable) {
        this.facetValue = value;
        //Need to clean %22 token characters
        String finalValueName = value.replaceAll("\"","");
        String formatted = AppUtils.getLanguageName(finalValueName);

        // The match ignores case and replaces the key with its localized text.
        if (formatted.equalsIgnoreCase("simultaneousUse"))
            formatted = App.getStringResource(R.string.REUSABLE_KEY_SIMULTANEOUS_USE);
        // Removable values go through the book-format name mapping after the steps above.
        if (removable)
            formatted = new BookFormat(formatted).getFormatName();

        facetText.setText(formatted);
        facetIcon.setContentDescription(formatted);
    }


    public void setIconResource(int resId) {
        // A non-positive id clears the image and removes the icon from the layout entirely.
        if (resId > 0) {
            facetIcon.setVisibility(View.VISIBLE);
            facetIcon.setImageResource(resId);
        } else {
            facetIcon.setImageDrawable(null);
            facetIcon.setVisibility(View.GONE);
        }
    }

    private String getFacetValue() {
        return facetValue;
    }

    /**
     * Hides the remove button and clears both images; showRemove restores the button.
     */
    public void reset() {
        facetIcon.setImageDrawable(null);
        facetRemove.setImageDrawable(null);
        facetRemove.setVisibility(View.GONE);
    }


    public void showRemove() {
        facetRemove.setImageDrawable(icRemoveFacet);
        facetRemove.setVisibility(View.VISIBLE);
    }
}
