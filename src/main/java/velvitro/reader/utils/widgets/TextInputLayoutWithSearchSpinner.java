/*
 * Form field that shows the chosen option's label in a text input and picks the option from one of
 * two spinners that take the same adapter: a searchable spinner when there are more than ten
 * entries, a plain one otherwise. The adapter list starts with a blank entry, so spinner position
 * p maps to items index p minus 1, and position 0 means no choice. Selections go through
 * selectItem or clearSelection, which write the label into the edit text and notify the
 * SpinnerListener. Focus on the edit text is handed to a visible spinner.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.config.AppConfig.RegisterField.ValueOption;

public class TextInputLayoutWithSearchSpinner extends ConstraintLayout implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.text_input_auto_search)
    TextInputLayout textInputAuto;
    @BindView(R.id.text_input_edit_text_search)
    AppCompatEditText editInput;
    @BindView(R.id.text_input_edit_spinner_search)
    SearchableSpinner textSpinnerSearch;
    @BindView(R.id.text_input_edit_spinner)
    AppCompatSpinner textSpinner;

    private List<ValueOption> items;
    private ArrayAdapter<String> adapter;
    private SpinnerListener listener;
    /**
     * The caller supplies this through setItems, and it is passed back unchanged in every
     * onItemChosen call.
     */
    private int selectedPosition;
    /**
     * It starts true so that the first onItemSelected callback is ignored. Both spinners share
     * this one flag.
     */
    private boolean suppressSelection;

    public TextInputLayoutWithSearchSpinner(Context context) {
        super(context);
        selectedPosition = 0;
        suppressSelection = true;
        items = new ArrayList<>();
        init(context);
    }

    public TextInputLayoutWithSearchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPosition = 0;
        suppressSelection = true;
        items = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_textinputlayout_with_spinnner_search, this, true);
        ButterKnife.bind(this);
    }

    @OnFocusChange(R.id.text_input_edit_text_search)
    void onEditTextFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // Focus moves to whichever spinner is visible; if both are, the plain spinner requests
        // focus last.
        if (textSpinnerSearch.getVisibility() == View.VISIBLE) {
            textSpinnerSearch.requestFocus();
        }
        if (textSpinner.getVisibility() == View.VISIBLE) {
            textSpinner.requestFocus();
        }
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ValueOption> items, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.items = items;
        populateSpinners();
    }

    private void selectItem(int pos) {
        editInput.setText(items.get(pos) == null ? "" : items.get(pos).getLabel());
        if (listener != null) {
            // The adapter position is pos plus 1 because of the leading blank entry, so the label
            // sent matches the one written to the edit text.
            listener.onItemChosen(adapter.getItem(pos + 1), selectedPosition, items.get(pos).getValue());
        }
    }

    private void clearSelection() {
        editInput.setText("");
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }

    public void setSelection(String label) {
        int i = 0;
        // Labels match ignoring case, and the loop does not stop, so with duplicate labels each
        // match is applied in turn and the last one stays.
        for (ValueOption item: items) {
            if (item.getLabel().equalsIgnoreCase(label)) {
                // This uses the same threshold as populateSpinners: for example, 10 items plus the
                // blank entry make 11 entries, so the searchable spinner is used.
                if (items.size() + 1 > 10) {
                    textSpinnerSearch.setSelection(i + 1);
                } else {
                    textSpinner.setSelection(i + 1);
                }
                // selectItem is called directly, so the edit text and the listener update without
                // waiting for a spinner callback.
                selectItem(i);
            }
            i++;
        }
    }

    public void setTextInputHint(String inputHint) {
        textInputAuto.setHint(inputHint);
    }

    private void populateSpinners() {
        List<String> values = new ArrayList<>();
        // The blank first entry stands for no selection and is why positions are offset by one
        // throughout.
        values.add("");
        for (ValueOption item : items) {
            values.add(item.getLabel());
        }
        adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_row, values);
        // More than 10 entries, meaning at least 10 options, use the searchable spinner with a
        // title; fewer make the plain spinner visible instead.
        if (values.size() > 10) {
            textSpinnerSearch.setTitle(App.getStringResource(R.string.STRING_ITEM_ROW_SELECT));
            textSpinnerSearch.setOnItemSelectedListener(this);
            textSpinnerSearch.setAdapter(adapter);
        } else {
            textSpinner.setVisibility(View.VISIBLE);
            textSpinner.setOnItemSelectedListener(this);
            textSpinner.setAdapter(adapter);
        }
    }

    public void setError(CharSequence errorText) {
        textInputAuto.setError(errorText);
    }

    public String getError() {
        return textInputAuto.getError() == null ? null : textInputAuto.getError().toString();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the blank entry and clears the choice; any other position p selects items
        // index p minus 1, so position 3 picks the third option.
        if (!suppressSelection) {
            if (position != 0) {
                selectItem(position - 1);
            } else {
                clearSelection();
            }
        }
        // The flag is cleared after every callback, so only the first one is skipped.
        suppressSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // This clears and notifies the listener regardless of suppressSelection.
        clearSelection();
    }

    public interface SpinnerListener {
        void onItemChosen(String label, int position, int idValueOption);

        void onSelectionCleared();
    }
}
