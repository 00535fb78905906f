/*
 * Callbacks that report a download's progress, activity change, error and stall to a list row.
 */
package velvitro.reader.library.presenter.adapter.model;

public interface DownloadStateListener {
  void onDownloadProgress(int progress);
  void onDownloadActiveChanged(boolean isOpening);
  void onDownloadError();
  void onDownloadStalled();
}
