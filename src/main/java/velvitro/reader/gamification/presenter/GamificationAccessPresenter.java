/*
 * Reports whether gamification features are enabled by reading a flag from the configuration
 * response stored in AppPreferences; the repository and view fields play no part in that answer.
 */
package velvitro.reader.gamification.presenter;

import velvitro.reader.gamification.model.GamificationRepository;
import velvitro.reader.gamification.view.RankingListView;
import velvitro.reader.utils.AppPreferences;

public class GamificationAccessPresenter {

    private GamificationRepository model;
    private RankingListView view;

    public GamificationAccessPresenter(RankingListView view) {
        model = new GamificationRepository();
        this.view = view;
    }

    /**
     * The stored configuration is read on every call, so the answer follows whatever configuration
     * was saved most recently.
     */
    public boolean hasAccess() {
        return AppPreferences.getInstance().getConfigurationResponse().getShowGamificationFeatures();
    }
}
