package velvitro.reader.reader.navigationBar.view.popups;

/**
 * The media pop-up's controls: the media overlay speed, play or pause, previous and next.
 */
public interface BrightnessListener {
    void setSpeechRate(double rate);

    void toggleMediaOverlay();

    void previousMediaOverlay();

    void nextMediaOverlay();
}
