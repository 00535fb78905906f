/*
 * Asks MainActivity to log the user out, or to handle a token error, and carries a message extra
 * that is empty for a plain logout. launch does nothing when there is no current activity.
 */
package velvitro.reader.main.view.intents;

import android.content.Intent;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;

public class UserLogoutIntent extends Intent {

    public UserLogoutIntent() {
        super(App.getAppContext(), MainActivity.class);
        setAction("action_user_logout");
        putExtra("deactivate_user_internt_message", "");
    }

    public UserLogoutIntent(String messageError, boolean isTokenError) {
        super(App.getAppContext(), MainActivity.class);
        // The flag only chooses the action. The message is attached in both cases.
        if(isTokenError)
            setAction("action_user_error_token");
        else
            setAction("action_user_logout");
        putExtra("deactivate_user_internt_message", messageError);
    }

    public void launch() {
        if (App.getCurrentActivity() != null) {
            App.getCurrentActivity().startActivity(this);
        }
    }

}
