/*
 * Displays one subject label and, on tap, sends a quoted search term and a facet prefix to the
 * PairStringListener. The item view's tag must hold the subject text before a tap.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.record.presenter.adapter.PairStringListener;

public class SubjectRecordRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtSubject)
    TextView txtSubject;

    private final PairStringListener listener;

    public SubjectRecordRowViewHolder(View view, PairStringListener listener) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
    }

    public void setSubject(String subject) {
        txtSubject.setText(subject);
    }

    @OnClick(R.id.txtSubject)
    public void onClick(View view) {
        // A tag equal to the simultaneous-use string resource maps to a fixed term with the ppu
        // facet. Any other tag is quoted as it is and paired with the materia facet; for example,
        // History becomes "\"History\"" with "materia_facet_ss:".
        if(itemView.getTag().equals(App.getStringResource(R.string.REUSABLE_KEY_SIMULTANEOUS_USE)))
            this.listener.onPairAction("\"simultaneousUse\"", "ppu_facet_ss:");
        else
            this.listener.onPairAction("\"" + itemView.getTag() + "\"", "materia_facet_ss:");
    }
}
