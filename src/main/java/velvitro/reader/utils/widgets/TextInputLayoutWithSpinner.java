/*
 * A compound view that pairs a text input layout with a spinner. Picking spinner entry n writes
 * its text into the edit field and tells a SelectionListener; entry 0 clears the field instead.
 * Focus on the edit field moves to the spinner, so the user picks rather than types. Items are
 * copied as strings from the adapter given to setAdapter. The spinner is enabled only when it
 * holds more than one entry. ignoreNextSelection skips one spinner callback: the initial one, and
 * the one after a programmatic setSelection that changes position, since setSelection already
 * handles it.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

public class TextInputLayoutWithSpinner extends ConstraintLayout {

  @BindView(R.id.text_input_auto) TextInputLayout textInputAuto;
  @BindView(R.id.text_input_edit_text) AppCompatEditText editInput;
  @BindView(R.id.text_input_edit_spinner) AppCompatSpinner textSpinner;

  private SpinnerAdapter spinnerAdapter = null;
  /**
   * Strings copied from the spinner adapter, with indexes that match spinner positions.
   */
  private List<String> items = new ArrayList<>();

  /**
   * Starts true so the spinner's first selection callback is skipped.
   */
  private boolean ignoreNextSelection = true;
  private ArrayAdapter<String> adapter;

  public TextInputLayoutWithSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TextInputLayoutWithSpinner(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_textinputlayout_with_spinnner, this, true);
    ButterKnife.bind(this);
    textSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!ignoreNextSelection) {
          // Position 0 acts as an empty choice, so it clears the input instead of selecting.
          if (i != 0) {
            selectItem(i);
          } else {
            clearInput();
          }
        }
        // Reset after every callback, so at most one callback is skipped per set.
        ignoreNextSelection = false;
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
        // The spinner reports that nothing is selected, for example when its adapter is empty.
        clearInput();
      }
    });
  }

  @OnFocusChange(R.id.text_input_edit_text)
  void onEditTextFocusChange(View view, boolean hasFocus) {
    // Sends focus from the text field on to the spinner.
    if (hasFocus)
      textSpinner.requestFocus();
  }

  private SelectionListener listener;

  public void setListener(SelectionListener selectionListener) {
    listener = selectionListener;
  }

  public void setAdapter(SpinnerAdapter adapter) {
    spinnerAdapter = adapter;
    items = new ArrayList<>();
    // The adapter must return String items or the cast throws. Null items are kept, and selectItem
    // shows them as empty text.
    for (int i = 0; i < spinnerAdapter.getCount(); i++) {
      items.add((String) spinnerAdapter.getItem(i));
    }
    refreshAdapter();
  }

  public void selectItem(int index) {
    // index must fall within items. Before setAdapter, items is empty and any index throws.
    editInput.setText(items.get(index) != null ? items.get(index) : "");

    if (listener != null) {
      // The string passed to the listener comes from the adapter, not from the copied items.
      listener.onItemChosen(spinnerAdapter == null ? adapter.getItem(index) : (String) spinnerAdapter.getItem(index), index);
    }
  }

  private void clearInput() {
    editInput.setText("");
    if (listener != null) {
      listener.onSelectionCleared();
    }
  }

  public void setTextInputHint(String hint) {
    textInputAuto.setHint(hint);
  }

  private void refreshAdapter() {
    if (spinnerAdapter != null) {
      textSpinner.setAdapter(spinnerAdapter);
      // With a single entry, such as only the placeholder at 0, there is nothing to pick, so the
      // spinner is disabled.
      textSpinner.setEnabled(spinnerAdapter.getCount() > 1);
    } else {
      adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_row, items);
      textSpinner.setAdapter(adapter);
      textSpinner.setEnabled(adapter.getCount() > 1);
    }
  }

  public void setSelection(int selection) {
    // The spinner fires onItemSelected only when the position changes, and only then is the flag
    // set. For example, going from 2 to setSelection(3) sets the flag, selectItem(3) runs below,
    // and the spinner's callback is skipped so it does not run a second time.
    if (selection != textSpinner.getSelectedItemPosition()) {
      ignoreNextSelection = true;
    }
    textSpinner.setSelection(selection);
    // Runs for index 0 too, so setSelection(0) writes items[0] and reports it as chosen instead of
    // clearing.
    selectItem(selection);
  }

  public void setError(CharSequence error) {
    textInputAuto.setError(error);
  }

  public String getError() {
   // Returns null when no error is shown.
   return textInputAuto.getError() == null ? null : textInputAuto.getError().toString();
  }

  public interface SelectionListener {
    void onSelectionCleared();
    void onItemChosen(String selectedString, int position);
  }

}
