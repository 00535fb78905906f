/*
 * A Glide bitmap transformation that crops an image to a circle at the requested output size. All
 * instances are equal to each other, share one hash, and write the same disk cache key built from
 * ID. Glide therefore treats them as one transformation when it caches in memory and on disk.
 */
package velvitro.reader.utils.widgets;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Internal copy of CropCircleTransformation class of the
 * Glide Transformations library.
 */
public class CropCircleTransformation extends BitmapTransformation {

  /**
   * Changing this string changes the disk cache key, so entries cached under the old key are no
   * longer matched.
   */
  private static final String ID = "jp.wasabeef.glide.transformations.CropCircleTransformation.1";
  /**
   * Encoded once with the charset from Glide's Key interface, so each cache key update reuses the
   * same bytes.
   */
  private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

  @Override
  protected Bitmap transform(
      BitmapPool pool,
      Bitmap toTransform,
      int outWidth,
      int outHeight) {
    // The pool lets Glide reuse an existing bitmap for the result instead of allocating a new one.
    return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override public boolean equals(Object o) {
    // Equality depends on type alone, which keeps it consistent with the constant hashCode.
    return o instanceof CropCircleTransformation;
  }

  @Override public int hashCode() {
    return ID.hashCode();
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }

  @Override public String toString() {
    return "CropCircleTransformation()";
  }
}
