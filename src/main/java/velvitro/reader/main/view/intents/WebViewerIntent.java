/*
 * Opens a document or image URL in an app outside this one. The constructor turns the string into
 * the intent's data: it takes the image source when the string holds an image, and leaves the data
 * null for about:blank. launch first pins the intent to the first resolving activity whose task
 * affinity lacks the app's prefix. It then starts the intent from the current activity only if the
 * data is a web URL and some activity still resolves it.
 */
package velvitro.reader.main.view.intents;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;

public class WebViewerIntent extends Intent {

  public static String GOOGLE_DRIVE_VIEWER_URL = "https://drive.google.com/viewerng/viewer?url=";

  public static String GOOGLE_DOCS_VIEWER_URL = "http://docs.google.com/gview?embedded=true&url=";

  public WebViewerIntent(String uri) {
    super(Intent.ACTION_VIEW, toViewerUri(uri));
  }

  private static Uri toViewerUri(String bookUrl) {
    Uri docUri = null;
    if (!bookUrl.equalsIgnoreCase("about:blank")) {
      if (AppUtils.containsImage(bookUrl)) {
        docUri = Uri.parse(AppUtils.extractImageSrc(bookUrl));
      } else {
        docUri = Uri.parse(bookUrl);
      }
    }
    return docUri;
  }

  public void launch() {
    ActivityInfo info = findExternalViewer();
    // With no outside handler the package stays unset, so any resolving activity remains eligible.
    if (info != null) {
      setPackage(info.packageName);
    }
    // This check runs after setPackage, so hasViewerActivity asks whether the pinned package can
    // handle the data.
    if (getData() != null && AppUtils.isWebUrl(getData().toString()) && hasViewerActivity()) {
      App.getCurrentActivity().startActivity(this);
    }
  }

  private boolean hasViewerActivity() {
    // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which startActivity
    // needs for implicit intents.
    return App.getCurrentActivity()
            .getPackageManager()
            .queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
  }

  // First activity able to handle the intent that does not belong to this app
  private ActivityInfo findExternalViewer() {
    PackageManager packageManager = App.getCurrentActivity().getPackageManager();
    List<ResolveInfo> resolved = packageManager.queryIntentActivities(this, 0);
    for (ResolveInfo resolveInfo : resolved) {
      String taskAffinity = resolveInfo.activityInfo.applicationInfo.taskAffinity;
      if (!taskAffinity.startsWith("com.example")) {
        return resolveInfo.activityInfo;
      }
    }
    return null;
  }
}
