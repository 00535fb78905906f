/*
 * Shows the reader's annotations and bookmarks in a RecyclerView, with menu actions to export them
 * or filter which kinds appear. An AnnotationPresenter built from the host reader and this
 * fragment supplies the adapter and loads the data, and this fragment's EmptyStateView methods
 * swap the list for a placeholder. The list is reloaded when the view is created, when the
 * fragment becomes visible again and after the filter dialog reports a change. As the
 * ExportListener, the fragment also receives export results, showing a download snackbar for
 * device exports or sharing the file by email.
 */
package velvitro.reader.reader.annotations.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.reader.annotations.presenter.AnnotationPresenter;
import velvitro.reader.reader.annotations.presenter.adapter.AnnotationAdapter;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.utils.AppUtils;

public class AnnotationsViewFragment extends BaseFragment implements AnnotationsExportFragment.ExportListener, EmptyStateView, FilterDialogFragment.FilterListener {

    @BindView(R.id.bookmarksListView)
    RecyclerView mRecyclerView;
    @BindView(R.id.vwEmptyList)
    View emptyView;
    @BindString(R.string.ANNOTATION_AND_BOOKMARK)
    String strTitle;

    /**
     * Read in onCreateView and in the export menu action, both of which run after onAttach has set
     * it.
     */
    ReaderView host;
    AnnotationAdapter adapter;
    private AnnotationPresenter presenter;

    public static AnnotationsViewFragment newInstance() {
        return new AnnotationsViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_annotations_layout, container, false);
        ButterKnife.bind(this, view);
        showLoading(strTitle);
        setHasOptionsMenu(true);
        // The presenter must exist before its adapter is read below and before reloadAnnotations
        // calls it.
        presenter = new AnnotationPresenter(host, this);

        adapter = presenter.getAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // relaying out itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // First load; later reloads come from onHiddenChanged and onFilterChanged.
        reloadAnnotations();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.bookmarks_highlights_list, menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ReaderView, or this cast throws ClassCastException.
        host = (ReaderView) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with hide and show keeps its view, so onCreateView does not run
        // again; this reload refreshes the list when the fragment reappears.
        if (!hidden) {
            reloadAnnotations();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case es.velvitro.nswales.R.id.export_list:
                FragmentManager manager = activity.getSupportFragmentManager();
                // The export dialog is one shared instance, and initFromReader ties it to this
                // reader and listener each time before it is shown.
                AnnotationsExportFragment exportFragment = AnnotationsExportFragment.getInstance();
                exportFragment.initFromReader(host, this);
                exportFragment.show(manager, AnnotationsExportFragment.class.getName());
                return true;
            case es.velvitro.nswales.R.id.filter_list:
                showFilterDialog();
                return true;
            default:
                return false;
        }
    }

    private void showFilterDialog() {
        FilterDialogFragment filterDialog = new FilterDialogFragment();
        filterDialog.setFilterListener(this);
        filterDialog.show(App.getCurrentActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onFilterChanged() {
        reloadAnnotations();
    }

    private void reloadAnnotations() {
        presenter.loadAnnotations();
        // After the presenter reloads, notifyDataSetChanged makes the RecyclerView rebind every
        // row from the adapter.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onExportToDevice(String path) {
        // Called by the export dialog with the path of the file it produced.
        AppUtils.showDownloadSnackbar(getView(), path);
    }

    @Override
    public void onExportByEmail(String file, String email) {
        AppUtils.shareFileByEmail(activity, file, email);
    }

}
