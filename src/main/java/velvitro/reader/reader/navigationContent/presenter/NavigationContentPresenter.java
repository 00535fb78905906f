/*
 * Opens a table-of-contents entry. openChapter builds the adapter from the reader presenter's
 * navigation items if none exists yet, looks up the chapter at the given position and asks the
 * view to navigate to it. Each createAdapter call replaces the cached adapter, so openChapter
 * always uses the adapter created most recently.
 */
package velvitro.reader.reader.navigationContent.presenter;

import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.navigationContent.presenter.adapter.NavigationContentAdapter;

public class NavigationContentPresenter {

  private final ReaderView view;
  private NavigationContentAdapter adapter;

  public NavigationContentPresenter(ReaderView view) {
    this.view = view;
  }

  public void openChapter(int position) {
    if (adapter == null) {
      adapter = createAdapter();
    }
    // getChapter returns null for a position at or beyond the list size, and that null is passed
    // on to navigateTo.
    Chapter chapter = adapter.getChapter(position);
    view.navigateTo(chapter);
  }

  public NavigationContentAdapter createAdapter() {

    adapter = new NavigationContentAdapter(view.getPresenter().getNavigationItems());
    return adapter;
  }
}
