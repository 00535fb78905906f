package velvitro.reader.reader.navigationBar.view.popups;

/**
 * Sets an absolute level, steps it up or down, or resets it.
 */
public interface BrightnessListener {
    void setBrightness(double level);

    void increaseBrightness();

    void decreaseBrightness();

    void resetBrightness();
}
