/*
 * Shows a dialog with one checkbox per challenge role (manager and own) and hands the checked
 * states to a listener supplied by the caller. onCreateDialog inflates and binds the layout, then
 * sets each checkbox from listener.isFilterEnabled. Tapping a label toggles its checkbox. The
 * positive button copies both states into the map, passes the map to the listener, logs an
 * analytics event for each checked role and dismisses the dialog. Cancel only dismisses, leaving
 * the map and the listener untouched.
 */
package velvitro.reader.challenge.view.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.HashMap;

import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

/**
 * Dialog that filters challenges by role (manager or own).
 * <p>
 * The caller implements FloatingMenuFilterChallenge.FilterListener:
 * saveFilters: receives the selected filters
 * isFilterEnabled: tells whether a filter is currently enabled
 */

public class FloatingMenuFilterChallenge extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.check_text_manager)
    AppCompatTextView checkTextManager;
    @BindView(R.id.check_text_own)
    AppCompatTextView checkTextOwn;

    @BindView(R.id.check_manager)
    CheckBox checkManager;
    @BindView(R.id.check_own)
    CheckBox checkOwn;

    /**
     * Tapping the label flips the manager checkbox, so the text works like the box itself; the
     * view argument is not read.
     */
    @OnClick(R.id.check_text_manager)
    void checkManager(View view) {
        checkManager.setChecked(!checkManager.isChecked());
    }

    /**
     * Same toggle for the own-role checkbox, driven by its label.
     */
    @OnClick(R.id.check_text_own)
    void checkOwn(View view) {
        checkOwn.setChecked(!checkOwn.isChecked());
    }


    /**
     * Queried for the starting checkbox states and given the result on save, so it must be set
     * before onCreateDialog runs.
     */
    private final FloatingMenuFilterChallenge.FilterListener listener;
    /**
     * One map instance is reused across saves. Each save overwrites both entries and passes the
     * same object, so a listener that keeps the reference sees later saves. The initial true
     * values are always replaced before the listener receives the map.
     */
    private final HashMap<ChallengeRole, Boolean> filters = new HashMap<>();

    public FloatingMenuFilterChallenge(FloatingMenuFilterChallenge.FilterListener listener) {
        this.listener = listener;

        filters.put(ChallengeRole.MANAGER, true);
        filters.put(ChallengeRole.OWN, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The parent is null because the AlertDialog supplies its own container through setView.
        View viewFilters = requireActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_menu_filter_challenge, null);
        // Binding fills the checkbox fields read on the next lines; before it they are null.
        ButterKnife.bind(this, viewFilters);

        // The boxes show the listener's current state, not the defaults stored in filters.
        checkManager.setChecked(listener.isFilterEnabled(ChallengeRole.MANAGER));
        checkOwn.setChecked(listener.isFilterEnabled(ChallengeRole.OWN));

        BrandedAlertBuilder builder = new BrandedAlertBuilder(getActivity());
        builder
                .setView(viewFilters)
                .setTitle(R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
                .setPositiveButton(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON, (di, i) -> saveFilters(di, i))
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, (di, i) -> dismissDialog(di, i));

        AlertDialog dialog = builder.create();

        // The buttons are styled from the show listener, after the dialog has created them,
        // because the styling reads and changes their layout params.
        dialog.setOnShowListener(di -> styleButtons(dialog, di));

        return dialog;
    }

    private void saveFilters(DialogInterface dialogInterface, int i) {


        // The states are read when the button is pressed. For example, manager checked and own
        // unchecked gives {MANAGER=true, OWN=false}.
        filters.put(ChallengeRole.MANAGER, checkManager.isChecked());
        filters.put(ChallengeRole.OWN, checkOwn.isChecked());

        listener.saveFilters(filters);

        // One event per checked role, logged after the listener already has the map: both checked
        // logs two events, none checked logs none.
        if (checkManager.isChecked()) {
            AnalyticsTracker.getInstance().logEvent("event_filter_challenges_by_admin");
        }

        if (checkOwn.isChecked()) {
            AnalyticsTracker.getInstance().logEvent("event_filter_challenges_by_user");
        }

        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Makes both buttons 36 dp tall, gives the positive button a 16 dp left margin and the
     * negative button a 16 dp top margin. The casts assume the buttons sit in a LinearLayout, and
     * setPadding takes its values as raw pixels.
     */
    private static void styleButtons(AlertDialog dialog, DialogInterface di) {
        LinearLayout.LayoutParams layoutParamsButton = (LinearLayout.LayoutParams) dialog.getButton(DialogInterface.BUTTON_POSITIVE).getLayoutParams();
        layoutParamsButton.height = AppUtils.dpToPx(36);
        layoutParamsButton.setMargins(AppUtils.dpToPx(16), 0, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(layoutParamsButton);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(16, 0, 16, 0);

        layoutParamsButton = (LinearLayout.LayoutParams) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams();
        layoutParamsButton.height = AppUtils.dpToPx(36);
        layoutParamsButton.setMargins(0, AppUtils.dpToPx(16), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(layoutParamsButton);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0);
    }

    /**
     * Implemented by the caller. isFilterEnabled is asked once per role when the dialog is built,
     * and saveFilters is called once per positive press with both roles present.
     */
    public interface FilterListener {

        void saveFilters(HashMap<ChallengeRole, Boolean> filters);

        boolean isFilterEnabled(ChallengeRole filterRoleType);

    }

}
