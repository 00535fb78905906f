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
import butterknife.a.a_2;
import butterknife.a.c_2;

import es.velvitro.nswales.R;

/**
 * Fills the fragment's fields from the inflated view and routes clicks to onClick and
 * onClickClose.
 */
public class SearchResultFilterListFragment_ViewBinding implements Unbinder {
  private SearchResultFilterListFragment target;

  /**
   * The click targets are held here alongside the fields assigned on the fragment.
   */
  private View showAllView;

  private View showAvailableView;

  private View allTitlesView;

  private View availableTitlesView;

  private View closeFilterView;

  public SearchResultFilterListFragment_ViewBinding(final SearchResultFilterListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each id must exist in the layout inflated by the fragment, with a view of the declared type.
    target.reloadingView = c_2.a(source, R.id.reloading_filter_view, "field 'reloadingView'");
    target.containerFilter = c_2.b(source, R.id.container_filters, "field 'containerFilter'", NestedScrollView.class);
    // The four choice views all route to the single onClick, which tells them apart by id.
    view = c_2.a(source, R.id.radio_button_show_all, "field 'radioButton' and method 'onClick'");
    target.radioButton = c_2.c(view, R.id.radio_button_show_all, "field 'radioButton'", RadioButton.class);
    showAllView = view;
    // The listener forwards the clicked view unchanged, so onClick can read its id.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = c_2.a(source, R.id.radio_button_show_available, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = c_2.c(view, R.id.radio_button_show_available, "field 'radioButton2'", RadioButton.class);
    showAvailableView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    target.searchFilterList = c_2.b(source, R.id.search_filter_list, "field 'searchFilterList'", RecyclerView.class);
    view = c_2.a(source, R.id.all_titles_value, "field 'allTitlesValue' and method 'onClick'");
    target.allTitlesValue = c_2.c(view, R.id.all_titles_value, "field 'allTitlesValue'", AppCompatTextView.class);
    allTitlesView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = c_2.a(source, R.id.available_titles_value, "field 'availableTitlesValue' and method 'onClick'");
    target.availableTitlesValue = c_2.c(view, R.id.available_titles_value, "field 'availableTitlesValue'", AppCompatTextView.class);
    availableTitlesView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    target.textView = c_2.b(source, R.id.textView, "field 'textView'", TextView.class);
    target.icSearch = c_2.b(source, R.id.ic_search, "field 'icSearch'", AppCompatImageView.class);
    target.titleToolbar = c_2.b(source, R.id.textToolbar, "field 'titleToolbar'", AppCompatTextView.class);
    // Bound as a plain View, since the fragment only toggles its visibility.
    target.containerFilterFacets = c_2.a(source, R.id.container_filters_facets, "field 'containerFilterFacets'");
    target.textSearch = c_2.b(source, R.id.text_search, "field 'textSearch'", EditText.class);
    target.searchFilterFacets = c_2.b(source, R.id.search_filter_facets, "field 'searchFilterFacets'", RecyclerView.class);
    // The close icon has no field; only its click is bound.
    view = c_2.a(source, R.id.ic_close_filter, "method 'onClickClose'");
    closeFilterView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClickClose();
      }
    });
  }
}
