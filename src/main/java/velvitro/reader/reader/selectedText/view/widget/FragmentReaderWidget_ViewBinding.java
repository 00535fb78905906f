/*
 * Wires FragmentReaderWidget to its layout: the constructor finds each view by id, assigns it to
 * the fragment's fields, and attaches debounced click handlers that call goTo and
 * showLanguageSupported. unbind() clears those fields and listeners and may run only once.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FragmentReaderWidget_ViewBinding implements Unbinder {
  private FragmentReaderWidget target;

  private View goToView;

  private View labelView;

  public FragmentReaderWidget_ViewBinding(final FragmentReaderWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // mismatches surface at bind time.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.id_widget_webview_dictionary, "field 'mWebview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webProgressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_widget_textview_goto, "field 'btGoTo' and method 'goTo'");
    target.btGoTo = Utils.castView(view, R.id.id_widget_textview_goto, "field 'btGoTo'", Button.class);
    // Kept so that unbind can detach the listener later.
    goToView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks opens only one tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTo(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selector_language_widget, "field 'translateLabel' and method 'showLanguageSupported'");
    target.translateLabel = view;
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLanguageSupported(p0);
      }
    });
    target.originLanguage = Utils.findRequiredViewAsType(source, R.id.origin_language, "field 'originLanguage'", TextView.class);
    target.destLanguage = Utils.findRequiredViewAsType(source, R.id.dest_language, "field 'destLanguage'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentReaderWidget target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mProgressBar = null;
    target.btGoTo = null;
    target.mTitle = null;
    target.translateLabel = null;
    target.originLanguage = null;
    target.destLanguage = null;

    // Listeners are cleared so the views stop referencing the fragment once it is unbound.
    goToView.setOnClickListener(null);
    goToView = null;
    labelView.setOnClickListener(null);
    labelView = null;
  }
}
