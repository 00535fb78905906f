/*
 * Tracks whether the device clock agrees with server time and reports only changes in that
 * verdict. The other methods format times as an hour in UTC, as relative day or week spans, as
 * locale-dependent date patterns, and as whole minutes.
 */
package velvitro.reader.utils;

import android.text.format.DateUtils;

import es.velvitro.nswales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import timber.log.Timber;

public class DateHelper extends DateUtils {

	/**
	 * Last server time passed to recordTime. Zero means no call has happened yet, which forces the
	 * first report.
	 */
	private static long lastTimeMillis = 0;
	private static boolean withinWindow = false;

	/**
	 * A difference strictly between 0 and 5000 ms counts as within the window, so exactly equal
	 * clocks count as outside. The verdict goes to the crash reporter and analytics on the first
	 * call or when it flips. For example, differences of 2000 then 3000 ms report once, and a
	 * later 7000 ms reports again.
	 */
	public static synchronized void recordTime(long timeServer) {

		long timeLocal = System.currentTimeMillis();
		long TIME_WINDOW_MILLIS = 5 * 1000;
		long timeFixed = Math.abs(timeLocal - timeServer);
		boolean validityChanged = (withinWindow != (timeFixed > 0 && timeFixed < TIME_WINDOW_MILLIS));
		Timber.d("TimeSpam Local-Server : " + timeFixed + "   " + withinWindow,
				new Object[0]);

		withinWindow = timeFixed > 0 && timeFixed < TIME_WINDOW_MILLIS;
		if (lastTimeMillis == 0 || validityChanged) {
			CrashReporter.recordLocalTimeValid(withinWindow);
			AnalyticsTracker.getInstance().logLocalTimeValid(withinWindow);
		}

		lastTimeMillis = timeServer;
	}

	/**
	 * Uses the pattern from the FORMAT_HOUR string resource in UTC, so the result does not follow
	 * the device time zone.
	 */
	public static String formatHour(long time) {
		TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				App.getAppContext().getString(R.string.FORMAT_HOUR));
		dateFormat.setTimeZone(utcTimeZone);

		return dateFormat.format(new Date(time));
	}

	/**
	 * Builds a day-granular relative span with the year shown. Only for a Chinese default locale
	 * does it compare that span with the abbreviated form. When the two differ, it parses the full
	 * text as a year-month-day date and rewrites it in day-month-year order, returning the text
	 * unchanged if parsing fails.
	 */
	public static String getRelativeDate(final long time) {
		String relativeTime = DateUtils.getRelativeTimeSpanString(time, System
				.currentTimeMillis(), DateUtils.DAY_IN_MILLIS,
				DateUtils.FORMAT_SHOW_YEAR).toString();
		if (Locale.getDefault().getISO3Language().equalsIgnoreCase("zho")) {
			String currentRelativeTime = DateUtils.getRelativeTimeSpanString(
					time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS,
					DateUtils.FORMAT_ABBREV_ALL).toString();

			if (currentRelativeTime.equalsIgnoreCase(relativeTime))
				return currentRelativeTime;

			try {
				final Date date = new SimpleDateFormat(
						"yyyy\u5e74MM\u6708dd\u65e5", Locale.getDefault())
						.parse(relativeTime);

				return new SimpleDateFormat("dd \u65e5 MM \u6708 yyyy \u5e74",
						Locale.getDefault()).format(date);

			} catch (final ParseException e) {
				e.printStackTrace();
				return relativeTime;
			}

		} else {
			return relativeTime;
		}
	}

	public static String getRelativeWeek(long time) {
		return DateUtils.getRelativeTimeSpanString(time, System
				.currentTimeMillis(), DateUtils.WEEK_IN_MILLIS,
				DateUtils.FORMAT_SHOW_YEAR).toString();
	}

	public static String getDatePattern() {

		// The plain day-month-year pattern applies only when neither the device locale nor the
		// stored app language code is Chinese.
		if (!Locale.getDefault().getISO3Language().equalsIgnoreCase("zho") &&
				!AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase("zh"))
			return "dd MMM yyyy";
		else
			return "dd\u65e5MM\u6708yyyy\u5e74";
	}

	public static String getMonthYearPattern() {
		if (!Locale.getDefault().getISO3Language().equalsIgnoreCase("zho") &&
				!AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase("zh"))
			return "MMMM yyyy";
		else
			return "MMMM yyyy\u5e74";
	}

	/**
	 * Integer division truncates, so 119999 ms gives 119 s and then 1 minute.
	 */
	public static int toMinutes(final long millis){
		return (int)((millis / 1000) /  60);
	}
}
