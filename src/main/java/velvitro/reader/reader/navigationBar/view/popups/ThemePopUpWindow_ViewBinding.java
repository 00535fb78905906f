/*
 * Connects a ThemePopUpWindow to views found under a source view. It finds the brightness seek bar
 * and three theme ImageButtons by id, stores them in the target's fields and gives each button a
 * debouncing click listener that calls target.onClickButtonTheme with the clicked view. It also
 * loads the check drawable using the source's context. The button views are kept here so that
 * unbind can detach their listeners and clear the target's fields; unbind works once per instance.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class ThemePopUpWindow_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value means the bindings have already been released.
   */
  private ThemePopUpWindow target;

  /**
   * Held apart from the target's fields so the listener can still be removed after those fields
   * are set to null.
   */
  private View viewButtonWhiteTheme;

  private View viewButtonBlackTheme;

  private View viewButtonSephiaTheme;

  public ThemePopUpWindow_ViewBinding(final ThemePopUpWindow target, View source) {
    this.target = target;

    View view;
    // The quoted description is the text used when a required id is not found under source.
    target.seekBarBrightness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.brightnesseek, "field 'seekBarBrightness'", SeekBar.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.buttonA, "field 'buttonWhiteTheme' and method 'onClickButtonTheme'");
    target.buttonWhiteTheme = butterknife.internal.Utils.castView(view, R.id.buttonA, "field 'buttonWhiteTheme'", ImageButton.class);
    viewButtonWhiteTheme = view;
    // Butterknife's debouncing listener drops a click that follows another one too quickly, so a
    // fast double tap applies the theme only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonTheme(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.buttonB, "field 'buttonBlackTheme' and method 'onClickButtonTheme'");
    target.buttonBlackTheme = butterknife.internal.Utils.castView(view, R.id.buttonB, "field 'buttonBlackTheme'", ImageButton.class);
    viewButtonBlackTheme = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonTheme(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.buttonC, "field 'buttonSephiaTheme' and method 'onClickButtonTheme'");
    target.buttonSephiaTheme = butterknife.internal.Utils.castView(view, R.id.buttonC, "field 'buttonSephiaTheme'", ImageButton.class);
    viewButtonSephiaTheme = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonTheme(v);
      }
    });

    Context context = source.getContext();
    // The drawable is resolved against the source view's context, so it follows that context's
    // theme.
    target.drawableCheck = ContextCompat.getDrawable(context, R.drawable.ic_check);
  }

  @Override
  public void unbind() {
    ThemePopUpWindow target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarBrightness = null;
    target.buttonWhiteTheme = null;
    target.buttonBlackTheme = null;
    target.buttonSephiaTheme = null;

    // Removing the listener stops the button from holding a reference to the popup after unbind.
    viewButtonWhiteTheme.setOnClickListener(null);
    viewButtonWhiteTheme = null;
    viewButtonBlackTheme.setOnClickListener(null);
    viewButtonBlackTheme = null;
    viewButtonSephiaTheme.setOnClickListener(null);
    viewButtonSephiaTheme = null;
  }
}
