/*
 * Connects a ToolbarSearchView to its inflated children. The constructor finds six views by id,
 * stores them in the view's bound fields, gives four of them a click listener that calls the
 * view's onClick and loads the two arrow description strings. unbind may run once; it clears those
 * fields on the target and detaches the four listeners.
 */
package velvitro.reader.search.view.widgets;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ToolbarSearchView_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, so a repeated call throws instead of clearing twice.
   */
  private ToolbarSearchView target;

  /**
   * Kept for the four clickable views so unbind can detach their listeners after the target's own
   * fields are nulled.
   */
  private View viewSearchFilterType;

  private View viewSearchFilterTypeArrow;

  private View viewSearchMic;

  private View viewCancelEdit;

  public ToolbarSearchView_ViewBinding(final ToolbarSearchView target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a layout without one of these ids fails during binding,
    // before the later views get their listeners.
    view = Utils.findRequiredView(source, R.id.search_filter_type, "field 'searchFilterType' and method 'onClick'");
    target.searchFilterType = Utils.castView(view, R.id.search_filter_type, "field 'searchFilterType'", ImageView.class);
    viewSearchFilterType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_filter_type_arrow, "field 'searchFilterTypeArrow' and method 'onClick'");
    target.searchFilterTypeArrow = Utils.castView(view, R.id.search_filter_type_arrow, "field 'searchFilterTypeArrow'", ImageView.class);
    viewSearchFilterTypeArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit field and the MotionLayout get fields but no click listener, since the view's init
    // adds the edit field's watcher and editor listener itself.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchEditText'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.search_mic, "field 'searchMic' and method 'onClick'");
    target.searchMic = Utils.castView(view, R.id.search_mic, "field 'searchMic'", ImageView.class);
    viewSearchMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motion_toolbar_search, "field 'motionLayout'", MotionLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_edit, "field 'cancelEditView' and method 'onClick'");
    target.cancelEditView = view;
    viewCancelEdit = view;
    // Debounced like the other three, so a click that arrives before the previous click's
    // re-enable step has run is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resources come from the source view's context, so the arrow descriptions follow its locale.
    Resources res = source.getContext().getResources();
    target.contentTypeContract = res.getString(R.string.STRING_SEARCH_TYPE_CONTRACT);
    target.contentTypeExpand = res.getString(R.string.STRING_SEARCH_TYPE_EXPAND);
  }

  @Override
  public void unbind() {
    ToolbarSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchFilterType = null;
    target.searchFilterTypeArrow = null;
    // After this, getSearchText sees a null field and returns the empty string.
    target.searchEditText = null;
    target.searchMic = null;
    target.motionLayout = null;
    target.cancelEditView = null;
    target.contentTypeContract = null;
    target.contentTypeExpand = null;

    viewSearchFilterType.setOnClickListener(null);
    viewSearchFilterType = null;
    viewSearchFilterTypeArrow.setOnClickListener(null);
    viewSearchFilterTypeArrow = null;
    viewSearchMic.setOnClickListener(null);
    viewSearchMic = null;
    viewCancelEdit.setOnClickListener(null);
    viewCancelEdit = null;
  }
}
