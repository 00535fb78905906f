/*
 * Page that lists latest-use statistics in a RecyclerView and may offer a share button. The list
 * adapter is created in onCreate and outlives the view. Data passed to setData is therefore held
 * by the adapter and shown once onCreateView attaches it. A click on the share button is forwarded
 * to the registered LatestUseListener.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import es.velvitro.nswales.R;
import velvitro.reader.statistics_new.framework.ui.adapters.StatisticsRecyclerAdapter;

public class StatisticsLatestUseFragment extends Fragment {

    public static StatisticsLatestUseFragment newInstance() {
        StatisticsLatestUseFragment fragment = new StatisticsLatestUseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.rvList) protected RecyclerView rvList;
    @BindView(R.id.ivShareLastUse) ImageView ivShareLastUse;

    private LatestUseListener listener;
    private StatisticsRecyclerAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists from onCreate() onward. setData before that throws NullPointerException, but
        // setData before the view exists is fine.
        adapter = new StatisticsRecyclerAdapter();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_latest_use, container, false);
        ButterKnife.bind(this, view);
        setupList();
        setupShareButton();
        return view;
    }

    private void setupList() {
        // The same adapter instance is reattached each time the view is recreated, so items
        // already set are shown again.
        rvList.setAdapter(adapter);
    }

    public void setData(List<Object> data) {
        // The list is handed straight to the adapter; how it is copied or shown is up to
        // StatisticsRecyclerAdapter.
        adapter.setItems(data);
    }

    public void setListener(LatestUseListener listener) {
        this.listener = listener;
    }

    /**
     * The share button is bound as optional, so a layout without it leaves the field null and no
     * click handler is set.
     */
    private void setupShareButton() {
        if (ivShareLastUse != null) {
            ivShareLastUse.setOnClickListener(this::onShareClicked);
        }
    }

    private void onShareClicked(View view) {
        // With no listener registered, the click is ignored.
        if (listener != null) listener.onShareLastUse();
    }

    /**
     * Implemented by StatisticsTabletFragment, which registers itself through setListener.
     */
    interface LatestUseListener {
        void onShareLastUse();
    }
}
