package velvitro.reader.nubePlayer.view;

/**
 * Implemented by NubePlayerActivity, where hideLoading only hides the progress bar.
 */
public interface NubePlayerView {
    void hideLoading();
}
