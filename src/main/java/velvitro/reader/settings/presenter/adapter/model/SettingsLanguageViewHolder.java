/*
 * A RecyclerView row that holds one radio button whose text is the language name; ButterKnife.bind
 * in the constructor fills checkLanguageSelect before setLabel can be used.
 */
package velvitro.reader.settings.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SettingsLanguageViewHolder extends RecyclerView.ViewHolder {

    @BindView(es.velvitro.nswales.R.id.settings_language_item_select)
    public AppCompatRadioButton checkLanguageSelect;


    public SettingsLanguageViewHolder(View view) {
        super(view);
         ButterKnife.bind(this, view);
     }

    /**
     * Writes the name straight onto the radio button; the row has no separate label view.
     */
    public void setLabel(String languageName){
      this.checkLanguageSelect.setText(languageName);
    }

}
