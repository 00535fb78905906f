/*
 * Returns the introduction banner config, read from AppPreferences on each call.
 */
package velvitro.reader.introduction.repository;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.utils.AppPreferences;

public class IntroductionRepository {

    public AppConfig.Banner getConfig() {
        return AppPreferences.getInstance().getAppIntroPageConf();
    }
}
