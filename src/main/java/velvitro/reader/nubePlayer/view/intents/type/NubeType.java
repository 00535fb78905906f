/*
 * Kinds of content the Nube player opens, each with a fixed integer code returned by getValue().
 */
package velvitro.reader.nubePlayer.view.intents.type;

public enum NubeType {
    NUBEREADER(0), NUBEPLAYER(1), NUBECOURSE(2);

    private final int mNumVal;

    NubeType(int mNumVal) {
        this.mNumVal = mNumVal;
    }

    public int getValue() {
        return mNumVal;
    }
}
