/*
 * Writes a bitmap to a JPEG in the external pictures directory when the object is built, and later
 * offers that file with a caption through the system share chooser. The constructor must finish
 * before share is called, because share reads imageFile. A write failure is only printed.
 */
package velvitro.reader.main.view.intents;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import velvitro.reader.utils.AppDirectories;

public class ImageShareHelper {

  private AppCompatActivity activity;
  private File imageFile;
  private String caption = "";

  public ImageShareHelper(AppCompatActivity activity, String caption, Bitmap bitmap) {
    this.activity = activity;
    this.caption = caption;
    try {
      imageFile =
          new File(AppDirectories.getExternalPicturesDir(), System.currentTimeMillis() + ".jpeg");
      imageFile.createNewFile();
      try (FileOutputStream ostream = new FileOutputStream(imageFile)) {
        // Quality 100 is the highest JPEG quality the compressor accepts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The bitmap is recycled whether or not the write succeeded, so the caller must not draw it
      // afterwards.
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
  }

  public void share() {
    // The file goes out as a URI from AppDirectories.getFileUri, not as a raw path.
    ShareCompat.IntentBuilder.from(activity)
        .setType("image/jpeg")
        .setText(caption)
        .setStream(AppDirectories.getFileUri(imageFile))
        .startChooser();
  }
}
