/*
 * Shows the physical fascicles of a record grouped by year, and passes long-clicked links to the
 * parent RecordView. onCreateView builds a presenter with the host and takes its fascicle adapter.
 * showFascicles then groups the given list and attaches the adapter to the list view. presenter
 * and adapter are static, so all instances share them and each onCreateView replaces them.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.entity.RecordDetails;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.PhysicalFascicleRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.StringActionListener;

public class PhysicalFascicleFragment extends BaseFragment
    implements StringActionListener {

    @BindView(es.velvitro.nswales.R.id.recyclePhysical)
    RecyclerView recycleFascicle;

    /**
     * Set in onAttach only when the parent fragment is a RecordView; onLinkLongClicked uses it.
     */
    private RecordView host;

    /**
     * Static, so all instances share it and the latest onCreateView replaces it.
     */
    private static RecordPresenter presenter;

    private static PhysicalFascicleRecyclerAdapter adapter;

    public static PhysicalFascicleFragment newInstance() {
        Bundle args = new Bundle();

        PhysicalFascicleFragment fragment = new PhysicalFascicleFragment();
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
        // RecordView.
        presenter = new RecordPresenter(host, getContext());
        adapter = presenter.getFascicleAdapter(this);

        showLoading(getString(es.velvitro.nswales.R.string.PHYSICAL_FASCICLES_TABLE_TITLE));

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Needs onCreateView to have run first, since it uses the static adapter and the bound list
     * view.
     */
    public void showFascicles(List<RecordInfo.PhysicalFascicle> fascicleList) {
        adapter.setItems(buildFascicles(fascicleList));
        recycleFascicle.setVisibility(View.VISIBLE);
        recycleFascicle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleFascicle.setAdapter(adapter);
        recycleFascicle.setNestedScrollingEnabled(false);
    }

    // Groups consecutive fascicles of the same year into one entry
    private List<RecordDetails> buildFascicles(List<RecordInfo.PhysicalFascicle> fascicleList) {
        // Only neighbouring items are merged, so years X, X, Y, X give three groups: X with two
        // entries, Y with one and X with one.
        List<RecordDetails> result = new ArrayList<>();
        List<RecordDetails.Property2> properties2s = new ArrayList<>();
        RecordDetails fascicle = new RecordDetails();
        // The first item's year seeds the first group; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        fascicle.setTitle(fascicleList.get(0).getYear());
        for (RecordInfo.PhysicalFascicle item : fascicleList) {
            // Years are compared as strings with equals.
            if (item.getYear().equals(fascicle.getTitle())) {
                properties2s.add(new RecordDetails.Property2(item.getNumber(),
                        item.getRecordId()));
            } else {
                // A change of year closes the current group and starts a new one with this item as
                // its first entry.
                fascicle.setEntries(properties2s);
                result.add(fascicle);
                properties2s = new ArrayList<>();
                fascicle = new RecordDetails();
                fascicle.setTitle(item.getYear());
                properties2s.add(new RecordDetails.Property2(item.getNumber(),
                        item.getRecordId()));
            }
        }
        // The last group is never closed inside the loop, so it is added here.
        fascicle.setEntries(properties2s);
        result.add(fascicle);
        return result;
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


    @Override
    public void onLinkClicked(String url) {
        // Do nothing
    }

    @Override
    public void onLinkLongClicked(String url) {
        // Only long clicks open a link, through the host.
        host.openUrlView(url);
    }
}
