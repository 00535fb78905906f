package velvitro.reader.reader.selectedText.view.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c_2;

import es.velvitro.nswales.R;

/**
 * Assigns FragmentReaderWidget's bound fields from the inflated root and routes clicks to goTo and
 * showLanguageSupported.
 */
public class FragmentReaderWidget_ViewBinding implements Unbinder {
  private FragmentReaderWidget target;

  private View goToView;

  private View labelView;

  public FragmentReaderWidget_ViewBinding(final FragmentReaderWidget target, View source) {
    this.target = target;

    target.mWebview = c_2.b(source, R.id.id_widget_webview_dictionary, "field 'mWebview'", WebView.class);
    target.mProgressBar = c_2.b(source, R.id.webProgressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // One lookup gives the view used both as btGoTo and as the source of goTo clicks.
    view = c_2.a(source, R.id.id_widget_textview_goto, "field 'btGoTo' and method 'goTo'");
    target.btGoTo = c_2.c(view, R.id.id_widget_textview_goto, "field 'btGoTo'", Button.class);
    goToView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.goTo(p0);
      }
    });
    target.mTitle = c_2.b(source, R.id.textView2, "field 'mTitle'", TextView.class);
    // translateLabel stays a plain View; the same view is the field and the click target.
    view = c_2.a(source, R.id.selector_language_widget, "field 'translateLabel' and method 'showLanguageSupported'");
    target.translateLabel = view;
    labelView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.showLanguageSupported(p0);
      }
    });
    target.originLanguage = c_2.b(source, R.id.origin_language, "field 'originLanguage'", TextView.class);
    target.destLanguage = c_2.b(source, R.id.dest_language, "field 'destLanguage'", TextView.class);
  }

}
