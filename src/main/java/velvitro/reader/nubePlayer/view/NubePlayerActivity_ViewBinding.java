/*
 * Connects NubePlayerActivity's three view fields to views in the inflated layout by id, and
 * clears them again on unbind.
 */
package velvitro.reader.nubePlayer.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class NubePlayerActivity_ViewBinding implements Unbinder {
  private NubePlayerActivity activity;

  public NubePlayerActivity_ViewBinding(NubePlayerActivity activity, View view) {
    this.activity = activity;

    // Each lookup fails with the quoted field name if the id is missing from the layout, so
    // binding stops at the first absent view.
    activity.mContainerVideoView = Utils.findRequiredView(view, R.id.container_video_view, "field 'mContainerVideoView'");
    activity.mNubeView = Utils.findRequiredViewAsType(view, R.id.nube_webview, "field 'mNubeView'", WebView.class);
    activity.webProgressBar = Utils.findRequiredView(view, R.id.nube_progress, "field 'webProgressBar'");
  }

  @Override
  public void unbind() {
    NubePlayerActivity activity = this.activity;
    // The activity reference is cleared first, so a second unbind throws instead of running again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mContainerVideoView = null;
    activity.mNubeView = null;
    activity.webProgressBar = null;
  }
}
