/*
 * Wires FontPopUpWindow to its inflated layout. It looks up ten views by id, stores them in the
 * window's fields, and attaches click listeners that call the window's handler for each group.
 * Nine of those views take clicks; the text size label is only stored in a field. Each clickable
 * view is also kept here so unbind can detach its listener later. All listeners are debouncing
 * ones, so a rapid repeat click is dropped instead of running a handler twice. Unbinding clears
 * the window's fields and these references, and it may be done only once.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FontPopUpWindow_ViewBinding implements Unbinder {
  private FontPopUpWindow target;

  /**
   * Clickable views kept here so unbind can remove their listeners; each is the same object as the
   * matching field stored on the window.
   */
  private View spinnerFontFamilyView;

  private View fontDownView;

  private View fontUpView;

  private View interlineDownView;

  private View interlineMediumView;

  private View interlineUpView;

  private View marginDownView;

  private View marginMediumView;

  private View marginUpView;

  public FontPopUpWindow_ViewBinding(final FontPopUpWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a layout change surfaces at bind time
    // rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.spinner_font_family, "field 'spinnerFontFamily' and method 'onSpinnerFontFamilyItemSelected'");
    // castView checks the view's class and throws if it differs, using the description text to
    // name the field.
    target.spinnerFontFamily = Utils.castView(view, R.id.spinner_font_family, "field 'spinnerFontFamily'", TextView.class);
    spinnerFontFamilyView = view;
    // A click on the family row goes to onSpinnerFontFamilyItemSelected, which opens the nested
    // family window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinnerFontFamilyItemSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_down, "field 'buttonFontDown' and method 'onFontClick'");
    target.buttonFontDown = Utils.castView(view, R.id.font_down, "field 'buttonFontDown'", ImageButton.class);
    fontDownView = view;
    // Both size buttons share onFontClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontClick(p0);
      }
    });
    // The size label takes no clicks, so it has neither a stored view nor a listener.
    target.buttonFontText = Utils.findRequiredViewAsType(source, R.id.fonttext, "field 'buttonFontText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.font_up, "field 'buttonFontUp' and method 'onFontClick'");
    target.buttonFontUp = Utils.castView(view, R.id.font_up, "field 'buttonFontUp'", ImageButton.class);
    fontUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontClick(p0);
      }
    });
    // The three spacing buttons share onInterlineClick, which maps each id to an InterlineSize.
    view = Utils.findRequiredView(source, R.id.font_interline_down, "field 'buttonInterlineDown' and method 'onInterlineClick'");
    target.buttonInterlineDown = Utils.castView(view, R.id.font_interline_down, "field 'buttonInterlineDown'", ImageButton.class);
    interlineDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterlineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_interline, "field 'buttonInterlineMedium' and method 'onInterlineClick'");
    target.buttonInterlineMedium = Utils.castView(view, R.id.font_interline, "field 'buttonInterlineMedium'", ImageButton.class);
    interlineMediumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterlineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_interline_up, "field 'buttonInterlineUp' and method 'onInterlineClick'");
    target.buttonInterlineUp = Utils.castView(view, R.id.font_interline_up, "field 'buttonInterlineUp'", ImageButton.class);
    interlineUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterlineClick(p0);
      }
    });
    // The three margin buttons share onMarginClick, which maps each id to a MarginSize.
    view = Utils.findRequiredView(source, R.id.font_margin_down, "field 'buttonMarginDown' and method 'onMarginClick'");
    target.buttonMarginDown = Utils.castView(view, R.id.font_margin_down, "field 'buttonMarginDown'", ImageButton.class);
    marginDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_margin, "field 'buttonMarginMedium' and method 'onMarginClick'");
    target.buttonMarginMedium = Utils.castView(view, R.id.font_margin, "field 'buttonMarginMedium'", ImageButton.class);
    marginMediumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_margin_up, "field 'buttonMarginUp' and method 'onMarginClick'");
    target.buttonMarginUp = Utils.castView(view, R.id.font_margin_up, "field 'buttonMarginUp'", ImageButton.class);
    marginUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FontPopUpWindow target = this.target;
    // target is nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The window's fields are cleared first; then each stored view drops its listener so clicks
    // can no longer reach the window.
    target.spinnerFontFamily = null;
    target.buttonFontDown = null;
    target.buttonFontText = null;
    target.buttonFontUp = null;
    target.buttonInterlineDown = null;
    target.buttonInterlineMedium = null;
    target.buttonInterlineUp = null;
    target.buttonMarginDown = null;
    target.buttonMarginMedium = null;
    target.buttonMarginUp = null;

    // Removing the listeners also drops the references the anonymous listeners hold to the window.
    spinnerFontFamilyView.setOnClickListener(null);
    spinnerFontFamilyView = null;
    fontDownView.setOnClickListener(null);
    fontDownView = null;
    fontUpView.setOnClickListener(null);
    fontUpView = null;
    interlineDownView.setOnClickListener(null);
    interlineDownView = null;
    interlineMediumView.setOnClickListener(null);
    interlineMediumView = null;
    interlineUpView.setOnClickListener(null);
    interlineUpView = null;
    marginDownView.setOnClickListener(null);
    marginDownView = null;
    marginMediumView.setOnClickListener(null);
    marginMediumView = null;
    marginUpView.setOnClickListener(null);
    marginUpView = null;
  }
}
