/*
 * Injects the title and spinner into a SelectorWithTitle and routes spinner selections to
 * spinnerItemSelected. It also loads the placeholder text into defaultItem. unbind clears the
 * views and the selection listener.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SelectorWithTitle_ViewBinding implements Unbinder {
  private SelectorWithTitle target;

  private View spinnerView;

  public SelectorWithTitle_ViewBinding(final SelectorWithTitle target, View source) {
    this.target = target;

    target.selectorTitle = Utils.findRequiredViewAsType(source, R.id.selector_title, "field 'selectorTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.selector, "field 'selector' and method 'spinnerItemSelected'");
    target.selector = Utils.castView(view, R.id.selector, "field 'selector'", AppCompatSpinner.class);
    spinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // castParam throws unless the parent is a Spinner. The raw position is passed through,
        // placeholder row included.
        target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // defaultItem is set only here, at the end of binding. setSelectorItems called before binding
    // would prepend a null placeholder.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.defaultItem = res.getString(R.string.REUSABLE_KEY_SELECT);
  }

  @Override
  public void unbind() {
    SelectorWithTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectorTitle = null;
    // The spinner is reached afterwards through spinnerView to remove its listener, because this
    // field is nulled first.
    target.selector = null;

    ((AdapterView<?>) spinnerView).setOnItemSelectedListener(null);
    spinnerView = null;
  }
}
