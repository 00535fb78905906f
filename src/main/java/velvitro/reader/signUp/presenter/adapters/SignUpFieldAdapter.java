package velvitro.reader.signUp.presenter.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.signUp.model.network.request.RegisterField;
import velvitro.reader.signUp.presenter.SignUpPresenter;
import velvitro.reader.signUp.presenter.adapters.model.SignUpFieldRowViewHolder;
import velvitro.reader.userData.view.field.UserFieldKey;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.format.IdentificationType;

/**
 * Shows the creatable fields of the selected library domain as rows. Fields of fixed types become
 * hidden form values instead of rows.
 */
public class SignUpFieldAdapter extends RecyclerView.Adapter {


    private List<AppConfig.RegisterField> fields = new ArrayList<>();

    private final List<AppConfig.RegisterOption> sections;

    private SignUpPresenter presenter;

    /**
     * Empty until filterByDomain runs. buildFormData sends it under "CODIGO".
     */
    private String domain = "";

    /**
     * Fields of these types are not shown as editable rows. filterByDomain sends them as hidden
     * values when they have a default.
     */
    private Integer[] primaryFieldTypes = new Integer[]{
            1, 2, 3, 5, 6, 7, 10, 12, 13, 14, 15, 19, 36, 37, 38, 39, 40, 46, 47
    };

    private Integer[] secondaryFieldTypes = new Integer[]{
            41, 42, 43, 48
    };

    private List<RegisterField> extraFormValues = new ArrayList<>();

    private RecyclerView recyclerView;

    private String externalIdentifier = "";
    private boolean userTypeAdded = false;
    /**
     * Maps a parameter type to the selected index. getChoices compares it with ValueGroup parent
     * ids.
     */
    private HashMap<Integer, Integer> selectedOptions = new HashMap<>();
    private String validDomains = "";

    public SignUpFieldAdapter(List<AppConfig.RegisterOption> registerOptions,
                              SignUpPresenter presenter) {
        this.sections = registerOptions;
        this.presenter = presenter;
    }

    private boolean isPrimaryFieldType(int fieldType) {
        // The array is Integer[], so contains boxes the int and compares with equals. An int[]
        // would be wrapped as a single element and never match.
        return Arrays.asList(primaryFieldTypes).contains(fieldType);
    }

    private boolean isSecondaryFieldType(int fieldType) {
        return Arrays.asList(secondaryFieldTypes).contains(fieldType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFieldViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFieldRow((SignUpFieldRowViewHolder) holder, position);
    }

    /**
     * Crea las filas del formulario
     */
    public SignUpFieldRowViewHolder createFieldViewHolder(ViewGroup parent,
                                                          int viewType) {
        return new SignUpFieldRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sign_up_register_field, parent, false), presenter);
    }

    /**
     * Se bindea a las filas ya creadas en createFieldViewHolder
     */
    public void bindFieldRow(
            SignUpFieldRowViewHolder holder, int position) {

        final AppConfig.RegisterField field = fields.get(position);
        // Used as an index into UserFieldKey.values(). Rows with an out-of-range type are left as
        // inflated, with no hint, listener or tag.
        final int fieldType = field.getParameterType();

        // If na obtenemos un tipo enumerado dentro de los que tenemos declarados se crea el campo
        if (UserFieldKey.values().length > fieldType) {

            // Cada campo tiene un tipo, se declara en el tag para saber a que tipo pertenece el campo
            holder.itemView.setTag(fieldType);

            //Se comprueba si el campo es requerido
            final boolean isRequired = field.isRequired()
                    || field.getParameterType() == UserFieldKey.IDENTIFICADOR_EXTERNO.getNumVal()
                    || field.getParameterType() == UserFieldKey.CONTRASENNA.getNumVal();

            //Seteamos un listener a cada campo del formulario
            holder.setFieldListener(hasFocus -> notifyRequiredFieldEmpty(isRequired, hasFocus));

            //Se setea la etiqueta  campo
            holder.setHint(
                    (fieldType == UserFieldKey.IDENTIFICADOR_EXTERNO.getNumVal() ? // Se comprueba si el campo es el identificador externo de la api (DNI ...)
                            App.getStringResource(IdentificationType.fromNumVal(
                                    AppUtils.parseDigitsToInt(field.getDefaultValue())).getLabelRes()) //Se obtiene la etiqueta del tipo de identificación (DNI ...)
                            :
                            field.getDefaultValue() != null && !field.getDefaultValue().isEmpty() ? // Si no es identificador externo comprobamos si hay algún valor por defecto, si no lo hay se pondrá el tipo de campo como etiqueta
                                    field.getDefaultValue() :
                                    UserFieldKey.getLabel(fieldType)).concat(isRequired ? " *" : ""));

            // Se comprueba si el campo tiene desplegables, en caso afirmativo se crean los campos de tipo spinner
            if (field.getValueMap() != null && field.getValueMap().size() > 0) {

                // The options shown depend on selectedOptions. selectOption rebinds the row to
                // refresh them.
                holder.addOptions(
                        getChoices(field)
                );

                // Falls back to the first option when childType is null.
                holder.setSelectedIndex(field.getChildType() != null ? Integer.parseInt(String.valueOf(field.getChildType())) : 0);
            }

            // Se bindean los datos a cada uno de los campos creados con el modelo de fila de formulario (SignUpFieldRowViewHolder)
            holder.bindField(UserFieldKey.values()[fieldType], field.getDefaultValue());

            // Si el campo es el identificador externo se le indica el alias recogido en externalIdentifier
            if (field.getParameterType() == UserFieldKey.IDENTIFICADOR_EXTERNO.getNumVal()) {
                // externalIdentifier comes from the VALUE_ALIAS field found in filterByDomain. It
                // is empty until then.
                holder.setLabel(externalIdentifier);
            }
        }
    }

    /**
     * Checkea si algún campo contiene un valor requerido y debe cambiar el estado del botón de registro
     */
    private void notifyRequiredFieldEmpty(boolean required, boolean hasFocus) {
        // Refreshes only when a required field loses focus, so typing alone does not change the
        // button state.
        if (!hasFocus && required) {
            if (presenter != null) presenter.refreshSubmitState();
        }
    }

    /**
     * Stored under parameterType, not row position, so every row of that type sees the selection.
     */
    public void selectOption(int index, int parameterType, int adapterPosition) {
        selectedOptions.put(parameterType, index);
        notifyItemChanged(adapterPosition);
    }

    /**
     * Método para generar los subcampos de los campos desplegables
     */
    private List<AppConfig.RegisterField.ValueOption> getChoices(AppConfig.RegisterField field) {

        // The caller ensures valueMap is non-empty. With no selection yet, or no group whose
        // parent id matches, the first group is used.
        if (selectedOptions.get(field.getParameterType()) == null)
            return field.getValueMap().get(0).getValues();

        for (AppConfig.RegisterField.ValueGroup group : field.getValueMap()) {
            // Compares numeric values rather than boxed references.
            if (group.getParentId().intValue() == selectedOptions.get(field.getParameterType()).intValue()) {
                return group.getValues();
            }
        }
        return field.getValueMap().get(0).getValues();
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    public void filterByDomain(String domain) {

        this.domain = domain;
        fields = new ArrayList<>();
        extraFormValues = new ArrayList<>();
        userTypeAdded = false;
        externalIdentifier = "";
        validDomains = "";

        for (AppConfig.RegisterOption section : sections) {

            // The domain match ignores case.
            if (section.getLibrary().equalsIgnoreCase(this.domain)) {

                for (AppConfig.RegisterField field : section.getFields()) {

                    // The alias is captured even when the field is not creatable.
                    if (field.getParameterType() == UserFieldKey.VALUE_ALIAS.getNumVal()) {
                        externalIdentifier = field.getDefaultValue();
                    }

                    if (field.isCreatable()) {

                        // Se obtiene la lista de campos que se dejaran de forma fija, campos que el usuario NO podrá cambiar
                        if (isPrimaryFieldType(field.getParameterType()) || isSecondaryFieldType(field.getParameterType())) {

                            // Only the first secondary-type field becomes a row, with its default
                            // replaced by the SIGNUP_I_AM_USER text. Other fixed-type fields are
                            // sent only if they have a non-empty default, and dropped otherwise.
                            if (isSecondaryFieldType(field.getParameterType()) && !userTypeAdded) {
                                field.setDefaultValue(App.getStringResource(R.string.SIGNUP_I_AM_USER));
                                fields.add(field);
                                userTypeAdded = true;
                            } else if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {

                                extraFormValues.add(new RegisterField(
                                        UserFieldKey.values()[field.getParameterType()].toString(),
                                        field.getDefaultValue()
                                ));

                                if (field.getParameterType() == UserFieldKey.VALID_DOMAINS.getNumVal()) {
                                    // The VALID_DOMAINS default is also kept for getValidDomains.
                                    setValidDomains(field.getDefaultValue());
                                }
                            }

                            // Se clasifican el resto de campos de usuario, más campos por completar por el usuario
                        } else {
                            fields.add(field);
                        }

                    }
                }
            }
        }

        // Requires the adapter to be attached already, since recyclerView is set in
        // onAttachedToRecyclerView. Detaching and reattaching drops the old holders and rebinds
        // from the new list.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void attachFileToRow(String filePath) {
        // Checks only the rows currently laid out. A file row that is not laid out gets no file.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {

            SignUpFieldRowViewHolder holder = (SignUpFieldRowViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            // El tag de cada fila guarda el tipo de campo
            if (holder != null && Integer.valueOf(UserFieldKey.ATTACH_FILES.getNumVal()).equals(holder.itemView.getTag())) {
                holder.setAttachedFile(new File(filePath));
                break;
            }
        }
    }

    public ArrayList<RegisterField> buildFormData() {
        // Starts from a copy, so the adds below do not change extraFormValues.
        ArrayList<RegisterField> form = new ArrayList<RegisterField>(extraFormValues);

        form.add(new RegisterField("CODIGO", domain));

        // Rows without a laid-out holder contribute nothing.
        for (int i = 0; i < getItemCount(); i++) {

            SignUpFieldRowViewHolder holder = (SignUpFieldRowViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);

            if (holder != null && holder.getValue() != null) {

                String value = holder.getValue();
                RegisterField field = new RegisterField(holder.getFormKey(), value);

                // Entries with an empty key or an empty value are left out.
                if (field.getType() != null && !field.getType().isEmpty() && !field.getValue().isEmpty()) {

                    form.add(new RegisterField(holder.getFormKey(), value));

                    // If the external identifier value contains "10#_#", an extra email entry is
                    // added with that marker removed. The identifier entry above is still sent
                    // unchanged.
                    if (holder.getFormKey().equals(UserFieldKey.IDENTIFICADOR_EXTERNO.getKey())
                            && value.contains("10#_#")) {

                        form.add(new RegisterField(
                                UserFieldKey.CORREO_ELECTRONICO.getKey(), value.replace("10#_#", "")
                        ));

                    }
                }
            }
        }

        return form;

    }

    public boolean hasInvalidField() {
        // Rows without a laid-out holder are never counted as invalid.
        boolean hasInvalidField = false;
        for (int i = 0; i < getItemCount(); i++) {
            SignUpFieldRowViewHolder holder = (SignUpFieldRowViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.isInvalid()) {
                hasInvalidField = true;
                break;
            }
        }
        return hasInvalidField;
    }

    public String getValidDomains() {
        return validDomains;
    }

    public void setValidDomains(String validDomains) {
        this.validDomains = validDomains;
    }
}
