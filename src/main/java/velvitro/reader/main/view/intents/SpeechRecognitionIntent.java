package velvitro.reader.main.view.intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.main.view.MainActivity;

public class SpeechRecognitionIntent extends Intent {
  private final Context context;

  public SpeechRecognitionIntent(Context context) {
    super(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    this.context = context;
    configureIntent();
  }

  private void configureIntent() {
    putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.example.library");
    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    // Only the single best transcription is requested.
    putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
  }

  /**
   * The context must be an AppCompatActivity for the cast, and the result returns with request
   * code MainActivity.REQUEST_VOICE_SEARCH. When no recognizer exists, the Play Store page of the search app opens instead.
   */
  public void launch() {
    try {
      ((AppCompatActivity) context).startActivityForResult(this, MainActivity.REQUEST_VOICE_SEARCH);
    } catch (ActivityNotFoundException anf) {
      context.startActivity(
          new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
    }
  }
}
