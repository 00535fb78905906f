/*
 * Decides how an information page request is opened. When the openUrlRequestOutside resource flag
 * is set and app config has been saved, register and forgot-password requests go to an external
 * web viewer using URLs from that config, and errors are reported through the InformationView.
 * Every other case starts InformationActivity with the page type, including those two types when
 * the flag is off or no config is stored. The flag and both messages are read once in the
 * constructor, so a changed flag needs a new presenter.
 */
package velvitro.reader.information.presenter;

import android.content.Context;

import es.velvitro.nswales.R;

import velvitro.reader.information.view.InformationView;
import velvitro.reader.information.view.intents.InformationIntent;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

public class InformationPresenter {

    private InformationView view;
    private final Context context;
    private boolean openUrlOutside;
    private String noConnectionMessage;
    private String genericErrorMessage;

    public InformationPresenter(Context context, InformationView view) {
        this.context = context;
        openUrlOutside = context.getResources().getBoolean(R.bool.openUrlRequestOutside);
        noConnectionMessage = context.getResources().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
        genericErrorMessage = context.getResources().getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        this.view = view;
    }

    public void handleAction(PageType pageType) {
        if (openUrlOutside) {
            AppConfig2 appConfig = AppPreferences.getInstance().getParamsResponse();
            if (appConfig != null) {
                // Pages are compared by numeric value rather than enum identity. The connectivity
                // check runs before the URL check, so with no network and an empty URL the user
                // sees the no-connection message.
                if (pageType.getNumVal() == PageType.REGISTER.getNumVal()) {
                    if (!CookieHelper.isNetworkAvailable()) {
                        view.showError(noConnectionMessage);
                    } else if (appConfig.getRegistrationUrl().isEmpty()) {
                        view.showError(genericErrorMessage);
                    } else {
                        //open registerurl out of app
                        new WebViewerIntent(appConfig.getRegistrationUrl()).launch();
                    }
                    // Returning here stops a handled register request from also falling through to
                    // the in-app page below.
                    return;
                }
                if (pageType.getNumVal() == PageType.FORGOT_PASSWORD.getNumVal()) {
                    if (!CookieHelper.isNetworkAvailable()) {
                        view.showError(noConnectionMessage);
                    } else if (appConfig.getForgotPasswordUrl().isEmpty()) {
                        view.showError(genericErrorMessage);
                    } else {
                        //open forgotPasswordurl out of app
                        new WebViewerIntent(appConfig.getForgotPasswordUrl()).launch();
                    }
                    return;
                }
            }
        }
        new InformationIntent(context, pageType).start();
    }

}
