/*
 * Binding for ItemRowWithIcon. The constructor fills icon, textTitle and textMessage from the
 * source view by id, with type checks, and unbind nulls them.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ItemRowWithIcon_ViewBinding implements Unbinder {
  private ItemRowWithIcon target;

  /**
   * Throws if any of the three ids is missing or has the wrong type, naming the field in the
   * message.
   */
  public ItemRowWithIcon_ViewBinding(ItemRowWithIcon target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.settings_icon_row, "field 'icon'", AppCompatImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.settings_title_row, "field 'textTitle'", AppCompatTextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.settings_message_row, "field 'textMessage'", AppCompatTextView.class);
  }

  /**
   * A binding clears only once; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    ItemRowWithIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.textTitle = null;
    target.textMessage = null;
  }
}
