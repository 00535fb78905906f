package velvitro.reader.nubePlayer.view;

/**
 * Implemented by NubePlayerActivity, where checkRootedDevice only hides the progress bar.
 */
public interface NubePlayerView {
    void checkRootedDevice();
}
