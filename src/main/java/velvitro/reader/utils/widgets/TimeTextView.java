/*
 * A text view that shows a duration and speaks it as hours, minutes and seconds. setTimeRead shows
 * "--" for zero and a formatted duration otherwise, and stores the split hours, minutes and
 * seconds. ButterKnife injects the unit strings in initView. The accessibility delegate rebuilds
 * the content description from the stored parts each time node info is built.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Locale;

import velvitro.reader.utils.AppUtils;

public class TimeTextView extends AppCompatTextView {

	@BindString(es.velvitro.nswales.R.string.PLAYER_SECONDS_SLEEP_TIMER) String strSeconds;
	@BindString(es.velvitro.nswales.R.string.PLAYER_MINUTES_SLEEP_TIMER) String strMinute;
	@BindString(es.velvitro.nswales.R.string.PLAYER_HOUR_SLEEP_TIMER) String strHour;
	@BindString(es.velvitro.nswales.R.string.PLAYER_HOURS_SLEEP_TIMER) String strHours;
	@BindString(es.velvitro.nswales.R.string.FORMAT_HOUR) String timeFormat;
	/**
	 * These stay at -1 until setTimeRead runs.
	 */
	private int hours = -1, minutes = -1, seconds = -1;

	public TimeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TimeTextView(final Context context) {
		super(context);
		initView(context);
	}

	private void initView(final Context context) {
		// Must run before timeFormat is read, because that string is injected here.
		ButterKnife.bind(this);
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());

		ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
			@Override public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				// Runs whenever accessibility node info is built, so the description follows the
				// latest setTimeRead.
				updateContentDescription();
			}
		});
	}

	public void setTimeRead(final long timeMillis) {
		if (timeMillis == 0) {
			this.setText("--");
		} else {
			this.setText(AppUtils.formatDuration(timeMillis));
		}
		// For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s; integer division
		// drops any leftover milliseconds.
		long totalSeconds = timeMillis / 1000;
		hours = (int) (totalSeconds / 3600);
		minutes = (int) ((totalSeconds / 60) % 60);
		seconds = (int) (totalSeconds % 60);
	}

	private void updateContentDescription() {
		// Once setTimeRead has run, the spoken form is used. It picks the singular hour string
		// when hours is 1 and the plural otherwise, and uses the same minute and second strings at
		// any count. Before that, the shown text is used unless it is "--".
		if (getText().toString().equalsIgnoreCase("--") || hours >= 0 || minutes >= 0 || seconds >=0)
			setContentDescription(String.valueOf(hours).concat((hours == 1 ? strHour : strHours)).concat(" ").concat(String.valueOf(minutes)).concat(strMinute).concat(" ").concat(String.valueOf(seconds)).concat(strSeconds));
		else
			setContentDescription(getText());
	}

}
