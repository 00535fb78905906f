/*
 * Shows a record's hold items in a PhysicalFrameView. newInstance gives an empty argument bundle.
 * onCreateView inflates the layout, binds the frame view and shows the loading state with the
 * physical table title. It also turns on options-menu callbacks, so that onCreateOptionsMenu can
 * strip any menu items from the toolbar. showPhysicalItems hands the items and the RecordInfoView
 * to the frame view, so it can only run once the view is bound.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.view.widget.PhysicalFrameView;

public class PhysicalFragment extends BaseFragment {
    @BindView(R.id.physicalFragment)
    PhysicalFrameView physicalFragment;

    public static PhysicalFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalFragment fragment = new PhysicalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physicial, container, false);
        ButterKnife.bind(this, view);
        showLoading(getString(R.string.PHYSICAL_TABLE_TITLE));
        // Without this flag onCreateOptionsMenu is never called, and the menu left by the previous
        // screen would stay visible.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing instead of inflating leaves this screen with no menu items at all.
            menu.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * physicalFragment is null until onCreateView has bound it, so an earlier call throws
     * NullPointerException. RecordFragment calls this only after executing the transaction that
     * adds this fragment.
     */
    public void showPhysicalItems(List<RecordInfo.HoldItem> items, RecordInfoView mRecordInfoView) {
        physicalFragment.setItems(items, mRecordInfoView);
    }
}
