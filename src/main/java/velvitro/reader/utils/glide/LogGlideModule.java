/*
 * A Glide module that sets the library's log level to verbose, so Glide writes its most detailed
 * output to the Android log.
 */
package velvitro.reader.utils.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;

public class LogGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.VERBOSE);
    }
}
