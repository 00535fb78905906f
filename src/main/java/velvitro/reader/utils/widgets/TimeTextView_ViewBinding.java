/*
 * A binder that fills TimeTextView's unit strings and time format from resources. It holds no
 * references, so unbind has nothing to clear. The deprecated constructor takes the context from
 * the view.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class TimeTextView_ViewBinding implements Unbinder {
  @Deprecated
  public TimeTextView_ViewBinding(TimeTextView target, View source) {
    this(target, source.getContext());
  }

  public TimeTextView_ViewBinding(TimeTextView target, Context context) {
    // Strings are read from the given context's resources, so they follow its configuration.
    Resources res = context.getResources();
    target.strSeconds = res.getString(R.string.PLAYER_SECONDS_SLEEP_TIMER);
    target.strMinute = res.getString(R.string.PLAYER_MINUTES_SLEEP_TIMER);
    target.strHour = res.getString(R.string.PLAYER_HOUR_SLEEP_TIMER);
    target.strHours = res.getString(R.string.PLAYER_HOURS_SLEEP_TIMER);
    target.timeFormat = res.getString(R.string.FORMAT_HOUR);
  }

  @Override
  public void unbind() {
  }
}
