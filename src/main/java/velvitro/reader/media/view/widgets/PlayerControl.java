package velvitro.reader.media.view.widgets;

/**
 * Positions and durations are milliseconds, as PlayerController reads them with
 * TimeUnit.MILLISECONDS
 */
public interface PlayerControl {
    void setPlayWhenReady(boolean playWhenReady);

    // Seek y consultar la poscion del media
    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getBufferedPercentage();
}
