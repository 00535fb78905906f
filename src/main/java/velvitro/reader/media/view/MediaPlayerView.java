/*
 * Declares what the player screen offers: playback and seek control, sleep timer and bookmark
 * dialogs, title, chapter and bookmark display, and callbacks for player state. ExoPlayerActivity
 * implements it.
 */
package velvitro.reader.media.view;

import java.util.List;

public interface MediaPlayerView {
    void showBookmarkDialog();
    void showSleepTimer();

    void cancelSleepTimer();

    void onResumePlayback();

    void onPlaybackEnded();

    void refreshController();

    void refreshChapters();

    void initPlayerView();

    void setPlaybackSpeed(float speed);

    /**
     * ExoPlayerActivity multiplies position by 1000 before seeking.
     */
    void seekTo(long position);

    void playFrom(String mediaUri, long fileSize);

    void setBookmarks(List<Integer> list);

    void seekBy(long position);

    void setTitle(String title);

    void setChapterTitle(String name);

    long getPosition();

    long getDuration();

    void onPlayerIdle();

    void onPlayingChanged(boolean isPlaying);

    void setPendingSeek(long time);

    void setFocusIgnored(boolean ignored);

    void onPlayerTypeChanged(int type);

    void setAccessibilityImportant(boolean visible);
}
