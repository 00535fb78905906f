/*
 * Builds an intent back to MainActivity that carries a menu item id under a fixed action, and
 * starts it from the stored context.
 */
package velvitro.reader.main.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.main.view.MainActivity;

public class MenuItemIntent extends Intent {

  Context context;

  public MenuItemIntent(Context context, int menuItemId) {
    super(context, MainActivity.class);
    this.context = context;
    // CLEAR_TOP reuses an existing MainActivity by finishing the activities above it.
    this.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    setAction("action_load_view_by_menu_id");
    putExtra("bundle_menu_item_id", menuItemId);
  }

  public void launch() {
    context.startActivity(this);
  }
}
