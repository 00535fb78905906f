/*
 * Takes the patron's tutor list from a Single, caches it in AppPreferences, then hands it to a
 * PicturesCallback; on failure the callback gets a signal without any error detail.
 */
package velvitro.reader.main.model.callback;

import java.util.List;

import velvitro.reader.main.model.MainContract;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.utils.AppPreferences;

import rx.SingleSubscriber;

public class TutorsSubscriber extends SingleSubscriber<List<TutorInfo>> {

  private MainContract.PicturesCallback callback;

  public TutorsSubscriber(MainContract.PicturesCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(List<TutorInfo> tutorsResponse) {
    // The list is stored before the callback runs, so code reacting to onTutorsLoaded can already
    // read it back from AppPreferences.
    AppPreferences.getInstance().setPatronsTutors(tutorsResponse);
    callback.onTutorsLoaded(tutorsResponse);
  }

  @Override
  public void onError(Throwable e) {
    if (callback != null) {
      callback.onTutorsError();
    }
  }
}
