package velvitro.reader.circulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.RecordInfoFragment;
import velvitro.reader.utils.AppPreferences;

/** The circulation steps: a title's detail and its buttons, the Favourites tab, a loan's options. */
final class Circulation {

    private Circulation() {
    }

    /** Another patron logs in on the same device, after the first one's session is gone. */
    static ActivityController<MainActivity> logInAs(String card, String password) throws InterruptedException {
        AppPreferences.getInstance().clear();
        return JobSession.logIn(card, password);
    }

    /** Opens the title's detail as a catalogue tap does; returns its information part once it shows its buttons. */
    static RecordInfoFragment openRecord(ActivityController<MainActivity> main, String recordId) throws InterruptedException {
        main.get().showRecordByKey(recordId, RegisterScreenType.CATALOG);
        JobSession.settle();
        RecordInfoFragment info = (RecordInfoFragment) find(JobSession.shown(main.get()), RecordInfoFragment.class);
        for (int i = 0; i < 200 && info.getView().findViewById(R.id.btnLoan).getVisibility() != View.VISIBLE; i++) {
            JobSession.settle(1);
        }
        return info;
    }

    /** Opens the title's detail and presses its loan (or hold) button. */
    static void borrow(ActivityController<MainActivity> main, String recordId) throws InterruptedException {
        openRecord(main, recordId).getView().findViewById(R.id.btnLoan).performClick();
        JobSession.settle();
        JobSession.deliverIntents(main);
    }

    /** Opens the title's detail and marks it with the toolbar's favourite action. */
    static void favourite(ActivityController<MainActivity> main, String recordId) throws InterruptedException {
        openRecord(main, recordId);
        shadowOf(main.get()).clickMenuItem(R.id.action_favorite);
        JobSession.settle();
    }

    static Fragment openFavourites(ActivityController<MainActivity> main) throws InterruptedException {
        ((BottomNavigationView) main.get().findViewById(R.id.main_bottom_navigation)).setSelectedItemId(4);
        JobSession.settle();
        return JobSession.shown(main.get());
    }

    /** The first loan's options menu, then the option with that label. */
    static void chooseLoanOption(RecyclerView list, int label) throws InterruptedException {
        list.getChildAt(0).findViewById(R.id.grid_options).performClick();
        JobSession.settle();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) options).getListView();
        String wanted = list.getContext().getString(label);
        for (int i = 0; i < items.getCount(); i++) {
            if (wanted.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(items.getChildAt(i), i, i);
                JobSession.settle();
                return;
            }
        }
        throw new AssertionError("no option " + wanted);
    }

    /** The first loan's options menu, "Return loan", then the confirmation. */
    static void returnFirstLoan(RecyclerView list) throws InterruptedException {
        chooseLoanOption(list, R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL);
        JobSession.acceptDialog();
    }

    /** The last (topmost) fragment of that type under root. */
    static Fragment find(Fragment root, Class<?> type) {
        Fragment found = type.isInstance(root) ? root : null;
        for (Fragment child : root.getChildFragmentManager().getFragments()) {
            Fragment inner = find(child, type);
            if (inner != null) {
                found = inner;
            }
        }
        return found;
    }

    /** The shown row of a list that shows that text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobSession.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    static String texts(View view) {
        return String.join(" | ", JobSession.texts(view));
    }
}
