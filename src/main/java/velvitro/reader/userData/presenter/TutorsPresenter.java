/*
 * Links the tutor editor view, its adapter and the network request. saveTutors posts plain e-mail
 * strings through TutorsRequest, whose subscriber caches the server's tutor list in
 * AppPreferences.
 */
package velvitro.reader.userData.presenter;

import java.util.List;

import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.userData.network.TutorsRequest;
import velvitro.reader.userData.network.UserDataCallbacks;
import velvitro.reader.userData.presenter.adapter.TutorsAdapter;
import velvitro.reader.userData.view.ChangeConfirmListener;

/**
 * Owns the tutor list adapter. confirmChange() tells the view a change is confirmed; the adapter
 * calls it after a row is added or removed.
 */
public class TutorsPresenter {
    private TutorsAdapter adapter;
    private final ChangeConfirmListener view;
    private TutorsRequest request;

    public TutorsPresenter(ChangeConfirmListener view) {
        // Must be non-null, since confirmChange calls it directly.
        this.view = view;
        request = new TutorsRequest();
    }

    public void saveTutors(List<String> tutors) {
        request.sendTutors(tutors, new UserDataCallbacks.TutorsCallback() {
            @Override
            public void onSuccess(List<TutorInfo> tutorInfo) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public TutorsAdapter getAdapter() {
        // Created lazily and then kept, so every caller shares one adapter and its edited rows;
        // the adapter reads the cached tutors only when it is built.
        if (adapter == null) {
            adapter = new TutorsAdapter(this);
        }

        return adapter;
    }

    public void confirmChange() {
        view.onConfirm();
    }
}
