/*
 * Renders a physical copy row: the library name, the availability text and a status icon chosen
 * from the HoldStatus. The fields are declared after the constructor, but ButterKnife.bind fills
 * them there, so the setters can be called right after creation.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.record.model.enums.HoldStatus;

public class PhysicalRowViewHolder extends RecyclerView.ViewHolder {

    public PhysicalRowViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.txtLibrary)
    AppCompatTextView txtLibrary;

    @BindView(R.id.txtAvailable)
    AppCompatTextView txtAvailable;

    @BindView(R.id.iconStatus)
    AppCompatImageView iconStatus;

    public void setLibraryName(String libraryName) {
        txtLibrary.setText(libraryName);
    }

    public void setAvailabilityText(String text) {
        txtAvailable.setText(text);
    }

    /**
     * Two known states show a fixed icon and disable it. Every other status shows the options icon
     * and enables it. A null status throws when the switch reads it.
     */
    public void setStatus(HoldStatus holdStatus) {
        switch (holdStatus){
            case ALREADY_HELD:
                iconStatus.setImageResource(R.drawable.ic_hold_svg);
                iconStatus.setEnabled(false);
                break;
            case AVAILABLE:
                iconStatus.setImageResource(R.drawable.ic_hold_physical);
                iconStatus.setEnabled(false);
                break;
            default:
                iconStatus.setImageResource(R.drawable.ic_grid_options);
                iconStatus.setEnabled(true);
                break;
        }
    }
}
