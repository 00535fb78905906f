/*
 * Renders one sign-up form field as a RecyclerView row, switching between a plain text input, a
 * password pair with confirmation, a fixed-option spinner or a searchable spinner according to the
 * key given to bindField. The holder watches its own edit texts as a TextWatcher and listens to
 * both spinner widgets, validating live in afterTextChanged and again when focus leaves in
 * onFocusChange, and shows problems as error text on the layouts. Spinner choices are kept in
 * selectedValue, which getValue, getFormKey and isInvalid read back when the form is collected.
 * addOptions and setSelectedIndex must come before bindField, because the searchable list is
 * filled from them during binding. A field counts as required when its hint ends in "*", which
 * setLabel appends.
 */
package velvitro.reader.signUp.presenter.adapters.model;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.config.AppConfig.RegisterField.ValueOption;
import velvitro.reader.signUp.presenter.SignUpPresenter;
import velvitro.reader.signUp.view.dialog.OpenDocumentIntent;
import velvitro.reader.userData.view.field.UserFieldKey;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.Validators;
import velvitro.reader.utils.adapter.spinner.ArrayOptionAdapter;
import velvitro.reader.utils.adapter.spinner.CountryAdapter;
import velvitro.reader.utils.adapter.spinner.GenderAdapter;
import velvitro.reader.utils.adapter.spinner.LocationAdapter;
import velvitro.reader.utils.adapter.format.DibamPlace;
import velvitro.reader.utils.adapter.format.IdentificationType;
import velvitro.reader.utils.widgets.CalendarPicker;
import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

/**
 * Field Row
 */
public class SignUpFieldRowViewHolder extends RecyclerView.ViewHolder implements
    TextWatcher,
    TextInputLayoutWithSearchSpinner.SpinnerListener,
    TextInputLayoutWithSpinner.SelectionListener {

  /**
   * Key chosen in bindField that every handler branches on; while it is null, getFormKey returns
   * "".
   */
  private UserFieldKey fieldType;
  /**
   * addOptions appends to this list and nothing here empties it, so repeated calls accumulate
   * entries.
   */
  private List<ValueOption> options = new ArrayList<>();
  private FieldFocusListener listener;
  /**
   * Last value chosen from a spinner, or the single type of an identifier field; reset to null by
   * bindField and onSelectionCleared, and used by getValue as the fallback when the edit text is
   * empty.
   */
  private String selectedValue = null;
  /**
   * Starting position handed to the searchable spinner when bindField shows it.
   */
  private int selectedIndex = 0;
  private SignUpPresenter presenter;
  /**
   * Set by setAttachedFile; getValue returns its absolute path for ATTACH_FILES.
   */
  private File attachedFile;
  /**
   * Non-null only for IDENTIFICADOR_EXTERNO when the type string holds more than one ";"-separated
   * entry; setLabel routes the label to its prompt instead of the hint.
   */
  private ArrayOptionAdapter arrayOptionAdapter;

  @BindView(R.id.text_input)
  TextInputLayout textInputField;

  /**
   * Second layout, used only as the password confirmation; resetFieldState hides it for every
   * other field type.
   */
  @BindView(R.id.text_input_valid)
  TextInputLayout textInputFieldValid;

  @BindView(R.id.edit_input)
  EditText editField;

  @BindView(R.id.edit_input_valid)
  EditText editFieldValid;

  @BindView(R.id.text_input_spinner)
  TextInputLayoutWithSpinner spinner;

  @BindView(R.id.searchSpinner)
  TextInputLayoutWithSearchSpinner searchableSpinner;

  /**
   * Value entry beside the identifier-type spinner, enabled only after a non-zero spinner position
   * is chosen.
   */
  @BindView(R.id.edit_text_input_spinner)
  EditText spinnerEditText;


  /**
   * ButterKnife.bind must run before the listener calls, because the bound views are null until
   * then.
   */
  public SignUpFieldRowViewHolder(View itemView, SignUpPresenter presenter) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.presenter = presenter;
    // Registers this holder on both spinners so their choices arrive in onItemChosen and
    // onSelectionCleared.
    spinner.setListener(this);
    searchableSpinner.setListener(this);
  }

  /**
   * The listener gets notifyHasFocus on every focus change and notifyHasFocus(false) after every
   * text change.
   */
  public void setFieldListener(FieldFocusListener listener) {
    this.listener = listener;
  }

  /**
   * Sets the hint on all four widgets so whichever one bindField leaves visible carries it; this
   * also overwrites the confirmation hint set for passwords.
   */
  public void setHint(String hint) {
    textInputField.setHint(hint);
    textInputFieldValid.setHint(hint);
    spinner.setTextInputHint(hint);
    searchableSpinner.setTextInputHint(hint);
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  /**
   * A null or empty label is ignored. With an option adapter the label becomes its prompt and the
   * hint stays unchanged; otherwise " *" is appended, so "Name" becomes "Name *", which the
   * endsWith("*") checks treat as required.
   */
  public void setLabel(String label) {
    if (label != null && !label.isEmpty()) {
      if (arrayOptionAdapter != null) {
        arrayOptionAdapter.setPrompt(label);
      } else {
        setHint(label.concat(" *"));
      }
    }
  }

  private void setText(String text) {
    editField.setText(text);

  }

  public void addOptions(List<ValueOption> localizationOptions) {
    options.addAll(localizationOptions);
  }

  /**
   * Holders are recycled, so selectedValue, the option adapter and all widget state are cleared
   * before the layout for the new key is chosen. type is read only for IDENTIFICADOR_EXTERNO,
   * where it must be non-null because it is split.
   */
  public void bindField(UserFieldKey fieldType, String type) {
    this.fieldType = fieldType;
    selectedValue = null;
    arrayOptionAdapter = null;
    resetFieldState();
    switch (fieldType) {
      // Password shows both layouts with visibility toggles; the masked input type plus the
      // transformation method hide the typed characters in both fields.
      case CONTRASENNA:
        textInputField.setVisibility(View.VISIBLE);
        textInputFieldValid.setVisibility(View.VISIBLE);
        textInputField.setPasswordVisibilityToggleEnabled(true);
        textInputField.setPasswordVisibilityToggleTintList(
            AppCompatResources.getColorStateList(App.getAppContext(), R.color.color_06));
        textInputFieldValid.setPasswordVisibilityToggleEnabled(
            true);
        textInputFieldValid.setPasswordVisibilityToggleTintList(
            AppCompatResources.getColorStateList(App.getAppContext(), R.color.color_06));
        editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editFieldValid.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editFieldValid.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The confirmation layout gets its own required hint here; a later setHint or setLabel
        // call replaces it with the first field's hint.
        textInputFieldValid.setHint(App.getStringResource(R.string.SIGNUP_PASS_VERIFICATION).concat(" *"));
        break;
      case SEXO:
      case SEXO_MINISTERIO_COLOMBIA:
        editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop),
            null);
        showSpinnerAdapter(new GenderAdapter(itemView.getContext()));
        break;
      // The cursor is hidden because the value is set by the CalendarPicker that onFocusChange
      // opens.
      case FECHA_NACIMIENTO:
        editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_calendar), null);
        editField.setCursorVisible(false);
        textInputField.setVisibility(View.VISIBLE);

        break;
      case PAIS:
      case PAIS_ORIGEN:
        editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop),
            null);
        showSpinnerAdapter(new CountryAdapter(itemView.getContext()));
        break;
      // Only an icon is added; focusing the field launches the document picker, and
      // setAttachedFile later fills in the text.
      case ATTACH_FILES:
        editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_attach_file),
            null);
        break;
      case ROL:
      case CENTRO:
      case POBLACION:
      case PROVINCIA:
      case DEPARTAMENTO:
      case POBLACION_MINISTERIO_COLOMBIA:
      case CENTRO_MINISTERIO_COLOMBIA:
      case PROVINCIA_MINISTERIO_COLOMBIA:
      case CICLO_FORMATIVO:
      case CURSO:
      case GRUPO_DEL_CURSO:
        // With options present the searchable spinner replaces the text field at selectedIndex;
        // with none the key falls back to free text.
        if (options != null && options.size() > 0) {
          editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
              ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop),
              null);
          showSearchOptions(options, selectedIndex);
        } else {
          textInputField.setVisibility(View.VISIBLE);
        }
        break;
      case IDENTIFICADOR_EXTERNO:
        // For example "1;2" splits into two entries, giving a spinner whose value entry stays
        // disabled until a type is picked; "3" gives one entry, which becomes selectedValue with a
        // plain text field.
        arrayOptionAdapter = type.split(";").length > 1 ? new ArrayOptionAdapter(itemView.getContext(), type.split(";")) : null;
        if (arrayOptionAdapter != null) {
          showSpinnerAdapter(arrayOptionAdapter);
          editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
              ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop),
              null);
          spinnerEditText.setVisibility(View.VISIBLE);
          spinnerEditText.setEnabled(false);
        } else {
          if (type.split(";").length == 1) {
            selectedValue = type.split(";")[0];
          }
          textInputField.setVisibility(View.VISIBLE);
        }
        break;
      // These location keys use a fixed spinner; getValue reduces the choice to "S" or "".
      case MALLBARRIOINDEPENDENCIA:
      case BIBLIOMETRO:
      case AEROPUERTO:
      case SANTIAGO:
        editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop),
            null);
        showSpinnerAdapter(new LocationAdapter(itemView.getContext()));
        break;
      default:
        textInputField.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Each watcher is removed before it is added, so every view holds this watcher once however
   * often the holder is rebound; without the removal afterTextChanged would run once per earlier
   * bind. Input type and transformation are reset so a holder reused after a password row shows
   * plain text.
   */
  private void resetFieldState() {
    textInputFieldValid.setVisibility(View.GONE);
    spinner.setVisibility(View.GONE);
    spinnerEditText.setVisibility(View.GONE);
    searchableSpinner.setVisibility(View.GONE);
    textInputField.setVisibility(View.VISIBLE);
    textInputField.setPasswordVisibilityToggleEnabled(false);
    textInputFieldValid.setPasswordVisibilityToggleEnabled(false);
    editField.setVisibility(View.VISIBLE);
    editFieldValid.setVisibility(View.VISIBLE);
    editField.setEnabled(true);
    editField.setInputType(InputType.TYPE_CLASS_TEXT);
    editFieldValid.setInputType(InputType.TYPE_CLASS_TEXT);
    editField.setTransformationMethod(null);
    editFieldValid.setTransformationMethod(null);
    editField.removeTextChangedListener(this);
    editFieldValid.removeTextChangedListener(this);
    spinnerEditText.removeTextChangedListener(this);
    editField.addTextChangedListener(this);
    editFieldValid.addTextChangedListener(this);
    spinnerEditText.addTextChangedListener(this);
  }

  /**
   * true hides both text layouts and edit texts; the spinner is shown either way. Every call here
   * passes true.
   */
  private void showSpinner(boolean gone) {
    textInputField.setVisibility(gone ? View.GONE : View.VISIBLE);
    textInputFieldValid.setVisibility(gone ? View.GONE : View.VISIBLE);
    editField.setVisibility(gone ? View.GONE : View.VISIBLE);
    editFieldValid.setVisibility(gone ? View.GONE : View.VISIBLE);
    spinner.setVisibility(View.VISIBLE);
  }

  /**
   * Same as showSpinner but for the searchable spinner.
   */
  private void showSearchSpinner(boolean gone) {
    textInputField.setVisibility(gone ? View.GONE : View.VISIBLE);
    textInputFieldValid.setVisibility(gone ? View.GONE : View.VISIBLE);
    editField.setVisibility(gone ? View.GONE : View.VISIBLE);
    editFieldValid.setVisibility(gone ? View.GONE : View.VISIBLE);
    searchableSpinner.setVisibility(View.VISIBLE);
  }

  private void showSpinnerAdapter(SpinnerAdapter adapter) {
    showSpinner(true);
    spinner.setAdapter(adapter);
  }

  private void showSearchOptions(List<ValueOption> items, int selectedIndex) {
    showSearchSpinner(true);
    searchableSpinner.setItems(items, selectedIndex);
  }

  /**
   * Bound to all five inputs. Date and attachment fields act on gaining focus; the other types
   * validate on losing it. The listener is notified in every case.
   */
  @OnFocusChange({R.id.text_input, R.id.text_input_valid, R.id.edit_input, R.id.edit_input_valid, R.id.edit_text_input_spinner})
  public void onFocusChange(View view, boolean hasFocus) {
    if (fieldType == UserFieldKey.FECHA_NACIMIENTO) {
      if (hasFocus) {
        CalendarPicker.newInstance()
            .setDateSelectedListener((datePickerYear, datePickerMonth,
                datePickerDay) -> setDateText(datePickerYear, datePickerMonth, datePickerDay))
            .showDialog();
      }
    } else if (fieldType == UserFieldKey.ATTACH_FILES) {
      if (hasFocus) {
        new OpenDocumentIntent(App.getCurrentActivity()).launch();
      }
    } else if (fieldType == UserFieldKey.CONTRASENNA) {
      if (!hasFocus) {
        switch (view.getId()) {
          case R.id.edit_input:
            // Leaving the first password field checks only its strength; the match is checked when
            // the confirmation field loses focus.
            if (!Validators.isStrongPassword(editField.getText().toString())) {
              textInputField.setError(itemView.getContext().getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT));
            } else {
              textInputField.setError(null);
            }
            break;
          case R.id.edit_input_valid:
            // The confirmation is rejected if the first password is weak or if the two differ.
            if (!Validators.isStrongPassword(editField.getText().toString())
                || !editField.getText().toString().equals(editFieldValid.getText().toString())) {
              textInputFieldValid.setError(itemView.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH));
            } else {
              textInputFieldValid.setError(null);
            }
            break;
        }
      }
    } else if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
      if (!hasFocus) {
        // Validates whichever input is showing against the identification type parsed from
        // selectedValue, and uses the hint as the error text.
        EditText idField = spinnerEditText.getVisibility() == View.VISIBLE ? spinnerEditText : editField;
        if (idField.getText().toString().isEmpty()
            || !Validators.isValidId(idField.getText().toString(), IdentificationType.fromNumVal(AppUtils.parseIntSafe(selectedValue)))) {
          idField.setError((textInputField.getHint()));
        } else {
          idField.setError(null);
        }
      }
    } else if (fieldType == UserFieldKey.CORREO_ELECTRONICO) {
      if (!hasFocus) {
        // An empty email passes here; a non-empty one must be a valid address and end with one of
        // the presenter's allowed domains.
        if (!editField.getText().toString().isEmpty()
            && (!Validators.isEmail(editField.getText().toString())
            || !Validators.endsWithAny(editField.getText().toString(), presenter.getFieldAdapter().getValidDomains()))) {
          textInputField.setError((textInputField.getHint()));
        } else {
          textInputField.setError(null);
        }
      }
    } else if (textInputField.getHint().toString().endsWith("*")) {
      if (!hasFocus) {
        if (editField.getText().toString().isEmpty()) {
          textInputField.setError(textInputField.getHint());
        } else {
          textInputField.setError(null);
        }
      }
    }
    if (listener != null) {
      listener.notifyHasFocus(hasFocus);
    }
  }

  /**
   * Builds day/month/year with no zero padding and with month plus one, so day 7, month 0 gives
   * "7/1/" followed by the year.
   */
  private void setDateText(int year, int month, int day) {
    editField.setText(String.valueOf(day).concat("/").concat(String.valueOf(month + 1).concat("/").concat(String.valueOf(year))));
  }

  /**
   * Tapping a view that already has focus fires no focus change, so this reruns the focus handler
   * to reopen the calendar or document picker; the first tap is handled by the focus change
   * itself.
   */
  @OnClick({R.id.text_input, R.id.text_input_valid, R.id.edit_input, R.id.edit_input_valid})
  public void onClickEvent(View view) {
    if (fieldType == UserFieldKey.FECHA_NACIMIENTO
        || fieldType == UserFieldKey.ATTACH_FILES) {
      if (view.hasFocus()) {
        onFocusChange(view, true);
      }
    }
  }

  /**
   * Most branches return the typed text, or selectedValue when the text is empty.
   */
  public String getValue() {
    if (fieldType == UserFieldKey.CONTRASENNA
        || fieldType == UserFieldKey.FECHA_NACIMIENTO) {
      return editField.getText().toString().isEmpty() ? selectedValue : editField.getText().toString();
    } else if (fieldType == UserFieldKey.ATTACH_FILES) {
      // Yields null until a file has been attached.
      return attachedFile == null ? null : attachedFile.getAbsolutePath();
    } else if (fieldType == UserFieldKey.PAIS
        || fieldType == UserFieldKey.PAIS_ORIGEN
        || fieldType == UserFieldKey.SEXO) {
      return editField.getText().toString().isEmpty() ? selectedValue : editField.getText().toString();
    } else if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
      // Identifier values are sent as "type#_#value"
      String edit = editField.getText() != null ? editField.getText().toString() : "";
      // For example, selectedValue "2" with "abc" in spinnerEditText gives "2#_#abc"; with no
      // selectedValue and "abc" in editField it gives "7#_#abc". spinnerEditText wins over
      // editField when it is non-empty.
      return selectedValue != null ? selectedValue.concat("#_#").concat(spinnerEditText.getText().toString().isEmpty() ? edit : spinnerEditText.getText().toString()) : "7#_#".concat(edit);
    } else if (fieldType == UserFieldKey.BIBLIOMETRO
        || fieldType == UserFieldKey.AEROPUERTO
        || fieldType == UserFieldKey.SANTIAGO
        || fieldType == UserFieldKey.MALLBARRIOINDEPENDENCIA) {
      // The digits of selectedValue map to a DibamPlace; any place other than NEVER yields "S",
      // otherwise "". The place name itself comes from getFormKey.
      return DibamPlace.fromNumVal(AppUtils.parseDigitsToInt(selectedValue)) != DibamPlace.NEVER ? "S" : "";
    } else {
      return editField.getText().toString().isEmpty() ? selectedValue : editField.getText().toString();
    }
  }

  /**
   * originFile must be non-null, since its name is shown in the text field.
   */
  public void setAttachedFile(File originFile) {
    attachedFile = originFile;
    setText(originFile.getName());
  }

  /**
   * Choosing an identifier type clears the entered value, which is validated against that type,
   * and position 0 leaves the entry disabled. The clear also triggers afterTextChanged with empty
   * text.
   */
  @Override
  public void onItemChosen(String value, int position) {
    if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
      spinnerEditText.getText().clear();
      spinnerEditText.setEnabled(position != 0);
    }
    selectedValue = value;
    spinner.setError(null);
  }


  /**
   * Position 0 is not passed on; any other choice reports optionId, the position and the index of
   * the following row to the presenter's field adapter.
   */
  @Override
  public void onItemChosen(String value, int position, int optionId) {
    selectedValue = value;
    searchableSpinner.setError(null);
    if (position != 0) {
      presenter.getFieldAdapter().selectOption(optionId, position, getAdapterPosition() + 1);
    }
  }

  /**
   * The selection is dropped, and for required or identifier fields the hint is shown as an error
   * on whichever spinner is visible.
   */
  @Override
  public void onSelectionCleared() {
    selectedValue = null;
    if (textInputField.getHint().toString().endsWith("*")
        || fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
      if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
        spinner.setError(textInputField.getHint());
      }
      if (searchableSpinner != null && searchableSpinner.getVisibility() == View.VISIBLE) {
        searchableSpinner.setError(textInputField.getHint());
      }
    }

  }

  /**
   * Location keys return the DibamPlace name parsed from selectedValue, or "" when it is NEVER;
   * every other key returns the field key's own key.
   */
  public String getFormKey() {
    return fieldType == UserFieldKey.BIBLIOMETRO
        || fieldType == UserFieldKey.AEROPUERTO
        || fieldType == UserFieldKey.SANTIAGO
        || fieldType == UserFieldKey.MALLBARRIOINDEPENDENCIA
        ? (DibamPlace.fromNumVal(AppUtils.parseIntSafe(selectedValue)) != DibamPlace.NEVER
        ? DibamPlace.fromNumVal(AppUtils.parseIntSafe(selectedValue)).toString() : "") :
        fieldType != null ? fieldType.getKey() : "";
  }

  public boolean isInvalid() {
    if (fieldType == UserFieldKey.CONTRASENNA) {
      // Invalid on any error, on either field being empty, or on the two differing.
      return editField.getError() != null || editFieldValid.getError() != null
          || (editField.getText() != null && editField.getText().toString().isEmpty())
          || (editFieldValid.getText() != null && editFieldValid.getText().toString().isEmpty())
          || !editField.getText().toString().equals(editFieldValid.getText().toString());
    } else if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
      // With the value entry showing, a spinner error, an entry error or an empty entry makes it
      // invalid; otherwise only an empty editField counts.
      if (spinnerEditText.getVisibility() == View.VISIBLE) {
        return spinner.getError() != null
            || spinnerEditText.getError() != null
            || (spinnerEditText.getText() != null && spinnerEditText.getText().toString().isEmpty());
      } else {
        return (editField.getText() != null && editField.getText().toString().isEmpty());
      }
    } else if (textInputField.getHint().toString().endsWith("*")) {
      // When a spinner is showing, a selectedValue that is null or "" counts as invalid here.
      return (searchableSpinner.getVisibility() == View.VISIBLE
          || spinner.getVisibility() == View.VISIBLE)
          ? (selectedValue == null || selectedValue.isEmpty())
          : (editField.getText() != null && editField.getText().toString().isEmpty());
    } else {
      // Optional fields are invalid only while editField carries an error.
      return editField.getError() != null;
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    //DEFAULT implementation.
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    //DEFAULT implementation.
  }

  /**
   * Shared by editField, editFieldValid and spinnerEditText, so s may come from any of them and
   * the branches reread the fields directly.
   */
  @Override
  public void afterTextChanged(Editable s) {
    if (!s.toString().isEmpty()) {
      if (fieldType == UserFieldKey.CONTRASENNA) {
        // A strong password clears both errors and shows the end icon; a weak one hides the icon
        // and sets errors on both layout and field.
        if (Validators.isStrongPassword(editField.getText().toString())) {
          editField.setError(null);
          textInputField.setError(null);
          textInputField.setEndIconVisible(true);
        } else {
          textInputField.setEndIconVisible(false);
          textInputField.setError(textInputField.getHint());
          editField.setError(itemView.getContext().getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT));
        }
        // The match is rechecked on each keystroke in either field, but a mismatch error appears
        // only once the confirmation is non-empty.
        if (editField.getText().toString().equals(editFieldValid.getText().toString())) {
          textInputFieldValid.setError(null);
          textInputFieldValid.setEndIconVisible(true);
          editFieldValid.setError(null);
        } else {
          if (!editFieldValid.getText().toString().isEmpty()) {
            textInputFieldValid.setEndIconVisible(false);
            editFieldValid.setError(itemView.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH));
            textInputFieldValid.setError(textInputFieldValid.getHint());
          }
        }
      } else if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
        EditText idField = spinnerEditText.getVisibility() == View.VISIBLE ? spinnerEditText : editField;
        if (idField.getText().toString().isEmpty()
            || !Validators.isValidId(idField.getText().toString(), IdentificationType.fromNumVal(AppUtils.parseIntSafe(selectedValue)))) {
          idField.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
        } else {
          idField.setError(null);
        }
      } else if (fieldType == UserFieldKey.CORREO_ELECTRONICO) {
        // A format error takes priority; a well-formed address is then checked against the allowed
        // domains for a separate domain error.
        if (s.toString().isEmpty() || !Validators.isEmail(s.toString())) {
          textInputField.setError(textInputField.getHint());
          editField.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
        } else {
          if (!Validators.endsWithAny(s.toString(), presenter.getFieldAdapter().getValidDomains())) {
            textInputField.setError((textInputField.getHint()));
            editField.setError(itemView.getContext().getString(R.string.SIGNUP_NOT_VALID_DOMAIN));
          } else {
            editField.setError(null);
            textInputField.setError(null);
          }
        }
      } else {
        // Reached only with non-empty text, so for required fields this clears any earlier error.
        if (textInputField.getHint() != null) {
          if (textInputField.getHint().toString().endsWith("*")) {
            if (s.toString().isEmpty()) {
              textInputField.setError(textInputField.getHint());
            } else {
              textInputField.setError(null);
            }
          }
        }
      }

    } else {
      // When the text is emptied, the end icon hidden by a weak password returns on the first
      // empty field, checking the main field before the confirmation.
      if (fieldType == UserFieldKey.CONTRASENNA) {
        if (editField.getText().toString().isEmpty()) {
          textInputField.setEndIconVisible(true);
        } else if (editFieldValid.getText().toString().isEmpty()) {
          textInputFieldValid.setEndIconVisible(true);
        }
      }
    }
    // Sent after every change, empty or not.
    if (listener != null) {
      listener.notifyHasFocus(false);
    }
  }
}
