/*
 * A progress dialog with the brand theme that recolours its title and message. It shows itself
 * only when it has an owner activity that is not finishing. The owner is set only when the context
 * is an AppCompatActivity, so with any other context show() never displays the dialog.
 */
package velvitro.reader.utils.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

import velvitro.reader.utils.AppUtils;

/**
 * Alternative to ProgressDialog that all it does is to apply some style
 * to the rendered dialog.
 */
public class BrandedProgressDialog extends ProgressDialog {
  public BrandedProgressDialog(Context context) {
    super(context, R.style.ProgressDialogBrand);
    // If this is skipped, getOwnerActivity() stays null and show() does nothing.
    if (context instanceof AppCompatActivity)
      setOwnerActivity((Activity) context);
  }

  @Override
  public void setTitle(CharSequence title) {
    // A null title throws NullPointerException through toString, and so does a null message in
    // setMessage.
    super.setTitle(AppUtils.colorText(title.toString(), ContextCompat.getColor(getContext(), R.color.text_color_default)));
  }

  @Override
  public void setMessage(CharSequence message) {
    super.setMessage(AppUtils.colorText(message.toString(), ContextCompat.getColor(getContext(), R.color.text_color_60)));
  }

  @Override
  public void show() {
    if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
      // Runtime exceptions from showing are swallowed, so a failed show leaves the dialog hidden
      // and reports no error.
      try {
        super.show();
      } catch (RuntimeException exception) {
        // ignore me
      }
    }
  }
}
