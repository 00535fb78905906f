/*
 * Sends MainActivity a return-to-background action. When no activity is current, launch does
 * nothing.
 */
package velvitro.reader.main.view.intents;

import android.content.Intent;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;

public class ReturnBackgroundIntent extends Intent {

  public ReturnBackgroundIntent() {
    super(App.getAppContext(), MainActivity.class);
    setAction("action_return_background");
  }

  public void launch() {
    if (App.getCurrentActivity() != null) {
      App.getCurrentActivity().startActivity(this);
    }
  }
}
