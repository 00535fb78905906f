package velvitro.reader.base.view;

import stubs.google.GoogleServicesStart;

/**
 * The application Robolectric builds for the tests and the host's start (it picks "Test" + the
 * manifest's application class): starts Google services as their manifest providers would,
 * which Robolectric does not create, then the app.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        reopenClickDebounce();
        GoogleServicesStart.start(this);
        super.onCreate();
    }

    /**
     * ButterKnife's click gate is static and re-opens from a message it posts to the main looper;
     * a test that ended right after a click dropped that message with its looper.
     */
    private static void reopenClickDebounce() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
