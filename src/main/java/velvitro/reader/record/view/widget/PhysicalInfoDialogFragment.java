/*
 * A dialog that shows the details of one hold item as a list of extra fields and, depending on its
 * hold status, a button to loan the item or cancel a hold. Callers set the listener and then call
 * showInfo, which shows the dialog, builds the list and configures the button. The button's style
 * is read back in onViewClicked to choose which callback receives the remembered record id.
 */
package velvitro.reader.record.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.enums.HoldStatus;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.adapter.PhysicalInfoRecyclerAdapter;
import velvitro.reader.utils.widgets.ButtonView;

public class PhysicalInfoDialogFragment extends DialogFragment {

    @BindView(R.id.listInfo)
    RecyclerView listInfo;
    @BindView(R.id.btnHold)
    ButtonView btnHold;
    private ActionListener actionListener;
    PhysicalInfoRecyclerAdapter adapter;
    private String selectedId;

    public static PhysicalInfoDialogFragment newInstance() {
        return new PhysicalInfoDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info_physical, container, true);
        ButterKnife.bind(this, view);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_corner_shadow_transparent_10);
        }


        return view;
    }


    public interface ActionListener {
        void onLoan(String recordId);

        void onCancelHold(String recordId);
    }


    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void showInfo(RecordInfo.HoldItem item) {
        // showNow commits at once, so onCreateView has run and the bound views exist before
        // setupList and btnHold are used below.
        showNow(App.getCurrentActivity().getSupportFragmentManager(), PhysicalInfoDialogFragment.class.getName());
        setupList();
        // AVAILABLE gives a border-style loan button, ALREADY_HELD gives an outline-style cancel
        // button, and any other status hides the button.
        if (item.getHoldInfo() == HoldStatus.AVAILABLE) {
            btnHold.setVisibility(View.VISIBLE);
            btnHold.setTypeButton(ButtonView.ButtonType.STYLE_BORDER.getValue());
            btnHold.setText(getString(R.string.STRING_HOLD_ROW_LABEL_LOAN));
        } else if (item.getHoldInfo() == HoldStatus.ALREADY_HELD) {
            btnHold.setVisibility(View.VISIBLE);
            btnHold.setTypeButton(ButtonView.ButtonType.STYLE_OUTLINE.getValue());
            btnHold.setText(getString(R.string.HOLDS_CANCEL_BUTTON));
        } else {
            btnHold.setVisibility(View.GONE);
        }

        // Kept for the click handler, which gets no item of its own.
        selectedId = item.getRecordId();
        adapter.setItemsFromMap(item.getExtraFields());
    }

    private void setupList() {
        // A new adapter is built on every showInfo call.
        adapter = new PhysicalInfoRecyclerAdapter();
        listInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        listInfo.setAdapter(adapter);
        listInfo.setNestedScrollingEnabled(false);
    }


    @OnClick(R.id.btnHold)
    public void onViewClicked() {

        if (actionListener != null) {
            // The style set in showInfo decides the action: border means loan, and any other style
            // means cancel hold.
            if (btnHold.getTypeButton() == ButtonView.ButtonType.STYLE_BORDER.getValue()) {
                actionListener.onLoan(selectedId);
            } else {
                actionListener.onCancelHold(selectedId);
            }
        }
        // Dismisses even when no listener is set.
        dismiss();
    }
}
