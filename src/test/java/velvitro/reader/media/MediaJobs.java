package velvitro.reader.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.velvitro.nswales.R;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.MainViewBottomNavigationView;

/** Shared steps of the media jobs: log in, borrow as the record screen does, open the bookshelf. */
final class MediaJobs {

    private MediaJobs() {
    }

    static void freshUser() {
        AppPreferences.getInstance().clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // On Wi-Fi, so the bookshelf opens titles without the mobile-data question.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** Logs in through the login screen, borrows the titles, and returns the MainActivity it starts. */
    static MainActivity logInAndBorrow(String card, String password, String... recordIds)
            throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        for (String recordId : recordIds) {
            borrow(recordId);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Borrows a title with the body RecordRepository.checkoutRecord sends. */
    static void borrow(String recordId) {
        Map<String, String> body = new HashMap<>();
        body.put("patronId", AppPreferences.getInstance().getUserId());
        body.put("from", "RECORD_SCREEN");
        new LibraryLoanRepository().requestCheckout2(recordId, body).toBlocking().value();
    }

    /** Opens the bookshelf tab (leaving it once reloads the loans) and taps its first loan. */
    static void openFirstLoan(MainActivity main) throws InterruptedException {
        MainViewBottomNavigationView bar = main.findViewById(R.id.main_bottom_navigation);
        bar.setSelectedItemId(3);
        settle();
        bar.setSelectedItemId(1);
        settle();
        bar.setSelectedItemId(3);
        settle();
        RecyclerView list = main.findViewById(R.id.library_list);
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            settle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tapFirstLoan(main);
    }

    static void tapFirstLoan(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.library_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_list_item).performClick();
        settle();
    }

    /** The last activity of that class the given one started, skipping others (the questionnaire). */
    static Intent started(android.app.Activity from, Class<?> activity) throws InterruptedException {
        Intent found = null;
        for (int i = 0; i < 20 && found == null; i++) {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found = next;
                }
            }
            if (found == null) {
                settle();
            }
        }
        return found;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
