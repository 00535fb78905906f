/*
 * Tells MainActivity that a user has logged in by starting it with a dedicated action. CLEAR_TOP
 * removes any activities above an existing instance.
 */
package velvitro.reader.main.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.main.view.MainActivity;

public class UserLoggedLauncher {

  private Context context;
  private Intent intent;

  public UserLoggedLauncher(Context context) {
    this.context = context;
    intent = new Intent(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setAction("action_user_logged");
  }

  public void launch() {
    context.startActivity(intent);
  }
}
