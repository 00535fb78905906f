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
        GoogleServicesStart.start(this);
        super.onCreate();
    }
}
