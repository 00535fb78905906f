/*
 * Edits the user's profile and posts it through UserInfoRequest, turning each reply into loading
 * and result calls on UserDataView. The profile starts as the one AppPreferences returns.
 * setFieldValue and setTutorsFilled change it, and save() or saveCredentials() posts it whole.
 * save() and refreshSaveButton() use the adapter field without creating it, so getAdapter() must
 * run first.
 */
package velvitro.reader.userData.presenter;

import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.userData.network.UserInfoCallbacks;
import velvitro.reader.userData.network.UserInfoRequest;
import velvitro.reader.userData.presenter.adapter.UserFieldsAdapter;
import velvitro.reader.userData.view.UserDataView;
import velvitro.reader.userData.view.field.UserFieldKey;
import velvitro.reader.utils.AppPreferences;

public class UserDataPresenter {

    private final UserDataView view;
    private UserInfoRequest request;
    private UserFieldsAdapter adapter;
    /**
     * The constructor replaces this empty profile with the one from AppPreferences.
     */
    private UserProfile userData = new UserProfile();


    public UserDataPresenter(UserDataView view) {
        this.view = view;
        this.request = new UserInfoRequest();
        this.userData = AppPreferences.getInstance().getPatronsResponse();
    }

    public UserFieldsAdapter getAdapter() {
        if (adapter == null) {
            // The show-user-data flag from the cached configuration becomes the adapter's field
            // group.
            adapter = new UserFieldsAdapter(this, request.getShowUserData());
        }
        return adapter;
    }

    public void save() {
        // Loading is shown before the request and hidden in both callbacks, so either outcome ends
        // it.
        view.showLoading();
        // Has the adapter call clearEditFocus on each laid-out row that holds a value; this throws
        // if getAdapter() has not run.
        adapter.clearErrors();
        // Only the two password fields are cleared; a session id set by saveCredentials stays on
        // the profile and is posted again.
        userData.setCurrentPassword(null);
        userData.setNewPassword(null);
        // updateInfo's subscriber stores the returned profile in AppPreferences before onSuccess
        // runs.
        request.updateInfo(userData,
                new UserInfoCallbacks.UserInfoUpdateCallback() {
                    @Override
                    public void onSuccess() {
                        view.hideLoading();
                        view.onUserDataSaved();
                    }

                    @Override
                    public void onError(String error) {
                        view.hideLoading();
                        // The error text is dropped; the view gets only the failure call.
                        view.onUserDataSaveFailed();
                    }
                });
    }


    /**
     * Sends the whole profile with the current and new passwords and the session id. A later
     * save() clears them, so it does not post them again.
     */
    public void saveCredentials(String currentPass, String newPass) {
        view.showLoading();
        userData.setCurrentPassword(currentPass);
        userData.setNewPassword(newPass);
        userData.setSession(AppPreferences.getInstance().getSessionId());
        // Unlike updateInfo, saveInfo's subscriber writes nothing to AppPreferences; the view
        // hears only success or failure.
        request.saveInfo(userData,
                new UserInfoCallbacks.UserInfoSaveCallback() {

                    @Override
                    public void onSuccess() {
                        view.hideLoading();
                        view.onPasswordChanged();
                    }

                    @Override
                    public void onError(String error) {
                        view.hideLoading();
                        view.onPasswordChangeFailed();
                    }
                });
    }

    public void setTutorsFilled(boolean tutorsFilled) {
        // Stored on the profile only; it is posted with the next save() or saveCredentials().
        userData.setTutorsFilled(tutorsFilled);
    }

    /**
     * field indexes UserFieldKey.values() by position, the same way UserFieldsAdapter maps a
     * parameter type to a key, so it must be in range or the lookup throws
     * ArrayIndexOutOfBoundsException. For example, the index of CORREO_ELECTRONICO sets the email.
     * Keys without a case, such as ROL or the MINISTERIO_COLOMBIA keys, reach default and change
     * nothing.
     */
    public void setFieldValue(String value, int field) {
        UserFieldKey fieldKey = UserFieldKey.values()[field];
        switch (fieldKey) {
            case NOMBRE:
                userData.setName(value);
                break;

            case FECHA_NACIMIENTO:
                userData.setBirthDate(value);
                break;

            case SEXO:
                userData.setGender(value);
                break;

            case PAIS_ORIGEN:
                userData.setCountryOrigin(value);
                break;

            case PAIS:
                userData.setCountry(value);
                break;

            case TIPO_DIRECCION:
                userData.setAddressType(value);
                break;

            case DIRECCION:
                userData.setAddress(value);
                break;

            case NOMBRE_CONTACTO:
                userData.setContactPerson(value);
                break;

            case CODIGO_POSTAL:
                userData.setZipCode(value);
                break;

            case POBLACION:
                userData.setCity(value);
                break;

            case PROVINCIA:
                userData.setState(value);
                break;

            case TELEFONO:
                userData.setPhone(value);
                break;

            case FAX:
                userData.setFax(value);
                break;

            case CORREO_ELECTRONICO:
                userData.setEmail(value);
                break;

            case ANNO_ACADEMICO:
                userData.setAcademicYear(value);
                break;

            case CENTRO:
                userData.setCentre(value);
                break;

            case DEPARTAMENTO:
                userData.setDepartment(value);
                break;

            case CICLO_FORMATIVO:
                userData.setTrainingCycle(value);
                break;

            case CURSO:
                userData.setCourse(value);
                break;

            case GRUPO_DEL_CURSO:
                userData.setCourseGroup(value);
                break;

            case EMPRESA:
                userData.setCompany(value);
                break;

            case PUESTO:
                userData.setPosition(value);
                break;

            case OBSERVACIONES:
                userData.setObservations(value);
                break;

            case FOTO:
                userData.setProfilePictureUrl(value);
                break;

            case BIBLIOTECA_REFERENCIA:
                userData.setCustomer(value);
                break;

            default:
                break;
        }
    }


    /**
     * hasFieldWithError reports a validation error on a visible row, so saving is disabled while
     * any shown field fails. It needs getAdapter() and an attached RecyclerView.
     */
    public void refreshSaveButton() {
        view.setSaveEnabled(!adapter.hasFieldWithError());
    }

}
