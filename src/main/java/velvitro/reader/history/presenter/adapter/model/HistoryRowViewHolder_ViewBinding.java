/*
 * Wires HistoryRowViewHolder's fields to the views of a row layout and sends clicks on three of
 * them to its onClick. The constructor looks up each view by id and fails when a view is missing
 * or has the wrong type. It keeps the three clickable views so unbind can detach their listeners.
 * unbind then nulls every bound field on the holder and may run only once.
 */
package velvitro.reader.history.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableImageView;

public class HistoryRowViewHolder_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  private HistoryRowViewHolder target;

  /**
   * containerView, optionsView and thumbnailView are kept only so that unbind can remove the
   * listener set on each.
   */
  private View containerView;

  private View optionsView;

  private View thumbnailView;

  public HistoryRowViewHolder_ViewBinding(HistoryRowViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.history_thumbnail, "field 'historyThumbnail' and method 'onClick'");
    target.historyThumbnail = Utils
        .castView(view, R.id.history_thumbnail, "field 'historyThumbnail'", SelectableImageView.class);
    thumbnailView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and type-checked in one call.
    target.historyFormat = Utils
        .findRequiredViewAsType(source, R.id.history_format, "field 'historyFormat'", AppCompatImageView.class);
    target.historyTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'historyTitle'", TextView.class);
    target.historyAuthor = Utils
        .findRequiredViewAsType(source, R.id.history_author, "field 'historyAuthor'", TextView.class);
    target.historyLabelStatus = Utils
        .findRequiredViewAsType(source, R.id.history_label_status, "field 'historyLabelStatus'", TextView.class);
    target.historyStart = Utils.findRequiredViewAsType(source, R.id.history_start, "field 'historyStart'", TextView.class);
    target.historyLabelRequest = Utils
        .findRequiredViewAsType(source, R.id.history_label_request, "field 'historyLabelRequest'", TextView.class);
    target.historyEnd = Utils.findRequiredViewAsType(source, R.id.history_end, "field 'historyEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_list_item, "field 'containerListItem' and method 'onClick'");
    target.containerListItem = Utils
        .castView(view, R.id.container_list_item, "field 'containerListItem'", ConstraintLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The options icon is stored as visibilityDelete, the view that setDeleteVisibility toggles.
    view = Utils.findRequiredView(source, R.id.history_options, "field 'visibilityDelete' and method 'onClick'");
    target.visibilityDelete = Utils
        .castView(view, R.id.history_options, "field 'visibilityDelete'", AppCompatImageView.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryRowViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the fields are cleared, so any later unbind hits the check above.
    this.target = null;

    target.historyThumbnail = null;
    target.historyFormat = null;
    target.historyTitle = null;
    target.historyAuthor = null;
    target.historyLabelStatus = null;
    target.historyStart = null;
    target.historyLabelRequest = null;
    target.historyEnd = null;
    target.containerListItem = null;
    target.visibilityDelete = null;

    // The listeners capture target, so removing them drops their references to the holder.
    thumbnailView.setOnClickListener(null);
    thumbnailView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
  }
}
