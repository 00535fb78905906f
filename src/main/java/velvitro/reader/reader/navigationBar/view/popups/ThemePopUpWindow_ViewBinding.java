package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

/**
 * Binds the popup's fields and theme-button click handlers to views under source; unbind reverses
 * every step.
 */
public class ThemePopUpWindow_ViewBinding implements Unbinder {
  private ThemePopUpWindow target;

  private View viewButtonWhiteTheme;

  private View viewButtonBlackTheme;

  private View viewButtonSephiaTheme;

  public ThemePopUpWindow_ViewBinding(final ThemePopUpWindow target, View source) {
    this.target = target;

    View view;
    target.seekBarBrightness = butterknife.a.c_2.b(source, R.id.brightnesseek, "field 'seekBarBrightness'", SeekBar.class);
    view = butterknife.a.c_2.a(source, R.id.buttonA, "field 'buttonWhiteTheme' and method 'onClickButtonTheme'");
    target.buttonWhiteTheme = butterknife.a.c_2.c(view, R.id.buttonA, "field 'buttonWhiteTheme'", ImageButton.class);
    // The view is kept here as well so unbind can still detach its listener after the target's
    // fields are nulled.
    viewButtonWhiteTheme = view;
    // All three theme buttons call the same onClickButtonTheme, which must tell them apart by the
    // view it receives.
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onClickButtonTheme(v);
      }
    });
    view = butterknife.a.c_2.a(source, R.id.buttonB, "field 'buttonBlackTheme' and method 'onClickButtonTheme'");
    target.buttonBlackTheme = butterknife.a.c_2.c(view, R.id.buttonB, "field 'buttonBlackTheme'", ImageButton.class);
    viewButtonBlackTheme = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onClickButtonTheme(v);
      }
    });
    view = butterknife.a.c_2.a(source, R.id.buttonC, "field 'buttonSephiaTheme' and method 'onClickButtonTheme'");
    target.buttonSephiaTheme = butterknife.a.c_2.c(view, R.id.buttonC, "field 'buttonSephiaTheme'", ImageButton.class);
    viewButtonSephiaTheme = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onClickButtonTheme(v);
      }
    });

    Context context = source.getContext();
    target.drawableCheck = androidx.core.content.a_2.a(context, R.drawable.ic_check);
  }

  @Override
  public void unbind() {
    ThemePopUpWindow target = this.target;
    // Target is cleared before anything else, so a second unbind fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarBrightness = null;
    target.buttonWhiteTheme = null;
    target.buttonBlackTheme = null;
    target.buttonSephiaTheme = null;

    // Removing the listeners drops the anonymous handlers' hold on target.
    viewButtonWhiteTheme.setOnClickListener(null);
    viewButtonWhiteTheme = null;
    viewButtonBlackTheme.setOnClickListener(null);
    viewButtonBlackTheme = null;
    viewButtonSephiaTheme.setOnClickListener(null);
    viewButtonSephiaTheme = null;
  }
}
