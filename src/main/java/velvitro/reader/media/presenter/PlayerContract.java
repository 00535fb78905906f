/*
 * Player-side callbacks the presenter handles: position ticks and reports, track skips, relative
 * seeks and bookmark deletion.
 */
package velvitro.reader.media.presenter;

import velvitro.reader.nubePlayer.model.storage.Bookmark;

public interface PlayerContract {

  void onProgressTick(long pos);

  void playPrevious();

  void playNext();

  void updateProgress(int pos, long duration);

  void seekToSeconds(long seconds);

  void deleteBookmark(Bookmark bookmark);
}
