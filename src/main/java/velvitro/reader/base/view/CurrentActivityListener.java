/*
 * Callback through which AppLifecycleCallbacks reports each BaseActivity it sees created, started,
 * resumed or paused.
 */
package velvitro.reader.base.view;

public interface CurrentActivityListener {
    void onActivityChanged(BaseActivity baseActivity);
}
