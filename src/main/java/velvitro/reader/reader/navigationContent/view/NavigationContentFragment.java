/*
 * Shows a book's table of contents as a list and passes taps on it to a presenter. The presenter
 * is built in onAttach from the host context, and the views and title string are bound in
 * onCreateView. refreshAdapter then fills the list with the presenter's adapter, and the position
 * of a tapped row goes to the presenter to open that chapter.
 */
package velvitro.reader.reader.navigationContent.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.presenter.NavigationContentPresenter;
import velvitro.reader.reader.navigationContent.presenter.adapter.NavigationContentAdapter;

/**
 * Navigation content fragment
 */
public class NavigationContentFragment extends BaseFragment {

    @BindView(R.id.lstNavItems)
    ListView mListView;
    @BindString(R.string.STRING_CONTENTS)
    String strTitle;

    NavigationContentAdapter adapter;
    NavigationContentPresenter presenter;

    /**
     * New Instance
     *
     * @return NavigationContentFragment instance
     */
    public static NavigationContentFragment newInstance() {
        return new NavigationContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_content, container, false);
        // Binding must run before showLoading so that strTitle already holds the contents title.
        ButterKnife.bind(this, view);
        showLoading(strTitle);
        return view;
    }

    @OnItemClick(R.id.lstNavItems)
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The position is the row index in the adapter that the presenter created, passed on
        // unchanged.
        presenter.openChapter(position);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * refresh list
     */
    public void refreshAdapter() {
        // A missing or empty adapter is rebuilt by the presenter; a filled one is kept and only
        // attached to the list again.
        if (adapter == null || adapter.getCount() == 0) {
            adapter = presenter.createAdapter();
        }
        mListView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ReaderView, otherwise this cast throws
        // ClassCastException.
        presenter = new NavigationContentPresenter((ReaderView) context);
    }

    /**
     * adapter is only assigned in refreshAdapter, so refreshAdapter must have run before this is
     * called.
     */
    public void addNavigationItem(LastReading lastReading) {
        adapter.setPosition(lastReading);
    }

}
