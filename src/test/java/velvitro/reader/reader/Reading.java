package velvitro.reader.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.RecordInfoFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.download.DownloadProgress;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Logs in, borrows a title from its detail, downloads it as the bookshelf does and opens the reader. */
final class Reading {

    private Reading() {
    }

    static MainActivity logIn(String card, String password) throws InterruptedException {
        AppPreferences.getInstance().clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + card);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(40);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle(40);
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(60);
        return main;
    }

    /** Borrows from the title's detail, syncs the loans and downloads the book; the stored loan. */
    static Book2 borrowAndDownload(MainActivity main, String recordId) throws InterruptedException {
        main.showRecordByKey(recordId, RegisterScreenType.CATALOG);
        settle(60);
        RecordInfoFragment info = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            info = info != null ? info : find(f);
        }
        info.getView().findViewById(R.id.btnLoan).performClick();
        settle(60);
        LibraryModelImpl model = new LibraryModelImpl();
        AtomicReference<Boolean> synced = new AtomicReference<>(false);
        model.syncLibrary(new LibraryModel.SyncCallback() {
            @Override public void onStart() { }
            @Override public void onError(String type) { synced.set(true); }
            @Override public void onSuccess(Book2 book) { }
            @Override public void onComplete() { synced.set(true); }
        });
        for (int i = 0; i < 200 && !synced.get(); i++) {
            settle(1);
        }
        Book2 loan = model.getBook(recordId);
        AtomicReference<String> path = new AtomicReference<>();
        model.downloadBook(loan, new LibraryModel.DownloadCallback() {
            @Override public void onProgress(DownloadProgress info) { }
            @Override public void onError(String type) { path.set("error " + type); }
            @Override public void onComplete(String downloadUrl) { path.set(downloadUrl); }
        });
        for (int i = 0; i < 400 && path.get() == null; i++) {
            settle(1);
        }
        if (path.get() == null || path.get().startsWith("error")) {
            throw new AssertionError("download: " + path.get());
        }
        return model.getBook(recordId);
    }

    /** Opens the reader as the bookshelf does, through ReaderIntent. */
    static ActivityController<ReaderViewActivity> open(MainActivity main, Book2 loan) throws InterruptedException {
        new ReaderIntent(main, loan, loan.getFile().getAbsolutePath()).launch();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<ReaderViewActivity> reader = Robolectric.buildActivity(ReaderViewActivity.class, started).setup();
        settle(80);
        return reader;
    }

    private static RecordInfoFragment find(androidx.fragment.app.Fragment root) {
        RecordInfoFragment found = root instanceof RecordInfoFragment ? (RecordInfoFragment) root : null;
        for (androidx.fragment.app.Fragment child : root.getChildFragmentManager().getFragments()) {
            found = found != null ? found : find(child);
        }
        return found;
    }

    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
