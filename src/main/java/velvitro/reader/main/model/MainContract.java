/*
 * Declares the callbacks joining the main model and presenter: MainActions hears when session data
 * is ready or refreshed, PicturesCallback gets tutor results, and ResultCallback gets a loaded
 * AppConfig or an error message.
 */
package velvitro.reader.main.model;

import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.picture.model.network.dto.TutorInfo;

public interface MainContract {
    interface MainActions {
        void onReady();

        void onRefresh();
    }

    interface PicturesCallback {
        void onTutorsLoaded(List<TutorInfo> tutors);

        void onTutorsError();
    }

    interface ResultCallback {
        void onSuccess(AppConfig config);

        void onError(String message);
    }
}
