/*
 * Handles one user-data form row whose UserFieldKey decides which input is shown and how its value
 * is read, validated and reported. The input can be a plain text input, a second text input, a
 * spinner or a searchable spinner. bindField first resets the row and then configures it for the
 * key. User input arrives through the text watcher, focus and click handlers, and the spinner
 * callbacks, and each of these calls presenter.setFieldValue with fieldCode. Across calls the
 * holder keeps fieldType, selectedValue, options, selectedIndex and countryAdapter. Hints ending
 * in "*" mark a row as required for every validation path. addOptions and setSelectedIndex must
 * run before bindField, because bindField reads them.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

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
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.signUp.view.dialog.OpenDocumentIntent;
import velvitro.reader.userData.presenter.UserDataPresenter;
import velvitro.reader.userData.view.field.UserFieldKey;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.Validators;
import velvitro.reader.utils.adapter.spinner.CountryAdapter;
import velvitro.reader.utils.adapter.spinner.GenderAdapter;
import velvitro.reader.utils.adapter.spinner.LocationAdapter;
import velvitro.reader.utils.adapter.format.DibamPlace;
import velvitro.reader.utils.widgets.CalendarPicker;
import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

public class UserFieldRowViewHolder extends RecyclerView.ViewHolder implements
        TextWatcher, TextInputLayoutWithSearchSpinner.SpinnerListener, TextInputLayoutWithSpinner.SelectionListener {

    /**
     * Receives every accepted value paired with fieldCode and supplies the adapter that holds the
     * valid email domains.
     */
    private UserDataPresenter presenter;
    //view
    @BindView(R.id.text_input)
    TextInputLayout textInputField;
    @BindView(R.id.searchSpinner)
    TextInputLayoutWithSearchSpinner searchableSpinner;
    @BindView(R.id.text_input_spinner)
    TextInputLayoutWithSpinner spinner;
    @BindView(R.id.text_input_valid)
    TextInputLayout textInputFieldValid;
    @BindView(R.id.edit_input)
    EditText editField;
    @BindView(R.id.edit_input_valid)
    EditText editFieldValid;
    @BindView(R.id.edit_text_input_spinner)
    EditText spinnerEditText;

    /**
     * Null until bindField runs; every handler branches on it.
     */
    private UserFieldKey fieldType;
    private File attachedFile;
    /**
     * Numeric key taken from fieldType.getNumVal() and sent with each value to the presenter.
     */
    private int fieldCode;
    /**
     * addOptions only appends, so calling it twice on one holder duplicates the entries shown by
     * the searchable spinner.
     */
    private List<AppConfig.RegisterField.ValueOption> options = new ArrayList<>();

    /**
     * Created only for country rows; it stays set after a rebind, so onItemChosen also checks
     * fieldCode before mapping a position to a code.
     */
    private CountryAdapter countryAdapter;

    private FocusListener focusListener;
    /**
     * Text of the last option chosen in either spinner, or null before any choice and after a
     * clear; getValue falls back to it when the edit text is empty.
     */
    private String selectedValue = null;
    private int selectedIndex = 0;

    public UserFieldRowViewHolder(View view, UserDataPresenter presenter) {
        super(view);
        this.presenter = presenter;
        ButterKnife.bind(this, view);
    }

    /**
     * The same hint goes on all four inputs so whichever one is visible shows it; a trailing "*"
     * is what the validation paths test to treat the row as required.
     */
    public void setFieldHint(String text) {
        textInputField.setHint(text);
        textInputFieldValid.setHint(text);
        spinner.setTextInputHint(text);
        searchableSpinner.setTextInputHint(text);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void addOptions(List<AppConfig.RegisterField.ValueOption> options) {
        this.options.addAll(options);
    }

    public void bindField(UserFieldKey fieldKey, String text) {

        fieldType = fieldKey;

        // Normalizing null to "" lets the later isEmpty and parsing calls work on a string.
        if (text == null) text = "";

        // A recycled holder may still carry the previous field's visibility, input type and
        // watcher, so the reset must come before the key-specific setup.
        resetFieldState();
        this.fieldCode = fieldType.getNumVal();
        switch (fieldType) {
            case FECHA_NACIMIENTO:
                // A calendar icon is shown and the cursor is hidden; the date itself is entered
                // through the picker that onFocusChange opens.
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_calendar), null);
                editField.setCursorVisible(false);
                textInputField.setVisibility(View.VISIBLE);
                if (text != null && !text.isEmpty()) {
                    editField.setText(AppUtils.convertIsoDateToDisplay(text));
                }
                break;
            case SEXO_MINISTERIO_COLOMBIA:
            case SEXO:
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop), null);
                // The stored number is shifted by one before selecting, e.g. stored "1" selects
                // spinner position 2.
                setSpinnerAdapter(new GenderAdapter(itemView.getContext()), AppUtils.parseDigitsToInt(text)+1);
                break;
            case MALLBARRIOINDEPENDENCIA:
            case BIBLIOMETRO:
            case AEROPUERTO:
            case SANTIAGO:
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop), null);
                // Unlike gender, the stored number is used as the spinner position directly.
                setSpinnerAdapter(new LocationAdapter(itemView.getContext()), AppUtils.parseDigitsToInt(text));
                break;
            case PAIS_ORIGEN:
            case PAIS:
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop), null);

                countryAdapter = new CountryAdapter(itemView.getContext());
                // Stored text is a country code; the adapter turns it into the position to select.
                setSpinnerAdapter(countryAdapter, countryAdapter.getPositionForCode(text));

                break;
            case ATTACH_FILES:
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_attach_file), null);
                break;
            case OBSERVACIONES:
                textInputField.setVisibility(View.VISIBLE);
                // Full height plus a multi-line text type lets the notes field show up to four
                // lines.
                textInputField.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                textInputField.requestLayout();
                editField.setText(text);
                editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editField.setMaxLines(4);
                editField.requestLayout();
                break;
            case CENTRO:
            case ROL:
            case POBLACION_MINISTERIO_COLOMBIA:
            case CENTRO_MINISTERIO_COLOMBIA:
            case PROVINCIA_MINISTERIO_COLOMBIA:
            case POBLACION:
            case PROVINCIA:
            case DEPARTAMENTO:
            case CICLO_FORMATIVO:
            case CURSO:
            case GRUPO_DEL_CURSO:
                // With no options these keys fall back to a plain text input; otherwise the
                // searchable spinner is used, preset from selectedIndex and the stored text.
                if (options == null || options.size() <= 0) {
                    textInputField.setVisibility(View.VISIBLE);
                    editField.setText(text);
                    break;
                }
                editField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_drop), null);
                setSearchableOptions(options, selectedIndex, text);
                break;
            default:
                textInputField.setVisibility(View.VISIBLE);
                editField.setText(text);
                break;
        }
    }

    /**
     * Hides every alternate widget and restores a plain, enabled, untransformed text input. It
     * removes this watcher before adding it again, so each edit text holds it exactly once however
     * often the row is rebound.
     */
    private void resetFieldState() {
        textInputFieldValid.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        spinnerEditText.setVisibility(View.GONE);
        searchableSpinner.setVisibility(View.GONE);
        textInputField.setPasswordVisibilityToggleEnabled(false);
        textInputFieldValid.setPasswordVisibilityToggleEnabled(false);
        editField.setVisibility(View.VISIBLE);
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
     * With hideTextInputs true every text input is hidden and only the spinner shows. The callers
     * here always pass true.
     */
    private void showSpinner(boolean hideTextInputs) {
        textInputField.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        textInputFieldValid.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        editField.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        editFieldValid.setVisibility(!hideTextInputs ? View.VISIBLE : View.GONE);
        spinner.setVisibility(View.VISIBLE);
    }

    private void showSearchableSpinner(boolean hideTextInputs) {
        textInputField.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        textInputFieldValid.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        editField.setVisibility(hideTextInputs ? View.GONE : View.VISIBLE);
        editFieldValid.setVisibility(!hideTextInputs ? View.VISIBLE : View.GONE);
        searchableSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the text inputs with the plain spinner; selectedIdx is a position within the given
     * adapter.
     */
    private void setSpinnerAdapter(SpinnerAdapter adapter, int selectedIdx) {
        spinner.setListener(this);
        showSpinner(true);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIdx);
    }

    private void setSearchableOptions(List<AppConfig.RegisterField.ValueOption> options,
                                      int selectedIndex, String text) {
        searchableSpinner.setListener(this);
        showSearchableSpinner(true);
        // The items must be set before setSelection, since the stored text is matched against
        // them.
        searchableSpinner.setItems(options, selectedIndex);
        searchableSpinner.setSelection(text);
    }

    /**
     * Reads the value in a per-key form. A date row returns the displayed day/month/year text, and
     * an attach row returns the file path or null. IDENTIFICADOR_EXTERNO returns selection and
     * text joined by "#_#", e.g. selection "X" with empty spinner text and combo text "123" gives
     * "X#_#123". With no selection it gives "7#_#123". The four location keys return "S" or "".
     * PAIS, PAIS_ORIGEN, SEXO and the rest return the edit text, or selectedValue when it is
     * empty.
     */
    public String getValue() {
        if (fieldType == UserFieldKey.FECHA_NACIMIENTO) {
            return editField.getText().toString().isEmpty() ? selectedValue : editField.getText().toString();
        } else if (fieldType == UserFieldKey.ATTACH_FILES) {
            return attachedFile == null ? null : attachedFile.getAbsolutePath();
        } else if (fieldType != UserFieldKey.PAIS &&
                fieldType != UserFieldKey.PAIS_ORIGEN &&
                fieldType != UserFieldKey.SEXO) {
            if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
                String comboText = editField.getText() != null ? editField.getText().toString() : "";
                if (selectedValue != null) {
                    return selectedValue.concat("#_#").concat(!spinnerEditText.getText().toString().isEmpty() ?
                            spinnerEditText.getText().toString(): comboText);
                }else {
                    return "7#_#".concat(comboText);
                }
            } else if (fieldType == UserFieldKey.BIBLIOMETRO || fieldType == UserFieldKey.AEROPUERTO ||
                    fieldType == UserFieldKey.SANTIAGO || fieldType == UserFieldKey.MALLBARRIOINDEPENDENCIA) {
                // Requires selectedValue to hold a number: Integer.parseInt throws on null or
                // non-digit text.
                if (DibamPlace.fromNumVal(Integer.parseInt(selectedValue)) != DibamPlace.NEVER) {
                    return "S";
                } else {
                    return "";
                }
            }
        }
        return editField.getText().toString().isEmpty() ? selectedValue : editField.getText().toString();
    }

    public void clearEditFocus() {
        editField.clearFocus();
    }

    /**
     * A date row opens the calendar picker on gaining focus, and an attach row launches the
     * document picker. An email row is validated on losing focus, and a required row is checked
     * for emptiness. Any other row reports its text on every focus change. In every branch the
     * focus listener is told the new focus state.
     */
    @OnFocusChange({R.id.text_input, R.id.text_input_valid, R.id.edit_input, R.id.edit_input_valid, R.id.edit_text_input_spinner})
    public void onFocusChange(View v, boolean hasFocus) {
        if (fieldType == UserFieldKey.FECHA_NACIMIENTO) {
            if (hasFocus) {
                CalendarPicker.newInstance()
                        .setDateSelectedListener((year, month, dayOfMonth) -> setDate(year, month, dayOfMonth))
                        .showDialog();
            }
        } else if (fieldType == UserFieldKey.ATTACH_FILES) {
            if (hasFocus) {
                new OpenDocumentIntent(App.getCurrentActivity()).launch();
            }
        } else if (fieldType == UserFieldKey.CORREO_ELECTRONICO) {
            if (!hasFocus) {
                if (!editField.getText().toString().isEmpty() &&
                        (!Validators.isEmail(editField.getText().toString()) ||
                                !Validators.endsWithAny(editField.getText().toString(), presenter.getAdapter().getValidDomains()))) {
                    // The error text shown is the hint itself.
                    textInputField.setError(textInputField.getHint());
                } else {
                    textInputField.setError(null);
                    notifyPresenter();
                }
            }
        } else {
            if (textInputField.getHint().toString().endsWith("*")) {
                if (!hasFocus) {
                    if (editField.getText().toString().isEmpty()) {
                        textInputField.setError(textInputField.getHint());
                    } else {
                        textInputField.setError(null);
                        notifyPresenter();
                    }
                }
            } else {
                // Optional rows report on both gaining and losing focus; notifyPresenter itself
                // drops empty text.
                notifyPresenter();
            }
        }
        if (focusListener != null) {
            focusListener.notifyHasFocus(hasFocus);
        }
    }

    /**
     * The picker's month is zero-based, hence the +1, and no zero padding is added: year Y, month
     * 0, day 5 shows "5/1/Y" and sends "Y-1-5".
     */
    private void setDate(int year, int month, int day) {
        this.editField.setText((String.valueOf(day)
                .concat("/")
                .concat(String.valueOf(month + 1))
                .concat("/")
                .concat(String.valueOf(year))));

        String localAdaptedDate = String.valueOf(year)
                .concat("-")
                .concat(String.valueOf(month + 1)
                        .concat("-")
                        .concat(String.valueOf(day)));

        // The presenter gets the year-first form, while the edit text, and so getValue, keeps the
        // day-first display form.
        presenter.setFieldValue(localAdaptedDate, fieldCode);
    }

    private void notifyPresenter() {
        // Empty text is never sent, so clearing a field leaves the presenter's earlier value in
        // place.
        if (!editField.getText().toString().isEmpty()) {
            if (this.presenter != null) {
                this.presenter.setFieldValue(editField.getText().toString(), fieldCode);
            }
        }
    }

    @OnClick({R.id.text_input, R.id.text_input_valid, R.id.edit_input, R.id.edit_input_valid})
    public void onClickEvent(View view) {
        // Clicking a view that already has focus causes no focus change, so the picker is reopened
        // here by calling the focus handler directly.
        if (fieldType == UserFieldKey.FECHA_NACIMIENTO || fieldType == UserFieldKey.ATTACH_FILES) {
            if (view.hasFocus()) {
                onFocusChange(view, true);
            }
        }
    }

    @Override
    public void onItemChosen(String option, int id) {
        selectedValue = option;
        spinner.setError(null);
        String localAdaptedOption = option;
        // For country rows the chosen position is converted to its country code; every other row
        // sends the option text as shown.
        if(countryAdapter != null)
            if(fieldCode == UserFieldKey.PAIS.getNumVal() || fieldCode == UserFieldKey.PAIS_ORIGEN.getNumVal())
                localAdaptedOption = countryAdapter.getCodeAt(id);
        if (presenter != null) {
            presenter.setFieldValue(localAdaptedOption, fieldCode);
        }
    }

    @Override
    public void onItemChosen(String option, int position, int optionId) {
        selectedValue = option;
        searchableSpinner.setError(null);
        if (presenter != null) {
            presenter.setFieldValue(option, fieldCode);
            // A non-zero position also asks the adapter to update the row just below this one, at
            // adapter position plus one; position 0 only records the value.
            if (position != 0) {
                presenter.getAdapter().setSubtype(optionId, position, getAdapterPosition() + 1);
            }
        }
    }

    @Override
    public void onSelectionCleared() {
        this.selectedValue = null;
        // A cleared selection raises an error only on required rows or IDENTIFICADOR_EXTERNO, and
        // only on the spinner that is currently visible.
        if (textInputField.getHint().toString().endsWith("*") || fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
            if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
                spinner.setError(textInputField.getHint());
            }
            if (searchableSpinner != null && searchableSpinner.getVisibility() == View.VISIBLE) {
                searchableSpinner.setError(textInputField.getHint());
            }
        }
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Shared by all three edit texts, so it cannot tell which one changed. Non-empty email text is
     * checked for format and then for domain, each with its own message. Non-empty text on another
     * required row clears the row's error. Empty text on a password row shows the visibility icon
     * on whichever input is empty, checking the first input before the confirmation. The focus
     * listener is told false after every change.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        //chequeamos si la info en el input ya es válida, para que no marque ningún error si es ok
        if (!editable.toString().isEmpty()) {
            if (fieldType == UserFieldKey.CORREO_ELECTRONICO) {
                //chequeamos si es un email válido
                if (editable.toString().isEmpty() || !Validators.isEmail(editable.toString())) {
                    textInputField.setError(textInputField.getHint());
                    editField.setError(itemView.getContext().getString(R.string.SIGNUP_WRONG_FORMAT));
                } else {
                    //ahora chequeamos que sea de un dominio válido
                    if (!Validators.endsWithAny(editable.toString(), presenter.getAdapter().getValidDomains())) {
                        // The format passed, so the domain check decides; a failure shows a
                        // message distinct from the format error.
                        textInputField.setError(textInputField.getHint());
                        editField.setError(itemView.getContext().getString(R.string.SIGNUP_NOT_VALID_DOMAIN));
                    } else {
                        editField.setError(null);
                        textInputField.setError(null);
                    }
                }
            } else {
                //si no es un email chequeamos si es un campo obligatorio y si tiene contenido
                if (textInputField.getHint() != null &&
                        textInputField.getHint().toString().endsWith("*")) {
                    if (editable.toString().isEmpty()) {
                        textInputField.setError(textInputField.getHint());
                    } else {
                        textInputField.setError(null);
                    }
                }
            }

        } else {
            if (fieldType == UserFieldKey.CONTRASENNA) {
                //si el campo de contraseña está vacio, le añadimos el icono para mostrarla
                if (editField.getText().toString().isEmpty()) {
                    textInputField.setEndIconVisible(true);
                } else {
                    if (editFieldValid.getText().toString().isEmpty()) {
                        textInputFieldValid.setEndIconVisible(true);
                    }
                }
            }
        }
        if (focusListener != null) {
            focusListener.notifyHasFocus(false);
        }
    }

    /**
     * Checks run in a fixed order: password, then IDENTIFICADOR_EXTERNO, then required rows, then
     * email. A required email row therefore takes the emptiness check and never reaches the email
     * branch. The email branch only updates the layout's error display. Its result comes from
     * editField's error, which afterTextChanged sets for bad emails.
     */
    public boolean hasValidationError() {
        if (fieldType == UserFieldKey.CONTRASENNA) {
            // A password fails when either input has an error, either is empty, or the two differ.
            return editField.getError() != null || editFieldValid.getError() != null ||
                    (editField.getText() != null && editField.getText().toString().isEmpty()) ||
                    (editFieldValid.getText() != null && editFieldValid.getText().toString().isEmpty()) ||
                    (!editField.getText().toString().equals(editFieldValid.getText().toString()));
        } else if (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO) {
            // When the spinner's edit text is shown, the row fails if the spinner has an error or
            // that text is empty; otherwise only an empty main input fails it.
            if (spinnerEditText.getVisibility() == View.VISIBLE) {
                return spinner.getError() != null ||
                        (spinnerEditText.getText() != null && spinnerEditText.getText().toString().isEmpty());
            } else {
                return editField.getText() != null && editField.getText().toString().isEmpty();
            }
        } else if (textInputField.getHint().toString().endsWith("*")) {
            if (searchableSpinner.getVisibility() == View.VISIBLE
                    || spinner.getVisibility() == View.VISIBLE) {
                // A required spinner row passes only once some non-empty option has been chosen.
                return selectedValue == null || selectedValue.isEmpty();
            } else {
                return editField.getText() != null && editField.getText().toString().isEmpty();
            }
        } else if (fieldType == UserFieldKey.CORREO_ELECTRONICO) {
            if (!editField.getText().toString().isEmpty() &&
                    (!Validators.isEmail(editField.getText().toString()) ||
                            !Validators.endsWithAny(editField.getText().toString(), presenter.getAdapter().getValidDomains()))) {
                textInputField.setError(textInputField.getHint());
            } else {
                textInputField.setError(null);
            }
        }

        return editField.getError() != null;
    }

}
