package io.audioengine.mobile;

/**
 * The graph of listening tracking (ListeningModule, ApplicationModule), built by
 * DaggerListeningComponent. It sets ListeningTracker's database.
 */
public interface ListeningComponent {
  void inject(ListeningTracker listeningTracker);
}
