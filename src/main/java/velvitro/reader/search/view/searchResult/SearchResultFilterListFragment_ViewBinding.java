/*
 * Connects SearchResultFilterListFragment to its inflated layout. Each bound field is looked up by
 * id, the required lookups fail when an id is missing, and the fields are cast to their declared
 * types. Five views get click listeners: the two radio buttons and the two count labels forward
 * the clicked view to onClick, and the close icon calls onClickClose. unbind reverses all of this
 * once and refuses a second call.
 */
package velvitro.reader.search.view.searchResult;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

/**
 * Keeps the target and the five clicked views so unbind can null the fields and detach the
 * listeners.
 */
public class SearchResultFilterListFragment_ViewBinding implements Unbinder {
  private SearchResultFilterListFragment target;

  private View showAllView;

  private View showAvailableView;

  private View allTitlesView;

  private View availableTitlesView;

  private View closeFilterView;

  public SearchResultFilterListFragment_ViewBinding(final SearchResultFilterListFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method for the failure message when the id is absent from
    // the layout.
    target.reloadingView = Utils.findRequiredView(source, R.id.reloading_filter_view, "field 'reloadingView'");
    target.containerFilter = Utils.findRequiredViewAsType(source, R.id.container_filters, "field 'containerFilter'", NestedScrollView.class);
    // A view that is both a field and a click target is looked up once as a View, cast into the
    // field, remembered for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.radio_button_show_all, "field 'radioButton' and method 'onClick'");
    target.radioButton = Utils.castView(view, R.id.radio_button_show_all, "field 'radioButton'", RadioButton.class);
    showAllView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks and passes the clicked view
    // on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_button_show_available, "field 'radioButtonShowAvailable' and method 'onClick'");
    target.radioButtonShowAvailable = Utils.castView(view, R.id.radio_button_show_available, "field 'radioButtonShowAvailable'", RadioButton.class);
    showAvailableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.searchFilterList = Utils.findRequiredViewAsType(source, R.id.search_filter_list, "field 'searchFilterList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_titles_value, "field 'allTitlesValue' and method 'onClick'");
    target.allTitlesValue = Utils.castView(view, R.id.all_titles_value, "field 'allTitlesValue'", AppCompatTextView.class);
    allTitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.available_titles_value, "field 'availableTitlesValue' and method 'onClick'");
    target.availableTitlesValue = Utils.castView(view, R.id.available_titles_value, "field 'availableTitlesValue'", AppCompatTextView.class);
    availableTitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views are only fields, with no click handling, so nothing beyond the cast field is
    // kept for them.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.icSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'icSearch'", AppCompatImageView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.textToolbar, "field 'titleToolbar'", AppCompatTextView.class);
    target.containerFilterFacets = Utils.findRequiredView(source, R.id.container_filters_facets, "field 'containerFilterFacets'");
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", EditText.class);
    target.searchFilterFacets = Utils.findRequiredViewAsType(source, R.id.search_filter_facets, "field 'searchFilterFacets'", RecyclerView.class);
    // The close icon has no field; it is kept only in closeFilterView so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.ic_close_filter, "method 'onClickClose'");
    closeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultFilterListFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so any code that reads them later must run
    // only while bound.
    target.reloadingView = null;
    target.containerFilter = null;
    target.radioButton = null;
    target.radioButtonShowAvailable = null;
    target.searchFilterList = null;
    target.allTitlesValue = null;
    target.availableTitlesValue = null;
    target.textView = null;
    target.icSearch = null;
    target.titleToolbar = null;
    target.containerFilterFacets = null;
    target.textSearch = null;
    target.searchFilterFacets = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    showAllView.setOnClickListener(null);
    showAllView = null;
    showAvailableView.setOnClickListener(null);
    showAvailableView = null;
    allTitlesView.setOnClickListener(null);
    allTitlesView = null;
    availableTitlesView.setOnClickListener(null);
    availableTitlesView = null;
    closeFilterView.setOnClickListener(null);
    closeFilterView = null;
  }
}
