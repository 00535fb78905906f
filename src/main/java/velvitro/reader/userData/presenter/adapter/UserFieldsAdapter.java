/*
 * Lists the modifiable registration fields of the first visible register option from the cached
 * configuration as form rows, filling each from the cached profile or the field's default.
 * loadFields picks the rows once in the constructor. bindField labels each row and ties its focus
 * listener to the presenter's save-button refresh. For fields with value groups, it also offers
 * the option list chosen through setSubtype. hasFieldWithError and clearErrors walk only holders
 * the RecyclerView currently has, so they need onAttachedToRecyclerView to have run.
 */
package velvitro.reader.userData.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.userData.presenter.UserDataPresenter;
import velvitro.reader.userData.presenter.adapter.model.UserFieldRowViewHolder;
import velvitro.reader.userData.view.field.UserFieldKey;
import velvitro.reader.utils.AppPreferences;

public class UserFieldsAdapter extends RecyclerView.Adapter {

    private final List<AppConfig.RegisterField> fields = new ArrayList<>();
    /**
     * Read once at construction; when it is null, getFieldValue gives every row the field's
     * default value.
     */
    private final UserProfile userData = AppPreferences.getInstance().getPatronsResponse();
    /**
     * Maps a parameter type to the parent id chosen for it; getSubtypes uses it to pick which
     * value group a row offers.
     */
    private final HashMap<Integer, Integer> selectedSubtypes = new HashMap<>();
    private String validDomains = "";
    // Parameter types that are never listed in the user data form
    private final Integer[] hiddenFieldTypes = new Integer[]{
            0, 11, 1, 2, 3, 5, 6, 7, 10, 12, 13, 14, 15, 19, 36, 37, 38, 39, 40, 46, 47
    };

    private final int fieldGroup;
    private final UserDataPresenter presenter;
    private RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFieldHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindField((UserFieldRowViewHolder) viewHolder, i);
    }

    public UserFieldsAdapter(UserDataPresenter presenter, int group) {
        this.presenter = presenter;
        this.fieldGroup = group;
        loadFields();
        // Ids equal positions, which fits because the field list never changes after loadFields.
        setHasStableIds(true);
    }

    private boolean isHiddenField(int field) {
        // Linear search over the boxed array; the int argument is autoboxed, so contains compares
        // Integer values by equals.
        return Arrays.asList(hiddenFieldTypes).contains(field);
    }

    private void loadFields() {
        // With no visible register options nothing is listed; otherwise only the first option's
        // fields are used.
        if (AppPreferences.getInstance().getConfigurationResponse().getVisibleRegisterOptions().size() > 0) {
            for (AppConfig.RegisterField field : AppPreferences.getInstance().getConfigurationResponse().getVisibleRegisterOptions().get(0).getFields()) {
                if (field.isModifiable()) {
                    // A field is listed only with a non-empty UserFieldKey label and when its type
                    // is not in hiddenFieldTypes.
                    if (!UserFieldKey.getLabel(field.getParameterType()).isEmpty() && !isHiddenField(field.getParameterType())) {
                        fields.add(field);
                    }
                }
            }
        }
    }

    public UserFieldRowViewHolder createFieldHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sign_up_register_field, viewGroup, false);
        return new UserFieldRowViewHolder(view, presenter);
    }

    public void bindField(UserFieldRowViewHolder holder, int position) {
        if (fields.size() > position) {
            AppConfig.RegisterField field = fields.get(position);
            int type = field.getParameterType();
            boolean required = field.isRequired();
            // The type indexes UserFieldKey.values(), so it must be below its length; the external
            // identifier and password keys are never bound here.
            if (UserFieldKey.values().length > type 
                    &&  type != UserFieldKey.IDENTIFICADOR_EXTERNO.getNumVal()
                    && type != UserFieldKey.CONTRASENNA.getNumVal()) {
                holder.itemView.setTag(type);
                // required is captured per row, so only required fields refresh the save button
                // when they lose focus.
                holder.setFocusListener(hasFocus -> onFieldChanged(required, hasFocus));
                // The hint is the field's non-empty default value, else the key's label, plus " *"
                // when required. For example, a required NOMBRE field with no default gets its
                // label followed by " *".
                holder.setFieldHint(
                        ((field.getDefaultValue() != null
                                && !field.getDefaultValue().isEmpty() && field.getParameterType() != UserFieldKey.IDENTIFICADOR_EXTERNO.getNumVal())
                                ? field.getDefaultValue() : UserFieldKey.getLabel(type))
                                .concat(field.isRequired() ? " *" : ""));

                // Only fields with at least one value group get an option selector.
                if (field.getValueMap() != null && field.getValueMap().size() > 0) {
                    holder.addOptions(getSubtypes(field));
                    // childType is converted through its string form, so it must print as an
                    // integer; with no childType the first option is selected.
                    holder.setSelectedIndex(field.getChildType() != null
                            ? Integer.parseInt(String.valueOf(field.getChildType())) : 0);
                }

                holder.bindField(UserFieldKey.values()[type],
                        getFieldValue(field, type));
            }
        }
    }

    private void onFieldChanged(boolean required, boolean hasFocus) {
        if (!hasFocus
                && required
                && presenter != null) {
            presenter.refreshSaveButton();
        }
    }

    /**
     * Uses the profile getter for the key and falls back to the field default only when no profile
     * is cached, so a cached profile's own value is used even when empty or null. Several keys
     * share a getter: POBLACION and PROVINCIA_MINISTERIO_COLOMBIA both show the city, PROVINCIA
     * and POBLACION_MINISTERIO_COLOMBIA both the state. Keys with no case always get the default.
     */
    private String getFieldValue(AppConfig.RegisterField field, int type) {
        switch (UserFieldKey.values()[type]) {
            case NOMBRE:
                return userData == null ? field.getDefaultValue() : userData.getName();

            case FECHA_NACIMIENTO:
                return userData == null ? field.getDefaultValue() : userData.getBirthDate();

            case PAIS_ORIGEN:
                return userData == null ? field.getDefaultValue() : userData.getCountryOrigin();

            case TIPO_DIRECCION:
                return userData == null ? field.getDefaultValue() : userData.getAddressType();

            case DIRECCION:
                return userData == null ? field.getDefaultValue() : userData.getAddress();

            case NOMBRE_CONTACTO:
                return userData == null ? field.getDefaultValue() : userData.getContactPerson();

            case CODIGO_POSTAL:
                return userData == null ? field.getDefaultValue() : userData.getZipCode();

            case POBLACION:
            case PROVINCIA_MINISTERIO_COLOMBIA:
                return userData == null ? field.getDefaultValue() : userData.getCity();

            case PROVINCIA:
            case POBLACION_MINISTERIO_COLOMBIA:
                return userData == null ? field.getDefaultValue() : userData.getState();

            case PAIS:
                return userData == null ? field.getDefaultValue() : userData.getCountry();

            case TELEFONO:
                return userData == null ? field.getDefaultValue() : userData.getPhone();

            case FAX:
                return userData == null ? field.getDefaultValue() : userData.getFax();

            case CORREO_ELECTRONICO:
                return userData == null ? field.getDefaultValue() : userData.getEmail();

            case ANNO_ACADEMICO:
                return userData == null ? field.getDefaultValue() : userData.getAcademicYear();

            case CENTRO_MINISTERIO_COLOMBIA:
            case CENTRO:
                return userData == null ? field.getDefaultValue() : userData.getCentre();

            case CURSO_MINISTERIO_COLOMBIA:
            case CURSO:
                return userData == null ? field.getDefaultValue() : userData.getCourse();

            case DEPARTAMENTO:
                return userData == null ? field.getDefaultValue() : userData.getDepartment();

            case CICLO_FORMATIVO:
                return userData == null ? field.getDefaultValue() : userData.getTrainingCycle();

            case GRUPO:
            case GRUPO_DEL_CURSO:
                return userData == null ? field.getDefaultValue() : userData.getCourseGroup();

            case EMPRESA:
                return userData == null ? field.getDefaultValue() : userData.getCompany();

            case PUESTO:
                return userData == null ? field.getDefaultValue() : userData.getPosition();

            case OBSERVACIONES:
                return userData == null ? field.getDefaultValue() : userData.getObservations();

            case SEXO_MINISTERIO_COLOMBIA:
            case SEXO:
                return userData == null ? field.getDefaultValue() : userData.getGender();

            case ROL:
                return userData == null ? field.getDefaultValue() : userData.getRole();

            default:
                return field.getDefaultValue();
        }
    }

    /**
     * Without a recorded selection for this parameter type, or when no group's parent id matches
     * it, the first group's values are used. For example, after setSubtype(4, type, pos) the group
     * whose parent id is 4 is offered.
     */
    private List<AppConfig.RegisterField.ValueOption> getSubtypes(AppConfig.RegisterField field) {
        if (selectedSubtypes.get(field.getParameterType()) == null) {
            return field.getValueMap().get(0).getValues();
        }

        for (AppConfig.RegisterField.ValueGroup group : field.getValueMap()) {
            if (group.getParentId().intValue() == selectedSubtypes.get(field.getParameterType()).intValue()) {
                return group.getValues();
            }
        }

        return field.getValueMap().get(0).getValues();
    }

    /**
     * Records the chosen parent id for the parameter and rebinds that row, so bindField calls
     * getSubtypes again and gets the matching group.
     */
    public void setSubtype(int selected, int parameter, int position) {
        selectedSubtypes.put(parameter, selected);
        notifyItemChanged(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * findViewHolderForAdapterPosition returns a holder only for laid-out rows, and the instanceof
     * test also rejects null, so other positions count as valid.
     */
    public boolean hasFieldWithError() {
        for (int x = 0; x < getItemCount(); x++) {
            if (recyclerView.findViewHolderForAdapterPosition(x) instanceof UserFieldRowViewHolder) {
                UserFieldRowViewHolder holder = (UserFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(x);
                if (holder != null && holder.hasValidationError()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearErrors() {
        for (int x = 0; x < getItemCount(); x++) {
            // Every holder comes from createFieldHolder, so the cast holds; positions with no
            // laid-out holder return null and are skipped.
            UserFieldRowViewHolder holder = (UserFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(x);
            // Only rows whose holder reports a non-null value get clearEditFocus.
            if (holder != null && holder.getValue() != null) {
                holder.clearEditFocus();
            }
        }
    }

    public String getValidDomains() {
        return validDomains;
    }
}
