/*
 * Shows one title and description row of a record's details. Once made clickable, the description
 * becomes a link that reports the row's series through the PairStringListener. Views are bound in
 * the constructor and the texts are filled by the setters. The item view's tag must hold a
 * SeriesData before a click reaches searchByTag.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.network.dto.SeriesData;
import velvitro.reader.record.presenter.adapter.PairStringListener;

public class DetailsRecordRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtTitle)
    TextView recordTitle;

    @BindView(R.id.txtDescription)
    TextView recordDescription;

    private final PairStringListener listener;

    public DetailsRecordRowViewHolder(final View itemView, final PairStringListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(final String title) {
        recordTitle.setText(title);
    }

    public void setDescription(final String description) {
        recordDescription.setText(description);
    }

    /**
     * Only a true value changes anything: it applies the click listener, the accent colour and
     * full opacity. A false value leaves the view's current state as it is.
     */
    public void setDescriptionClickable(final Boolean clickable){
        if(clickable){
            recordDescription.setOnClickListener(DetailsRecordRowViewHolder.this::onDescriptionClick);
            recordDescription.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.app_color));
            recordDescription.setAlpha(1f);
        }
    }

    private void onDescriptionClick(final View view){
        searchByTag();
    }
    public void searchByTag() {
        // The tag is read at click time, so it reflects whatever was last bound. The series name
        // is wrapped in double quotes and paired with its key; for example, the name Dune is sent
        // as "\"Dune\"".
        final SeriesData tag =  (SeriesData)itemView.getTag();
        listener.onPairAction("\"" + tag.getSeriesName()+"\"", tag.getSeriesKey());
    }
}
