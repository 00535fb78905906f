/*
 * Sign-up model that sends register and code-validation requests through a RegisterService built
 * for the client's URL. Results reach the callbacks through subscribers. It also reads the stored
 * app configuration.
 */
package velvitro.reader.signUp.model;

import java.util.ArrayList;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.signUp.model.network.RegisterService;
import velvitro.reader.signUp.model.network.RegisterServiceFactory;
import velvitro.reader.signUp.model.network.request.RegisterField;
import velvitro.reader.signUp.model.network.subscriber.RegisterSubscriber;
import velvitro.reader.signUp.model.network.subscriber.ValidateSubscriber;
import velvitro.reader.utils.AppPreferences;

/**
 * RegisterModel: Sign up model
 *
 */

public class RegisterModel {
    private final RegisterService service;

    public RegisterModel(ClientLibrary client) {
        RegisterServiceFactory factory = new RegisterServiceFactory(client);
        // The service is built once per model, so every call uses the URL of the client passed
        // here.
        service = factory.createService();
    }

    public AppConfig getConfiguration() {
        return AppPreferences.getInstance().getConfigurationResponse();
    }

    public void register(String code, ArrayList<RegisterField> body, SignUpCallbacks.RegisterCallback callback) {
        // A null code sends the register request without the code query parameter.
        if (null != code) {
            service.postRegister(code, body).subscribe(new RegisterSubscriber(callback));
        } else {
            service.postRegister(body).subscribe(new RegisterSubscriber(callback));
        }
    }

    public void validateCode(String code, SignUpCallbacks.ValidateCallback callback) {
        // The returned Single is subscribed right away, so the request starts on this call and its
        // outcome arrives through the callback.
        service.getValidateCode(code).subscribe(new ValidateSubscriber(callback));
    }
}
