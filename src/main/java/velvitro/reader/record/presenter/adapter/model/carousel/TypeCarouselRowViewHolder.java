/*
 * Displays a titled row that holds a horizontal carousel of records. Each holder builds its own
 * RecordRowAdapter in the constructor, so setRecords only hands a new list to that adapter.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import es.velvitro.nswales.R;

import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.RecordRowAdapter;
import velvitro.reader.record.presenter.adapter.RecordSelectListener;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class TypeCarouselRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtTitle)
    AppCompatTextView recordTitle;

    @BindView(R.id.rvCarousel)
    RecyclerView rvCarousel;

    @BindView(R.id.navigate_to_header)
    View navigateToView;

    /**
     * Created once per holder and kept across rebinds, so a recycled row reuses the same adapter.
     */
    private RecordRowAdapter adapter;

    @BindString(R.string.STRING_NAVIGATE_TO_LABEL)
    String strNavigateTo;

    public TypeCarouselRowViewHolder(View view, RecordSelectListener recordSelectListener) {
        super(view);
        ButterKnife.bind(this, view);

        // The listener is cast to RecordPresenter for the adapter; any other RecordSelectListener
        // throws ClassCastException here.
        adapter = new RecordRowAdapter((RecordPresenter) recordSelectListener);
        // The layout is horizontal and not reversed, so items run from the first record at the
        // start edge.
        rvCarousel.setLayoutManager(new CustomLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCarousel.setAdapter(adapter);

        // The navigate-to header starts hidden, and nothing in this holder shows it again.
        navigateToView.setVisibility(View.GONE);
    }

    public void setRecordTitle(String title) {
        recordTitle.setText(title);
    }

    public void setRecords(List<RecordBrief> records) {
        adapter.setRecords(records);
    }

}
