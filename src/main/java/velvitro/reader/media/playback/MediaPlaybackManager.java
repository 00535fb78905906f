/*
 * Decides where a record's track plays from, and keeps its progress, bookmarks and listening
 * statistics, between the presenter and the library, bookmark and statistics stores. Track lookups
 * clamp a too-large index to the last track, and prefer a downloaded file in the audio or video
 * folder over a streaming URL. A record with no tracks falls back to the book's own file. Progress
 * is stored as a LastReading whose href holds the track index and whose contentCfi holds the
 * position; getRecordPath and getSavedPosition read these back.
 */
package velvitro.reader.media.playback;

import java.io.File;
import java.util.List;
import java.util.UUID;

import velvitro.reader.library.model.storage.AudioTrack;
import velvitro.reader.library.model.storage.Book;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.BookmarkRepository;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class MediaPlaybackManager {
  private LibraryRepository libraryStore;

  private BookmarkRepository bookmarkRepository;

  private ReadingStatisticsTracker statistics = new ReadingStatisticsTracker();

  public MediaPlaybackManager() {
    libraryStore = new LibraryRepository();
    bookmarkRepository = new BookmarkRepository();
  }

  // Local file of the track if downloaded, otherwise its streaming URL
  public String resolveMediaSource(String recordId, String id) {
    List<AudioTrack> streams = libraryStore.getAudioTracks(recordId);
    int idx = AppUtils.parseIntSafe(id);
    // An index at or past the list size picks the last track, e.g. id "7" with 5 tracks picks
    // index 4.
    AudioTrack stream = streams.get(streams.size() <= idx ? streams.size() - 1 : idx);

    File streamFile = findLocalFile(stream);

    // The local path counts only when the file exists; an existing folder with a missing file
    // still streams.
    if (streamFile != null && streamFile.exists()) {
      return streamFile.getAbsolutePath();
    } else {
      return buildStreamUrl(recordId, id);
    }
  }

  private String buildStreamUrl(String recordId, String id) {
    List<AudioTrack> streams = libraryStore.getAudioTracks(recordId);
    Book2 book = libraryStore.findBookByName(recordId);
    int idx = AppUtils.parseIntSafe(id);
    String downloadUrl = libraryStore.findBookByName(recordId).getDownloadUrl();
    AudioTrack stream = streams.get(idx >= streams.size() ? streams.size() - 1 : idx);
    // Appends the track file name as the resource id and a format built from VIDEO or AUDIO plus
    // _FREE or _ENCRYPTED, e.g. AUDIO_ENCRYPTED for a paid audio title.
    return downloadUrl
            .concat("&ocsResourceId=")
            .concat(stream.getFileName())
            .concat("&format=")
            .concat(book.getBookInfo().getInfo().getFormatInfo().isVideo() ? "VIDEO" : "AUDIO")
            .concat(book.getBookInfo().getInfo().getFormatInfo().isFree() ? "_FREE" : "_ENCRYPTED");
  }

  public String getRecordPath(String recordId) {
    List<AudioTrack> streams = libraryStore.getAudioTracks(recordId);
    if (streams.size() > 0) {
      // The last reading is looked up by the first track's record id, and its href is the saved
      // track index; with nothing saved, track 0 is used.
      LastReading lastReading = libraryStore.getLastReading(streams.get(0).getRecordId());
      return resolveMediaSource(recordId,
              String.valueOf(lastReading != null ? AppUtils.parseIntSafe(lastReading.getHref()) : 0));
    }

    // A record without tracks plays its own file. An empty string means nothing can be played.
    if (libraryStore.findBookByName(recordId) != null
            && libraryStore.findBookByName(recordId).getFile() != null) {
      return libraryStore.findBookByName(recordId).getFile().getAbsolutePath();
    }

    return "";
  }

  /**
   * pos becomes the cue time. A fresh random UUID keeps every bookmark
   * distinct.
   */
  public void saveBookmark(long pos, long chapter, String recordId, String title,
                                BookmarkCallbacks.SaveCallback callback) {
    Bookmark bookmark = new Bookmark();
    bookmark.setId(UUID.randomUUID().toString());
    bookmark.setChapter(chapter);
    bookmark.setCueTime(pos);
    bookmark.setMediaId(recordId);
    bookmark.setTitle(title);
    bookmark.setUserId(AppPreferences.getInstance().getUserId());
    bookmarkRepository.saveBookmark(bookmark, callback);
  }

  public void deleteBookmark(Bookmark bookmark, BookmarkCallbacks.SaveCallback callback) {
    // With a null bookmark or an empty media id nothing is deleted and the callback is never
    // called.
    if (bookmark != null && !bookmark.getMediaId().isEmpty())
      bookmarkRepository.deleteBookmark(bookmark.getMediaId(), bookmark.getId(), callback);
  }

  public void loadBookmarks(String contentId, BookmarkCallbacks.ListCallback callback) {
    bookmarkRepository.loadBookmarks(contentId, callback);
  }

  private File findLocalFile(AudioTrack stream) {
    File audioDir = new File(AppDirectories.getAudioDir(), stream.getFolderName());
    File videoDir = new File(AppDirectories.getVideoDir(), stream.getFolderName());
    // When both folders exist the audio one wins. The returned file may be missing, which
    // resolveMediaSource checks.
    if (audioDir.exists()) return new File(audioDir, stream.getFileName());
    if (videoDir.exists()) return new File(videoDir, stream.getFileName());
    return null;
  }

  public void sendProgress(String mediaId, String chapter, int position, double progress) {
    // Reports progress to the bookmark store, whereas saveProgress writes the local LastReading.
    bookmarkRepository.saveProgress(mediaId, chapter, position, progress);
  }

  /**
   * contentCfi stores the playback position as text, and getSavedPosition reads it back. A
   * LastReading is created when none is stored.
   */
  public void saveProgress(
          String recordId, String href, int contentCfi, double progress) {
    LastReading lastReading = libraryStore.getLastReading(recordId);
    if (lastReading == null) lastReading = new LastReading();
    lastReading.setBookId(recordId);
    // Each save stamps the current time and overwrites the previous href, position and progress.
    lastReading.setDateLastRead(System.currentTimeMillis());
    lastReading.setProgress(progress);
    lastReading.setHref(href);
    lastReading.setContentCfi(String.valueOf(contentCfi));
    libraryStore.saveLastReading(lastReading);
  }

  public long getSavedPosition(String recordId) {
    List<AudioTrack> streams = libraryStore.getAudioTracks(recordId);
    if (streams.size() > 0) {
      LastReading lastReading = libraryStore.getLastReading(streams.get(0).getRecordId());
      if (lastReading != null) {
        // The stored position text is parsed as an int, then widened to long.
        return AppUtils.parseIntSafe(lastReading.getContentCfi());
      }
    }
    return 0;
  }

  public List<AudioTrack> getAudioTracks(String recordId) {
    return libraryStore.getAudioTracks(recordId);
  }

  public Book getRecord(String recordId) {
    return libraryStore.getBookInfo(recordId);
  }

  public void sendStatistics(String bookId, String trackRecordId, String trackIndex, int time, double percent) {
    if (libraryStore == null) {
      libraryStore = new LibraryRepository();
    }

    if (bookId != null) {
      Book2 book = libraryStore.findBookByName(bookId);
      if (book != null) {
        // The event is keyed by the book's own record id, and carries the track id, index, percent
        // and whether the format is encrypted.
        statistics.onAudioEvent(
                book.getRecordId(),
                trackRecordId,
                trackIndex,
                percent,
                book.getFormatInfo().isEncrypted());
      }
    }
  }

  public void flushStatistics(boolean fromOnResume) {
    // On resume, pending events are pushed out at once; every other call only refreshes the saved
    // locator.
    if (fromOnResume) {
      statistics.forceSyncEvents();
    } else {
      statistics.updateSavedLocator(false);
    }
  }
}
