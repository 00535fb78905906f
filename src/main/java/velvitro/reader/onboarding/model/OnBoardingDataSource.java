/*
 * Reads onboarding data from the AppPreferences singleton on every call: the configured user
 * interests, a single form question, and the stored user id and name. Nothing is cached here.
 */
package velvitro.reader.onboarding.model;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.utils.AppPreferences;

public class OnBoardingDataSource {

    public AppConfig.UserInterests getUserInterests() {
        return AppPreferences.getInstance().getConfigurationResponse().getUserInterests();
    }

    public String getUserId() {
        return AppPreferences.getInstance().getUserId();
    }

    public String getUserName() {
        return AppPreferences.getInstance().getUserName();
    }

    /**
     * position is a zero-based index into the configured form question list; List.get throws if it
     * is out of range.
     */
    public AppConfig.UserInterests.FormQuestion getFormQuestion(int position) {
        return AppPreferences.getInstance().getConfigurationResponse().getUserInterests().getFormQuestions().get(position);
    }
}
