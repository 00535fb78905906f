/*
 * Fills the introduction view from the banner config stored in AppPreferences. populateView
 * fetches the config once through the repository and hands the header, description, signed image
 * URL, link text and link URL to the view. It then starts the timer with the configured number of
 * seconds.
 */
package velvitro.reader.introduction.presenter;

import velvitro.reader.introduction.repository.IntroductionRepository;
import velvitro.reader.introduction.view.IntroductionView;
import velvitro.reader.main.model.network.config.AppConfig;

public class IntroductionPresenter {

    private IntroductionView view;
    private IntroductionRepository repository;

    public IntroductionPresenter(IntroductionView introductionView) {
        view = introductionView;
        repository = new IntroductionRepository();
    }

    public void populateView() {
        AppConfig.Banner config = repository.getConfig();
        view.setHeader(config.getHeader());
        view.setDescription(config.getDescription());
        view.loadImage(config.getSignedImageUrl());
        view.setLinkText(config.getHyperlinkButtonText());
        view.setLinkUrl(config.getHyperlink());
        view.showTimer(config.getSecondsToShow());
    }
}
