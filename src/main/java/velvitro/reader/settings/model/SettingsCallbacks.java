/*
 * Groups settings callbacks; Callback2 receives a boolean result and a completion signal.
 */
package velvitro.reader.settings.model;

public interface SettingsCallbacks {

    interface Callback2 {

        void onResult(boolean result);

        void onComplete();

    }

}
