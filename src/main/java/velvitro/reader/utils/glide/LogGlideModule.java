package velvitro.reader.utils.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.d_2;

public class LogGlideModule extends com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, d_2 builder) {
        // Sets the builder's log level to Log.VERBOSE, the most detailed level.
        builder.a(Log.VERBOSE);
    }
}
