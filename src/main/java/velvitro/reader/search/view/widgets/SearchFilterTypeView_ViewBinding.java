/*
 * Wires a SearchFilterTypeView to its inflated layout. The constructor looks up the five type
 * items, stores the all-fields item in the view's searchAllType field, routes clicks on each of
 * them to the view's onClick and fills the five placeholder strings from resources. unbind
 * reverses this by nulling the view's bound fields and detaching the click listeners, and it may
 * be called only once.
 */
package velvitro.reader.search.view.widgets;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchFilterTypeView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private SearchFilterTypeView target;

  /**
   * The five item views are held here so unbind can remove their listeners, including the four
   * that have no field in the target.
   */
  private View viewSearchTypeAll;

  private View viewSearchTypeAuthor;

  private View viewSearchTypePublisher;

  private View viewSearchTypeTitle;

  private View viewSearchTypeSubject;

  public SearchFilterTypeView_ViewBinding(final SearchFilterTypeView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no such id, so every id in
    // the click annotation must exist in the layout.
    view = Utils.findRequiredView(source, R.id.search_type_all, "field 'searchAllType' and method 'onClick'");
    target.searchAllType = Utils.castView(view, R.id.search_type_all, "field 'searchAllType'", SearchTypeItemView.class);
    viewSearchTypeAll = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // step has run on the main thread, so a very fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_author, "method 'onClick'");
    viewSearchTypeAuthor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_title, "method 'onClick'");
    viewSearchTypeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_publisher, "method 'onClick'");
    viewSearchTypePublisher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_subjet, "method 'onClick'");
    viewSearchTypeSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Resources res = source.getContext().getResources();
    target.strAllPlaceHolder = res.getString(R.string.SEARCH_FILTER_ALL_PLACEHOLDER);
    target.strTitlePlaceHolder = res.getString(R.string.SEARCH_FILTER_TITLE_PLACEHOLDER);
    target.strAuthorPlaceHolder = res.getString(R.string.SEARCH_FILTER_AUTHOR_PLACEHOLDER);
    target.strPublisherPlaceHolder = res.getString(R.string.SEARCH_FILTER_PUBLISHER_PLACEHOLDER);
    target.strSubjectPlaceHolder = res.getString(R.string.SEARCH_FILTER_SUBJECT_PLACEHOLDER);
  }

  @Override
  public void unbind() {
    SearchFilterTypeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchAllType = null;
    target.strTitlePlaceHolder = null;
    target.strAuthorPlaceHolder = null;
    target.strPublisherPlaceHolder = null;
    target.strSubjectPlaceHolder = null;
    target.strAllPlaceHolder = null;

    // Listeners are cleared so the item views no longer reach the target through these anonymous
    // listener objects.
    viewSearchTypeAll.setOnClickListener(null);
    viewSearchTypeAll = null;
    viewSearchTypeAuthor.setOnClickListener(null);
    viewSearchTypeAuthor = null;
    viewSearchTypeTitle.setOnClickListener(null);
    viewSearchTypeTitle = null;
    viewSearchTypePublisher.setOnClickListener(null);
    viewSearchTypePublisher = null;
    viewSearchTypeSubject.setOnClickListener(null);
    viewSearchTypeSubject = null;
  }
}
