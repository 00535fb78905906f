/*
 * Routes clicks on the privacy and terms buttons to SettingsInformationFragment.onClick and loads
 * its title string. Neither button is stored in a fragment field; the binder keeps both itself so
 * unbind can remove their listeners. A second unbind throws IllegalStateException.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsInformationFragment_ViewBinding implements Unbinder {
  private SettingsInformationFragment target;

  private View privacyButtonView;

  private View termsButtonView;

  public SettingsInformationFragment_ViewBinding(final SettingsInformationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source,
            R.id.account_button_privacy, "method 'onClick'");
    privacyButtonView = view;
    // Both buttons share one onClick, which picks the action from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.account_button_terms, "method 'onClick'");
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // mTitleApp is the only resource bound, and unbind leaves it set.
    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.MENU_SETTINGS_INFO_LABEL);
  }

  @Override
  public void unbind() {
    SettingsInformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
  }
}
