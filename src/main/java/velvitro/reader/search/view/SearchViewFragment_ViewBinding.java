/*
 * Wires SearchViewFragment to its layout. The constructor fills the fragment's package-private
 * view fields from the source view, attaches debounced click listeners to the search-all bar and
 * the background, and reads two strings. ButterKnife.bind(this, view) in onCreateView() finds this
 * class by name and calls this constructor. unbind() clears the fields and listeners and may run
 * only once.
 */
package velvitro.reader.search.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.search.view.widgets.SearchFilterTypeView;
import velvitro.reader.search.view.widgets.ToolbarSearchView;

public class SearchViewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which makes a second call throw.
   */
  private SearchViewFragment target;

  private View searchAllView;
  private View backgroundView;

  public SearchViewFragment_ViewBinding(final SearchViewFragment target, final View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from the
    // layout.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view,
        "field 'mLoadingView'");
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.search_view_container,
        "field 'mContainerLayout'", FrameLayout.class);
    final View searchAllView =
        Utils.findRequiredView(
            source, R.id.search_all, "field 'searchAll' and method 'onClick'");
    target.searchAll = Utils.castView(searchAllView,
        R.id.search_all, "field 'searchAll'", ConstraintLayout.class);
    this.searchAllView = searchAllView;
    // Clicks go to the fragment's onClick(). The debouncing listener drops a second click that
    // comes before its posted re-enable runs.
    this.searchAllView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(final View v) {
            target.onClick(v);
          }
        });

    target.viewSeparate = Utils.findRequiredView(source, R.id.viewSeparate,
        "field 'viewSeparate'");
    target.searchFilterTypeView = Utils.findRequiredViewAsType(source, R.id.searchFilterTypeView,
        "field 'searchFilterTypeView'", SearchFilterTypeView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.motion_search,
        "field 'motionView'", MotionLayout.class);
    // One lookup sets both the fragment field and the kept reference used later to clear the
    // listener.
    backgroundView = target.backgroundSearch =
        Utils.findRequiredView(
            source, R.id.backgroundSearch, "field 'backgroundSearch' and method 'onClick'");
    backgroundView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(final View v) {
            target.onClick(v);
          }
        });

    target.toolbarSearchView = Utils.findRequiredViewAsType(source, R.id.toolBarSearch,
        "field 'toolbarSearchView'", ToolbarSearchView.class);
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.viewPagerSearch,
        "field 'viewPagerSearch'", ViewPager.class);
    target.loadingViewPager = Utils.findRequiredViewAsType(source, R.id.loadingViewPager,
        "field 'loadingViewPager'", ProgressBar.class);

    // The strings come from the source view's context resources. unbind() does not reset them.
    final Resources res = source.getContext().getResources();
    target.mTitle = res.getString(R.string.SEARCH);
    target.mFilterTitle = res.getString(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON);
  }

  @Override
  public void unbind() {
    SearchViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so getCurrentSearchText() falls back to an
    // empty string.
    target.mLoadingView = null;
    target.mContainerLayout = null;
    target.searchAll = null;
    target.viewSeparate = null;
    target.searchFilterTypeView = null;
    target.motionView = null;
    target.backgroundSearch = null;
    target.toolbarSearchView = null;
    target.viewPagerSearch = null;
    target.loadingViewPager = null;

    // Detaching the listeners drops the views' references back to the fragment.
    searchAllView.setOnClickListener(null);
    searchAllView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
