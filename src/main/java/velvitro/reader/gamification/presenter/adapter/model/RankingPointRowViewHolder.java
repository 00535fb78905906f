/*
 * Shows one row of a points breakdown: a concept label and three integer columns for value, amount
 * and subtotal. Each numeric setter turns its argument into decimal text with String.valueOf, so
 * 12 appears as "12" and -3 as "-3"; no arithmetic happens here, so the subtotal is shown exactly
 * as passed in.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RankingPointRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(es.velvitro.nswales.R.id.txtConcept)
    AppCompatTextView txtConcept;
    @BindView(es.velvitro.nswales.R.id.txtValue)
    AppCompatTextView txtValue;
    @BindView(es.velvitro.nswales.R.id.txtAmount)
    AppCompatTextView txtAmount;
    @BindView(es.velvitro.nswales.R.id.txtSubtotal)
    AppCompatTextView txtSubtotal;

    public RankingPointRowViewHolder(View itemView) {
        super(itemView);
        // Fills the four text fields from itemView; every setter depends on this having run.
        ButterKnife.bind(this, itemView);
    }

    public void setValue(int value) {
        txtValue.setText(String.valueOf(value));
    }

    public void setAmount(int amount) {
        txtAmount.setText(String.valueOf(amount));
    }

    public void setSubtotal(int subtotal) {
        txtSubtotal.setText(String.valueOf(subtotal));
    }

    public void setConcept(String concept) {
        txtConcept.setText(concept);
    }
}
