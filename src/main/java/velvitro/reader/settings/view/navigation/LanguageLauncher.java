/*
 * Builds the intent once and starts the language screen from the given activity on each
 * openLanguage call.
 */
package velvitro.reader.settings.view.navigation;

import android.app.Activity;
import android.content.Intent;

import velvitro.reader.settings.view.LanguageActivity;

/**
 * Opens the language screen without a transition animation
 *
 */

public class LanguageLauncher {

    private Intent intent;
    private Activity activity;

    public LanguageLauncher(Activity activity){
        this.activity = activity;
        this.intent = new Intent(activity, LanguageActivity.class);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    public void openLanguage(){
        activity.startActivity(intent);
        // Passing zero for both animation resources suppresses the transition, alongside the
        // no-animation flag.
        activity.overridePendingTransition(0, 0);
    }
}
