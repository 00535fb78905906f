/*
 * One method writes a bitmap to a file, creating the directory when it is missing. The other
 * renders a drawable resource into a new bitmap of its intrinsic size, loading vector resources
 * through the compat class on older Android versions.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import timber.log.Timber;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class ImageUtils {

	public void saveBitmap(final String path, final String filename,
			final Bitmap bitmap) {
		if (bitmap == null)
			return;

		final File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		// The given name always gets .jpg appended.
		final File file = new File(directory, filename + ".jpg");

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 has no effect for PNG, which is lossless. Errors are only logged, and
			// the stream is closed in finally.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (final Exception e) {
			Timber.e(e);

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (final IOException e) {
					Timber.e(e);

				}
			}
		}
	}
	
	public static Bitmap drawableResourceToBitmap(final Context context, final int drawableResource) {
		final Drawable drawable;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			drawable = VectorDrawableCompat.create(context.getResources(),
					drawableResource, context.getTheme());
		} else {
			drawable = ContextCompat.getDrawable(context, drawableResource);
		}
		final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// Bounds must cover the full canvas before draw; otherwise the drawable paints into its
		// default empty bounds.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

}
