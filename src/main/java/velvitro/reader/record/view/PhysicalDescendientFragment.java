/*
 * Lists the lower-level records of a record in a vertical list with dividers, and passes link
 * clicks to the parent RecordView. onCreateView builds a presenter with the host and takes its
 * descendants adapter. showDescendients then fills that adapter and attaches it to the list.
 * presenter and adapter are static, so all instances share them and each onCreateView replaces
 * them.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.PhysicalDescendientsRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.StringActionListener;

public class PhysicalDescendientFragment extends BaseFragment
    implements StringActionListener {

    @BindView(es.velvitro.nswales.R.id.recyclePhysical)
    RecyclerView recyclePhysical;

    /**
     * Set in onAttach only when the parent fragment is a RecordView; the link callbacks use it.
     */
    private RecordView host;

    /**
     * Static, so all instances share it and the latest onCreateView replaces it.
     */
    private static RecordPresenter presenter;

    private static PhysicalDescendientsRecyclerAdapter adapter;

    public static PhysicalDescendientFragment newInstance() {
        Bundle args = new Bundle();

        PhysicalDescendientFragment fragment = new PhysicalDescendientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(es.velvitro.nswales.R.layout.fragment_fascicle_and_descendient,
                        container, false);
        ButterKnife.bind(this, view);

        // onAttach runs before onCreateView, so host is already set here when the parent is a
        // RecordView, and null otherwise.
        presenter = new RecordPresenter(host, getContext());
        adapter = presenter.getDescendantsAdapter(this);

        showLoading(getString(es.velvitro.nswales.R.string.PHYSICAL_LOWER_LEVEL_TITLE));

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Needs onCreateView to have run first, since it uses the static adapter and the bound list
     * view.
     */
    public void showDescendients(List<RecordInfo.DescendantRecord> descendants) {
        adapter.setItems(descendants);

        recyclePhysical.setVisibility(View.VISIBLE);
        recyclePhysical.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclePhysical.setAdapter(adapter);
        final DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(),
                es.velvitro.nswales.R.drawable.line_divider));
        recyclePhysical.addItemDecoration(itemDecorator);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof RecordView) {
            host = (RecordView) getParentFragment();
        }
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    /**
     * Long clicks and plain clicks both open the url through the host.
     */
    @Override
    public void onLinkLongClicked(String url) {
        host.openUrlView(url);
    }

    @Override
    public void onLinkClicked(String url) {
        host.openUrlView(url);
    }
}
