/*
 * Lets the user pick which suggestion statuses a list shows: waiting, bought and refused. On
 * creation it asks the FilterListener which statuses are shown to set the checkboxes, and it
 * labels each row with a status view. Confirming copies the checkbox states into a map and passes
 * it to applyFilter; cancelling only dismisses.
 */
package velvitro.reader.suggestPurchase.view.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.HashMap;

import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class FloatingMenuFilterSuggestPurchase extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.check_text_bought)
    SuggestPurchaseStatusTextView checkTextBought;
    @BindView(R.id.check_text_refused)
    SuggestPurchaseStatusTextView checkTextRefused;
    @BindView(R.id.check_text_process)
    SuggestPurchaseStatusTextView checkTextProcess;
    @BindView(R.id.check_bought)
    CheckBox checkBought;
    @BindView(R.id.check_refused)
    CheckBox checkRefused;
    @BindView(R.id.check_process)
    CheckBox checkProcess;


    private final FilterListener listener;
    /**
     * Holds one entry per filterable status. It starts all true and is overwritten on confirm. The
     * same instance goes to applyFilter every time, so a listener that keeps it sees later
     * confirms change it.
     */
    private HashMap<SuggestionStatus, Boolean> selectedStatuses = new HashMap<>();

    public FloatingMenuFilterSuggestPurchase(FilterListener listener) {
        this.listener = listener;
        selectedStatuses.put(SuggestionStatus.WAITING, true);
        selectedStatuses.put(SuggestionStatus.BOUGHT, true);
        selectedStatuses.put(SuggestionStatus.REFUSED, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because setView supplies the container. ButterKnife.bind must
        // run before the status views and checkboxes are touched, since it fills those fields.
        View dialogView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_menu_filter_suggest_purchase, null);
        ButterKnife.bind(this, dialogView);
        checkTextProcess.setStatus(SuggestionStatus.WAITING);
        checkTextRefused.setStatus(SuggestionStatus.REFUSED);
        checkTextBought.setStatus(SuggestionStatus.BOUGHT);

        // Initial checks come from the listener, not selectedStatuses, so a reopened dialog shows
        // the filter currently applied.
        checkProcess.setChecked(listener.isStatusShown(SuggestionStatus.WAITING));
        checkBought.setChecked(listener.isStatusShown(SuggestionStatus.BOUGHT));
        checkRefused.setChecked(listener.isStatusShown(SuggestionStatus.REFUSED));

        BrandedAlertBuilder dialog = new BrandedAlertBuilder(getActivity());

        dialog
                .setView(dialogView)
                .setTitle(R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
                .setPositiveButton(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON, this::onFilterConfirmed)
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, FloatingMenuFilterSuggestPurchase::onCancel);

        final androidx.appcompat.app.AlertDialog dialogShows = dialog.create();
        // Styling waits for the show callback because the alert dialog's buttons are only
        // available once it is shown.
        dialogShows.setOnShowListener(dialogInterface -> styleButtons(dialogShows, dialogInterface));

        return dialogShows;
    }


    /**
     * Maps process to WAITING, bought to BOUGHT and refused to REFUSED. With everything unchecked,
     * the listener gets three false entries.
     */
    private void onFilterConfirmed(DialogInterface dialog, int which) {
        selectedStatuses.put(SuggestionStatus.WAITING, checkProcess.isChecked());
        selectedStatuses.put(SuggestionStatus.BOUGHT, checkBought.isChecked());
        selectedStatuses.put(SuggestionStatus.REFUSED, checkRefused.isChecked());

        listener.applyFilter(selectedStatuses);
        dialog.dismiss();
    }

    private static void onCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Both buttons get a 36dp height; the positive one gets a 16dp left margin and the negative
     * one a 16dp top margin. The casts require the buttons to sit in a LinearLayout.
     */
    private static void styleButtons(androidx.appcompat.app.AlertDialog alertDialog, DialogInterface dialogInterface) {
        final LinearLayout.LayoutParams positiveButtonLayoutParams = (LinearLayout.LayoutParams) alertDialog.getButton(Dialog.BUTTON_POSITIVE).getLayoutParams();
        positiveButtonLayoutParams.height = AppUtils.dpToPx(36);
        positiveButtonLayoutParams.setMargins(AppUtils.dpToPx(16), 0, 0, 0);
        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setLayoutParams(positiveButtonLayoutParams);
        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setPadding(16, 0, 16, 0);

        final LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) alertDialog.getButton(Dialog.BUTTON_NEGATIVE).getLayoutParams();
        negativeButtonLayoutParams.height = AppUtils.dpToPx(36);
        negativeButtonLayoutParams.setMargins(0, AppUtils.dpToPx(16), 0, 0);
        alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setLayoutParams(negativeButtonLayoutParams);
        alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0);
    }

    public interface FilterListener {

        boolean isStatusShown(SuggestionStatus status);

        void applyFilter(HashMap<SuggestionStatus, Boolean> selectedStatuses);
    }
}
