/*
 * Drives the media player screen. It reads the record from the launching intent, works out which
 * track file plays, builds the chapter and bookmark lists, and reports position and statistics
 * through MediaPlaybackManager. Player and control callbacks arrive through PlayerContract and the
 * listener interfaces. loadRecordUri must run first, because it sets recordId, recordInfo,
 * filePath and audioTracks. trackItems exists only after buildTrackItems. currentIndex and
 * selectedIndex index both lists, since chapter numbers equal list positions.
 */
package velvitro.reader.media.presenter;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.response.ChapterContent;
import velvitro.reader.library.model.storage.AudioTrack;
import velvitro.reader.library.model.storage.Book;
import velvitro.reader.media.playback.MediaPlaybackManager;
import velvitro.reader.media.presenter.adapter.ExoBookmarkAdapter;
import velvitro.reader.media.presenter.adapter.ExoChapterAdapter;
import velvitro.reader.media.view.MediaPlayerView;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

public class MediaPresenter
        implements PlayerContract, ExoPlayerMotionView.ExpandListener,
        PlayerContentController.ControlsListener, BookmarkCallbacks.ListCallback {
  private final MediaPlaybackManager mediaManager;

  private String recordId = "";

  private float playbackSpeed = 1.0f;

  private final MediaPlayerView view;

  private Book recordInfo;

  private ExoChapterAdapter chapterAdapter;

  private ExoBookmarkAdapter bookmarkAdapter;

  private String filePath;

  private ArrayList<ChapterContent> trackItems;

  private List<AudioTrack> audioTracks;

  /**
   * All three start at 0. currentIndex follows the chosen track and then the playing file, and
   * selectedIndex follows the chosen chapter.
   */
  private int currentIndex, currentProgress, selectedIndex = 0;

  private long currentDuration;

  public MediaPresenter(MediaPlayerView view) {
    this.view = view;
    mediaManager = new MediaPlaybackManager();
    // Blanks both titles and seeks to 0 until a record loads; the view must already exist.
    setRecordInfo("", "", 0);
  }

  public void onNewIntent(Intent intent) {
    String newRecordId = intent.getStringExtra("record_id");

    // A new record, when one was already loaded, flushes pending statistics. The same record, or
    // the first one, simply resumes playback.
    if (!recordId.isEmpty() && !recordId.equalsIgnoreCase(newRecordId)) {
      mediaManager.flushStatistics(true);
    } else {
      view.onResumePlayback();
    }
  }

  public boolean isDifferentRecord(Intent intent) {
    String newRecordId = intent.getStringExtra("record_id");
    // The comparison ignores case, and a missing extra (null) counts as a different record.
    return recordId != null && !recordId.equalsIgnoreCase(newRecordId);
  }

  /**
   * Must run before the adapters, updateProgress or restorePlayback, which read recordId, filePath
   * and audioTracks set here.
   */
  public Uri loadRecordUri(Intent intent) {
    recordId = intent.getStringExtra("record_id");

    recordInfo = mediaManager.getRecord(recordId);
    filePath = mediaManager.getRecordPath(recordId);
    audioTracks = mediaManager.getAudioTracks(recordId);

    String fileName = new File(filePath).getName();
    // Each match overwrites currentIndex, so the last contained name wins, e.g. both "1.mp3" and
    // "11.mp3" match the file "11.mp3". With no match, currentIndex keeps its old value.
    for (AudioTrack track : audioTracks) {
      if (fileName.contains(track.getFileName())) {
        currentIndex = audioTracks.indexOf(track);
      }
    }

    if (recordInfo != null && recordInfo.getInfo() != null) {
      // Bookmarks load in the background; the result comes back through this presenter's list
      // callback.
      mediaManager.loadBookmarks(recordInfo.getInfo().getRecordId(), this);
    }

    // getRecordPath returns "" when there are neither tracks nor a file, and that becomes null
    // here.
    if (filePath == null || filePath.isEmpty()) {
      return null;
    }

    return Uri.parse(filePath);
  }

  public long getTrackFileSize() {
    // Re-reads the track list, and currentIndex must lie inside it whenever it is non-empty.
    audioTracks = mediaManager.getAudioTracks(recordId);
    return audioTracks.size() > 0 ? audioTracks.get(currentIndex).getFileSize() : 0L;
  }

  private void setRecordInfo(String title, String chapterTitle, long progress) {
    view.setTitle(title);
    view.setChapterTitle(chapterTitle);
    view.seekTo(progress);
  }

  private void showTitle(String title) {
    view.setTitle(title);
  }

  public String getRecordTitle() {
    if (recordInfo != null && recordInfo.getInfo() != null) {
      return recordInfo.getInfo().getTitle();
    }
    return "";
  }

  /**
   * The locally saved cover when there is one, else the remote image URL; "" without a record.
   */
  public String getCoverUrl() {
    if (recordInfo != null && recordInfo.getInfo() != null) {
      return recordInfo.getInfo().getImage();
    }
    return "";
  }

  @Override
  public void onExpandChanged(boolean isExpanded) {
    // Expanding turns accessibility importance off, and collapsing turns it back on.
    view.setAccessibilityImportant(!isExpanded);
  }

  private void onChapterSelected(ChapterContent chapter) {
    playTrack(chapter);
  }

  public ExoChapterAdapter getChapterAdapter() {
    if (chapterAdapter == null) {
      // Built once and cached. resetChapterAdapter drops it, so the next call rebuilds trackItems.
      chapterAdapter = new ExoChapterAdapter(buildTrackItems(), currentIndex);
      chapterAdapter.setOnItemClickListener(this::onChapterSelected);
    }
    return chapterAdapter;
  }

  public ExoBookmarkAdapter getBookmarkAdapter() {
    if (bookmarkAdapter == null) {
      // Needs recordInfo with its info, so it is only valid after loadRecordUri found the record.
      bookmarkAdapter = new ExoBookmarkAdapter(this, recordInfo.getInfo().getRecordId(), buildTrackItems());
      bookmarkAdapter.setOnItemClickListener(this::onBookmarkSelected);
    }

    return bookmarkAdapter;
  }

  public boolean isLastTrack() {
    // With a single track at index 0 this is true. With no tracks it is false, since 0 never
    // equals -1.
    return currentIndex == audioTracks.size() - 1;
  }

  @Override
  public void playPrevious() {
    if (currentIndex > 0) {
      AudioTrack track = audioTracks.get(currentIndex - 1);
      // Finds the chapter item by the previous track's file name, ignoring case; trackItems must
      // already be built by an adapter.
      for (ChapterContent item : trackItems) {
        if (item.contentName.equalsIgnoreCase(track.getFileName())) {
          playTrack(item);
        }
      }
    }
  }

  @Override
  public void playNext() {
    if (currentIndex < audioTracks.size() - 1) {
      AudioTrack track = audioTracks.get(currentIndex + 1);
      for (ChapterContent item : trackItems) {
        if (track != null) {
          if (item.contentName.equalsIgnoreCase(track.getFileName())) {
            playTrack(item);
          }
        }
      }
    } else if (trackItems.size() == 1) {
      playTrack(trackItems.get(0));
    }
  }

  @Override
  public void onSpeedChanged(float speed) {
    // Kept so restorePlayback can apply the speed again.
    playbackSpeed = speed;
    view.setPlaybackSpeed(speed);
  }

  @Override
  public void updateProgress(int pos, long duration) {
    // The percentage is pos (seconds) over duration (ms), e.g. 30 of 120000 gives 25.0. A zero duration yields
    // Infinity, or NaN when pos is also 0.
    String fileName = new File(filePath).getName();

    currentProgress = pos;
    currentDuration = duration;
    // Only the first track whose name the playing file contains is reported, both to statistics
    // and to the local LastReading, with the track index as href.
    for (AudioTrack track : audioTracks) {
      if (fileName.contains(track.getFileName())) {
        String id = String.valueOf(audioTracks.indexOf(track));
        String resourceId = track.getRecordId();
        mediaManager.sendStatistics(recordId, resourceId, id, pos, (pos * 100000d) / duration);
        mediaManager.saveProgress(recordId, id, pos, (pos * 100000d) / duration);
        break;
      }
    }
  }

  @Override
  public void seekToSeconds(long seconds) {
    view.seekBy(seconds);
  }

  @Override
  public void onProgressTick(long pos) {
    view.onPlayerIdle();
  }

  @Override
  public void onContentClicked() {
    view.refreshChapters();
  }

  @Override
  public void onSubtitlesClicked() {
  }

  @Override
  public void onSleepTimerClicked() {
    view.showSleepTimer();
  }

  @Override
  public void onVolumeClicked() {
  }

  @Override
  public void onBookmarkClicked() {
    view.showBookmarkDialog();
  }

  @Override
  public void onInformationClicked() {
  }

  public long getDuration() {
    return view.getDuration();
  }

  @Override
  public void deleteBookmark(Bookmark bookmark) {
    // A local save keeps the row but flags it pendingDel. A remote result deletes the row.
    // Both paths drop the mark from the list.
    mediaManager.deleteBookmark(bookmark, new BookmarkCallbacks.SaveCallback() {
      @Override
      public void onLocalSaved(String error, Bookmark localBookmark) {
        if (localBookmark != null) {
          localBookmark.setPendingDel(true);
          App.getDatabase().getBookmarkDao().insert(localBookmark);
          bookmarkAdapter.removeBookmark(localBookmark);
          updateProgressList();
        }
      }

      @Override
      public void onRemoteSaved(MediaBookmark mediaBookmark) {
        if (mediaBookmark != null) {
          App.getDatabase().getBookmarkDao().delete(new Bookmark(mediaBookmark));
          bookmarkAdapter.removeBookmark(new Bookmark(mediaBookmark));
          updateProgressList();
        }
      }
    });
  }

  private void onBookmarkSelected(Bookmark bookmark) {
    // Builds the chapter list when no adapter has built it yet.
    if (trackItems == null || trackItems.isEmpty()) {
      buildTrackItems();
    }
    // The saved chapter is a list position, e.g. chapter 2 plays the third track.
    ChapterContent chapter = trackItems.get((int) bookmark.getChapter());

    playTrack(chapter);

    // Set after playTrack so the seek belongs to the newly started track.
    view.setPendingSeek(bookmark.getCueTime());
  }

  // Bookmarks of the selected track as percentages of its duration
  public void updateProgressList() {
    if (recordInfo != null) {
      List<Integer> progressList = new ArrayList<>();
      List<Bookmark> list =
              App.getDatabase().getBookmarkDao().getByMediaId(recordInfo.getInfo().getRecordId());

      for (Bookmark bookmark : list) {
        // Counts only the selected track's bookmarks, skipping those pending deletion. Nothing is
        // counted while getDuration, the view's duration, is 0.
        if ((int) bookmark.getChapter() == selectedIndex && getDuration() > 0) {
          if (!bookmark.getPendingDel()) {
            // cueTime is in seconds and the duration in ms, e.g. 90 s in a 600000 ms track gives
            // 15.
            progressList.add(
                    (int) (bookmark.getCueTime() * 100L * 1000L / getDuration()));
          }
        }
      }

      view.setBookmarks(progressList);
    } else {
      // With no record loaded there are no markers; the case is only logged.
      timber.log.Timber.e(new Throwable("AudioBoo is null"));
    }
  }

  public void flushProgress() {
    // Pending statistics are flushed first, then the current track's position is sent.
    mediaManager.flushStatistics(true);
    sendCurrentTrackProgress();
  }

  @Override
  public void onBookmarksLoaded(List<MediaBookmark> bookmarks) {
    // The adapter reloads by record id rather than taking the passed list, then the markers are
    // redrawn.
    getBookmarkAdapter().reloadBookmarks(recordInfo.getInfo().getRecordId());
    updateProgressList();
  }

  public void resetChapterAdapter() {
    chapterAdapter = null;
  }

  public void saveBookmark(String title) {
    // The view position in ms is stored in whole seconds, e.g. 95400 becomes 95, under the chapter
    // in selectedIndex.
    mediaManager.saveBookmark(view.getPosition() / 1000, selectedIndex,
            recordInfo.getInfo().getRecordId(),
            title,
            new BookmarkCallbacks.SaveCallback() {
              @Override
              public void onLocalSaved(String error, Bookmark localBookmark) {
                // A save that only reached local storage is kept flagged pendingAdd, while a
                // remote save is stored as returned. Both paths then refresh the list and the
                // markers.
                localBookmark.setPendingAdd(true);
                App.getDatabase().getBookmarkDao().insert(localBookmark);
                getBookmarkAdapter().reloadBookmarks(recordInfo.getInfo().getRecordId());
                updateProgressList();
              }

              @Override
              public void onRemoteSaved(MediaBookmark mediaBookmark) {
                App.getDatabase().getBookmarkDao().insert(new Bookmark(mediaBookmark));
                getBookmarkAdapter().reloadBookmarks(recordInfo.getInfo().getRecordId());
                updateProgressList();
              }
            });
  }

  @Override
  public void onError(String message) {
    // A load error still refreshes the list and markers from what the adapter can reload.
    getBookmarkAdapter().reloadBookmarks(recordInfo.getInfo().getRecordId());
    updateProgressList();
  }

  private void sendProgressIfPaused(boolean playing) {
    if (!playing) {
      sendCurrentTrackProgress();
    }
  }

  public void restorePlayback(boolean play, boolean restore) {
    view.setPlaybackSpeed(playbackSpeed);

    if(restore){
      // When restoring, the view seeks by the saved position; otherwise a paused player reports
      // its progress.
      view.seekBy(getSavedProgress());
    }else{
      sendProgressIfPaused(play);
    }

    String fileName = new File(filePath).getName();
    // With tracks, the playing file sets currentIndex and the chapter title, and nothing changes
    // when no track matches. Without tracks only the book title shows, which needs recordInfo.
    if (audioTracks.size() > 0) {
      for (AudioTrack track : audioTracks) {
        if (fileName.contains(track.getFileName())) {
          currentIndex = audioTracks.indexOf(track);
          // Only the titles: a track's duration is its length, not a position to seek to.
          showTitle(recordInfo != null && recordInfo.getInfo() != null
                          ? recordInfo.getInfo().getTitle()
                          : "");
          view.setChapterTitle(track.getTitle());
          return;
        }
      }
    } else {
      showTitle(recordInfo.getInfo().getTitle());
    }
  }

  private void saveTrackProgress(AudioTrack track) {
    // The track's list position becomes the chapter string.
    String trackIndex = String.valueOf(audioTracks.indexOf(track));
    String resourceId = track.getRecordId();
    // Percentage of the last reported position (seconds) of the duration (ms), e.g. 60 of 240000 gives 25.0.
    mediaManager.sendProgress(resourceId, trackIndex, currentProgress, (currentProgress * 100000d / currentDuration));
  }

  // Exact file name match first, then partial match
  private void sendCurrentTrackProgress() {
    String fileName = new File(filePath).getName();
    for (AudioTrack track : audioTracks) {
      // The exact pass runs first so that a contained name, e.g. "1.mp3" in "11.mp3", cannot take
      // precedence over the exact track.
      if (track.getFileName().equalsIgnoreCase(fileName)) {
        saveTrackProgress(track);
        return;
      }
    }

    for (AudioTrack track : audioTracks) {
      if (fileName.contains(track.getFileName())) {
        saveTrackProgress(track);
        break;
      }
    }
  }

  private long getSavedProgress() {
    return mediaManager.getSavedPosition(recordId);
  }

  private void playTrack(ChapterContent track) {
    // chapterNumber equals the list position set in buildTrackItems, so it also indexes audioTracks.
    // currentIndex follows at once, so a next or previous pressed before playback starts counts
    // from this track.
    selectedIndex = currentIndex = track.chapterNumber;
    // Flushing first closes the events of the previous track before the source changes.
    mediaManager.flushStatistics(true);
    // The item at that position carries the same chapter number, so this resolves the chosen
    // track's downloaded file or stream URL.
    filePath = mediaManager.resolveMediaSource(recordId, String.valueOf(trackItems.get(track.chapterNumber).chapterNumber));
    getChapterAdapter().setSelectedIndex(trackItems.indexOf(track));
    // The file size is read from audioTracks at the same index, so both lists must hold the same
    // tracks in the same order.
    view.playFrom(filePath, audioTracks.get(selectedIndex).getFileSize());
    view.setChapterTitle(track.label);
  }

  private List<ChapterContent> buildTrackItems() {
    // Each call makes a new list, replacing the one that earlier code indexed into.
    trackItems = new ArrayList<>();

    List<AudioTrack> list = mediaManager.getAudioTracks(recordId);

    for (AudioTrack track : list) {
      ChapterContent item = new ChapterContent();
      item.partNumber = 0;
      // chapterNumber is the list position, later used to index both trackItems and audioTracks.
      item.chapterNumber = list.indexOf(track);
      item.contentName = track.getFileName();
      // Track durations are in seconds and stored here in ms, e.g. 300 becomes 300000.
      item.duration = track.getDuration() * 1000L;
      item.label = track.getTitle();
      trackItems.add(item);
    }

    return trackItems;
  }
}
