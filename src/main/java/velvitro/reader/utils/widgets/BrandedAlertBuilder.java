/*
 * Builds alert dialogs like the platform builder, but recolours the message text and restyles the
 * two buttons. A message goes through the colour helper before it reaches the parent builder,
 * whether it is given as text or as a resource id. show() creates the dialog and stores it in a
 * field, which the button styling and getDialog() both read. show() then copies the current
 * activity's system UI visibility onto the dialog window. The context must be an Activity, because
 * show() casts it.
 */
package velvitro.reader.utils.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;

/**
 * Alternative to AlertDialog.Builder that all it does is to apply some style
 * to the rendered Alerts.
 */
public class BrandedAlertBuilder extends AlertDialog.Builder {
    /**
     * Must be an Activity; show() casts it to check isFinishing.
     */
    Context context;
    /**
     * Set by show(); until the first show, getDialog() returns null.
     */
    AlertDialog dialog;

    public BrandedAlertBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // A null message throws NullPointerException through toString.
        return super.setMessage(AppUtils.colorText(message.toString(), ContextCompat.getColor(getContext(), R.color.text_color_60)));
    }

    @Override
    public AlertDialog.Builder setMessage(int message) {
        // Resolves the resource here so that resource messages also get the colouring in the
        // CharSequence overload.
        return setMessage(getContext().getString(message));
    }

    /**
     * @return - Works exactly in the same way as AlertDialog.Builder.show(),
     * but also applying some styling before showing it.
     */
    @Override
    public AlertDialog show() {

        dialog = create();

        // The dialog's buttons can only be reached once it is shown, so the styling runs in the
        // show callback.
        dialog.setOnShowListener(this::styleButtons);
        // The window stays unfocusable from before show() until the activity's system UI
        // visibility has been copied onto the dialog decor, and the flag is cleared only then.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // If the activity is finishing, the dialog is still created and returned, but it is not
        // shown.
        if (!((Activity) context).isFinishing()) dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(App.getCurrentActivity().getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return dialog;
    }

    /**
     * Reads the stored dialog field instead of the callback argument. Both buttons get a 36 dp
     * height and horizontal padding of 16 raw pixels. The positive button gets a 16 dp left margin
     * and the negative button a 16 dp top margin. Both buttons must have been set on the builder,
     * and their parent must use LinearLayout params for the casts.
     */
    private void styleButtons(android.content.DialogInterface dialogInterface) {
        LinearLayout.LayoutParams positiveButton = (LinearLayout.LayoutParams) dialog.getButton(Dialog.BUTTON_POSITIVE).getLayoutParams();
        positiveButton.height = AppUtils.dpToPx(36);
        positiveButton.setMargins(AppUtils.dpToPx(16), 0, 0 ,0);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setLayoutParams(positiveButton);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setPadding(16, 0, 16, 0);
        LinearLayout.LayoutParams negativeButton = (LinearLayout.LayoutParams) dialog.getButton(Dialog.BUTTON_NEGATIVE).getLayoutParams();
        negativeButton.height = AppUtils.dpToPx(36);
        negativeButton.setMargins(0, AppUtils.dpToPx(16), 0 ,0);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setLayoutParams(negativeButton);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(final CharSequence[] items,
                                 final int checkedItem, final DialogInterface.OnClickListener listener) {
        // Passes straight to the parent, so choice items get no extra styling.
        return super.setSingleChoiceItems(items, checkedItem, listener);
    }
    public AlertDialog getDialog() {
        return dialog;
    }
}
