/*
 * Links IntroductionActivity's view fields to views found under source and sends link and close
 * button clicks to the activity's onClick through debouncing listeners. The constructor fills the
 * fields and attaches the listeners. unbind reverses both and can succeed only once per binding.
 */
package velvitro.reader.introduction.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private IntroductionActivity target;

  /**
   * Kept so unbind can detach the link button's listener after the field on the activity has been
   * cleared.
   */
  private View linkButtonView;

  private View closeButtonView;

  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, so the layout
    // must contain every one of these views.
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'txtHeader'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.link_button, "field 'linkButton' and method 'onClick'");
    target.linkButton = Utils.castView(view, R.id.link_button, "field 'linkButton'", AppCompatButton.class);
    linkButtonView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // The close button gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
    target.txtDescription = null;
    target.image = null;
    target.linkButton = null;
    target.progressBar = null;

    linkButtonView.setOnClickListener(null);
    linkButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
