/*
 * Connects the list fragment's fields to views and strings from its layout and resources, and
 * sends taps on the select-all bar to clickSelectedAll. Every view lookup is required, so a
 * missing id fails during binding instead of later. The five strings are read from the resources
 * of the layout's context. unbind clears only the view fields and the click listener, and it may
 * run only once.
 */
package velvitro.reader.notification.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  private View viewSelectedAll;

  public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mNotificationRecyclerView = Utils.findRequiredViewAsType(source, R.id.notification_recycler_view, "field 'mNotificationRecyclerView'", RecyclerView.class);
    target.mNotificationEmptyView = Utils.findRequiredView(source, R.id.notification_empty, "field 'mNotificationEmptyView'");
    target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // The select-all bar is both a field and a click source, so the raw view is kept for unbind to
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.selectedAll, "field 'selectedAll' and method 'clickSelectedAll'");
    target.selectedAll = Utils.castView(view, R.id.selectedAll, "field 'selectedAll'", LinearLayout.class);
    viewSelectedAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelectedAll();
      }
    });
    target.allSelectableCircle = Utils.findRequiredViewAsType(source, R.id.selectableCircle, "field 'allSelectableCircle'", SelectableCircle.class);
    // The strings come from the source view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.strSelected = res.getString(R.string.REUSABLE_KEY_SELECT);
    target.strDelete = res.getString(R.string.REUSABLE_KEY_DELETE_ALL);
    target.strMarkAllRead = res.getString(R.string.NOTIFICATION_MARK_ALL_READ);
    target.mTitleApp = res.getString(R.string.NOTIFICATION_SECTION_NAME);
    target.mEmptyLabel = res.getString(R.string.NOTIFICATION_EMPTY);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields keep their values after unbind, and only the view references are cleared.
    target.mNotificationRecyclerView = null;
    target.mNotificationEmptyView = null;
    target.mAppCompatTextView = null;
    target.mLoadingView = null;
    target.selectedAll = null;
    target.allSelectableCircle = null;

    viewSelectedAll.setOnClickListener(null);
    viewSelectedAll = null;
  }
}
