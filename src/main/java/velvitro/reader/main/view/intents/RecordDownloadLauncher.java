/*
 * Packs a record and an EPUB flag into an intent for MainActivity under a download action, and
 * starts it from the stored context when launch is called.
 */
package velvitro.reader.main.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.entity.Record;

public class RecordDownloadLauncher {

  private Context context;
  private Intent intent;

  public RecordDownloadLauncher(Context context, Record record, boolean isEpub) {
    this.context = context;
    intent = new Intent(context, MainActivity.class);
    // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setAction("action_rquest_download_record");
    intent.putExtra("bundler_record", record);
    intent.putExtra("bundle_record_is_epub", isEpub);
  }

  public void launch() {
    context.startActivity(intent);
  }
}
