/*
 * Builds the intent that starts ReaderViewActivity for one book and launches it for a result. The
 * constructor logs an analytics event and puts the path, composite id and free flag under the keys
 * that ReaderViewActivity.readIntentExtras reads.
 */
package velvitro.reader.reader.base.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class ReaderIntent extends Intent {

  private final AppCompatActivity activity;
  private       Intent                intent;

  public ReaderIntent(AppCompatActivity activity, Book2 book, String bookPath) {
    this.activity = activity;
    // Event of AnalyticsTracker
    String event = "reader_intent";
    // The event name is reader_intent, an underscore, then the book's format info as text.
    AnalyticsTracker.getInstance().logEvent(event.concat("_").concat(book.getFormatInfo().toString()));

    if (intent == null) {
      intent = new Intent(activity, ReaderViewActivity.class);
    }

    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setFlags(0);
    intent.putExtra("request_open_book_path", bookPath);
    intent.putExtra("request_open_book_id", book.getCompositeId());
    intent.putExtra("request_open_free_book", book.getFormatInfo().isFree());
  }

  public void launch() {
    // The result comes back with REQUEST_OPEN_BOOK as the request code, carrying RESULT_OK or
    // RESULT_BOOK_ERROR from ReaderViewActivity.
    activity.startActivityForResult(intent, PlaybackStateCodes.REQUEST_OPEN_BOOK);
  }
}
