/*
 * Builds an alert dialog with two check boxes that choose whether annotations and bookmarks are
 * shown, starting from the values saved in AppPreferences. Confirming logs an analytics event for
 * the selection, saves both check states back to AppPreferences and notifies the FilterListener,
 * which in AnnotationsViewFragment's case reloads the list. onAttach must store the activity
 * before onCreateDialog runs, which the fragment lifecycle ensures.
 */
package velvitro.reader.reader.annotations.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class FilterDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog and read later by the positive-button handler, which runs only
     * after the dialog is shown.
     */
    CheckBox annotationCheck;
    CheckBox bookmarkCheck;

    /**
     * Used in onCreateDialog for the inflater and the alert builder.
     */
    private BaseActivity activity;
    private FilterListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater i = activity.getLayoutInflater();
        // No parent is passed because the AlertDialog receives this layout through setView.
        View dialogLayout = i.inflate(es.velvitro.nswales.R.layout.dialog_menu_filter_annotations, null);
        ButterKnife.bind(activity, dialogLayout);

        annotationCheck = dialogLayout.findViewById(es.velvitro.nswales.R.id.checkAnnotation);
        // The check boxes start from the saved preferences, so reopening shows the last confirmed
        // choice; cancelling saves nothing.
        annotationCheck.setChecked(AppPreferences.getInstance().isFilterAnnotations());

        bookmarkCheck = dialogLayout.findViewById(es.velvitro.nswales.R.id.checkBookmark);
        bookmarkCheck.setChecked(AppPreferences.getInstance().isFilterBookmark());

        BrandedAlertBuilder builder = new BrandedAlertBuilder(activity);
        AlertDialog dialog = builder.setView(dialogLayout)
                .setTitle(es.velvitro.nswales.R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
                // Add action buttons
                .setPositiveButton(es.velvitro.nswales.R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON, (dialogInterface, id) -> {
                    // One analytics event is logged when at least one box is checked; with both
                    // unchecked, none is logged, but the two false values are still saved.
                    if(annotationCheck.isChecked() && bookmarkCheck.isChecked()) {
                        AnalyticsTracker.getInstance().logEvent("bookmarks_filter_all");
                    }
                    else if(annotationCheck.isChecked()) {
                        AnalyticsTracker.getInstance().logEvent("bookmarks_filter_bookmarks");
                    }
                    else if (bookmarkCheck.isChecked()) {
                        AnalyticsTracker.getInstance().logEvent("bookmarks_filter_highlights");
                    }

                    // Preferences are written before the listener is called, so anything
                    // onFilterChanged reads from AppPreferences already has the new values.
                    AppPreferences.getInstance().setFilterAnnotations(annotationCheck.isChecked());
                    AppPreferences.getInstance().setFilterBookmark(bookmarkCheck.isChecked());

                    // Without setFilterListener, the choice is still saved but nothing is
                    // notified.
                    if (listener != null) {
                        listener.onFilterChanged();
                    }
                    dialogInterface.dismiss();
                })
                .setNegativeButton(es.velvitro.nswales.R.string.REUSABLE_KEY_CANCEL, (dialogInterface, id) -> dialogInterface.dismiss()).create();

        // getButton returns null until the dialog is shown, so button sizing waits for the show
        // callback. Each button's params are read and written back on the same view.
        dialog.setOnShowListener(dialogInterface -> {
            // Both buttons get height AppUtils.dpToPx(36) and a dpToPx(16) margin on the side
            // facing the other button: a left margin for the positive button and a right margin
            // for the negative.
            LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getLayoutParams();
            positiveButtonLL.height =AppUtils.dpToPx(36);
            positiveButtonLL.setMargins(AppUtils.dpToPx(16), 0, 0,0);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(positiveButtonLL);

            LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams();
            negativeButtonLL.height= AppUtils.dpToPx(36);
            negativeButtonLL.setMargins(0, 0, AppUtils.dpToPx(16),0);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setLayoutParams(negativeButtonLL);
        });
        return dialog;

    }

    /**
     * Optional; it must be set before the user confirms for the change to reach a listener.
     */
    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    public interface FilterListener {
        void onFilterChanged();
    }

}
