/*
 * Static helpers for the reader app: device and build checks, text and date formatting, file and
 * storage utilities, sharing intents, colour lookups, HTML checks and error reporting. Most
 * methods are independent and stateless, and several read the application context and string
 * resources through App. The only shared state is three static caches: the user agent and two
 * lookup maps, each built on the first call that needs it and reused afterwards. Some helpers
 * chain together, such as formatRelativeDate using formatCompactDate, getLanguageName using
 * toIsoLanguageCode, and wrapHtmlWithStyle using colorToHex.
 */
package velvitro.reader.utils;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.notification.NotificationHelper;
import velvitro.reader.notification.model.NotificationType;
import velvitro.reader.utils.analytics.CrashReporter;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import timber.log.Timber;

import retrofit2.HttpException;

/**
 * Helper methods for application use
 */
public class AppUtils {

	/**
	 * Filled by getLoginErrorMessage on its first call with five codes mapped to localized
	 * messages; it stays null until then.
	 */
	private static HashMap<String, String> loginErrorMessages;

	/**
	 * Cached WebView user agent, fetched again only while null or empty.
	 */
	private static String userAgent;

	/**
	 * Filled by toIsoLanguageCode on first use: three-letter codes of one form mapped to their
	 * alternative three-letter form, plus two codes mapped to string resources.
	 */
	private static HashMap<String, String> isoLanguageMap;

	/**
	 * Avoids repeating the maker when the model already starts with it. For example, manufacturer
	 * "maker" and model "maker x1" give "Maker X1", while model "x1" gives "Maker x1" because the
	 * model is left as it is.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalizeWords(model);
		} else {
			return capitalizeWords(manufacturer) + " " + model;
		}
	}

	/**
	 * Decides only by substring matches on three build strings (product, display and
	 * manufacturer), so any device whose strings contain those fragments counts.
	 */
	public static boolean isEinkDevice() {
		return Build.PRODUCT.contains("FOCUS") || Build.DISPLAY.contains("OFRead") || Build.MANUFACTURER.contains("Boyue");
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUserAgent() {
		if (userAgent == null || userAgent.isEmpty()) {
			userAgent = WebSettings.getDefaultUserAgent(App.getAppContext());
		}

		return userAgent;
	}

	/**
	 * Uppercases the first letter after the start or after whitespace; other characters pass
	 * through unchanged. Non-letters do not reset the flag, so "4k tv" becomes "4K Tv". Null and
	 * empty input are returned as they are.
	 */
	private static String capitalizeWords(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}

		char[] arr = s.toCharArray();
		boolean capitalizeNext = true;
		StringBuilder phrase = new StringBuilder();
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase.append(Character.toUpperCase(c));
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase.append(c);
		}

		return phrase.toString();
	}

	/**
	 * Does nothing when there is no current activity or nothing has focus, because the window
	 * token comes from the focused view.
	 */
	public static void hideKeyboard() {
		if (App.getCurrentActivity() != null) {
			View view = App.getCurrentActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) App.getCurrentActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager != null) {
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	public static SpannableStringBuilder colorText(String text, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
		// The span covers the whole text; EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge
		// uncoloured.
		builder.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

	/**
	 * Converts "yyyyMMdd" into the app's display format. On a parse failure the input string comes
	 * back unchanged, so callers always get some text.
	 */
	public static String formatCompactDate(String dateString) {
		SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat displayFormat = App.getDateFormat();
		Date date;
		try {
			date = compactFormat.parse(dateString);
			dateString = displayFormat.format(date);
		} catch (ParseException ignored) {}

		return dateString;
	}

	/**
	 * Converts "yyyy-MM-dd" into "dd/MM/yyyy". Input that does not parse is returned as given.
	 */
	public static String convertIsoDateToDisplay(String dateString) {
		SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date;
		try {
			date = isoFormat.parse(dateString);
			dateString = displayFormat.format(date);
		} catch (ParseException ignored) {}

		return dateString;
	}

	/**
	 * The month name follows the default locale and gets its first letter uppercased. Any failure
	 * is printed and yields null.
	 */
	public static String getCurrentMonthYear() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
			return capitalizeFirst(dateFormat.format(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the system display density and truncates: 3 dp at density 2.625 is 7.875, which becomes
	 * 7.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static void shareApp(Context context) {
		String appName = context.getString(R.string.app_name_branding);
		String shareBody = String.format(context.getString(R.string.STRING_SHARED_MSG_DESCRIPTION), appName);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The body is the formatted share message followed by the store listing link.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody +
				"https://play.google.com/store/apps/details?id=com.example.reader\n\n");
		context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_via)));
	}

	public static void shareFileByEmail(Context context, String attachment, String email) {
		try {
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("vnd.android.cursor.dir/email");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachment));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, App.getStringResource(R.string.app_name_branding));
			context.startActivity(Intent.createChooser(emailIntent, App.getStringResource(R.string.share_via)));
		} catch (Exception e) {
			Timber.tag("Shared email").d(e);
		}
	}

	/**
	 * Fills the HH, mm and ss placeholders of the FORMAT_HOUR resource with two-digit values. For
	 * example, 3,725,000 ms is 3725 s, giving hours 01, minutes 02 and seconds 05.
	 */
	public static String formatDuration(long timeInMillis) {
		long duration = timeInMillis / 1000;

		int hours = (int) (duration / 3600);
		int minutes = (int) ((duration / 60) % 60);
		int seconds = (int) (duration % 60);

		return App.getStringResource(R.string.FORMAT_HOUR)
				.replace("HH", String.format(Locale.getDefault(), "%02d", hours))
				.replace("mm", String.format(Locale.getDefault(), "%02d", minutes))
				.replace("ss", String.format(Locale.getDefault(), "%02d", seconds));
	}

	/**
	 * Like formatDuration, but without seconds and without zero padding: 5,400,000 ms fills in 1
	 * hour and 30 minutes.
	 */
	public static String formatHoursMinutes(long millis) {
		long duration = millis / 1000;

		int hours = (int) (duration / 3600);
		int minutes = (int) ((duration / 60) % 60);

		return App.getStringResource(R.string.FORMAT_HOUR_STATISTICS)
				.replace("HH", String.valueOf(hours))
				.replace("mm", String.valueOf(minutes));
	}

	public static String formatTimeHms(long millis) {
		long totalSecs = millis / 1000;
		int hours = (int) (totalSecs / 3600);
		int minutes = (int) ((totalSecs / 60) % 60);
		int seconds = (int) (totalSecs % 60);
		// Drops the hours part when it is zero: 65,000 ms gives "01:05", while 3,725,000 ms gives
		// "01:02:05".
		return (hours > 0) ? String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
	}

	public static String formatDateGmt(long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		// DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
		// long is used as is.
		return dateFormat.format(timestamp);
	}

	public static String formatDateTimeGmt(long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy - HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		return dateFormat.format(timestamp);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which counts as not
		// connected.
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}

	public static String colorToHex(int colorId) {
		// Masking with 0xFFFFFF removes the alpha byte, so a colour of 0x80FF0000 gives "#FF0000".
		return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(App.getAppContext(), colorId));
	}

	public static String capitalizeFirst(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * The code is first mapped through toIsoLanguageCode. When the locale knows no display name,
	 * getDisplayLanguage hands back the code, so equal lengths are read as "no name found" and the
	 * original code is returned.
	 */
	public static String getLanguageName(String code) {
		Locale locale = new Locale(toIsoLanguageCode(code));
		String language = capitalizeFirst(locale.getDisplayLanguage());

		return (language.length() != code.length()) ? language : code;
	}

	private static String toIsoLanguageCode(String anotherLanguageCode) {
		if (isoLanguageMap == null) {
			isoLanguageMap = new HashMap<>();
			isoLanguageMap.put("alb", "sqi");
			isoLanguageMap.put("arm", "hye");
			isoLanguageMap.put("baq", "eus");
			isoLanguageMap.put("tib", "bod");
			isoLanguageMap.put("bur", "mya");
			isoLanguageMap.put("cze", "ces");
			isoLanguageMap.put("chi", "zho");
			isoLanguageMap.put("wel", "cym");
			isoLanguageMap.put("ger", "deu");
			isoLanguageMap.put("dut", "nld");
			isoLanguageMap.put("gre", "ell");
			isoLanguageMap.put("per", "fas");
			isoLanguageMap.put("fre", "fra");
			isoLanguageMap.put("ice", "isl");
			isoLanguageMap.put("geo", "kat");
			isoLanguageMap.put("mac", "mkd");
			isoLanguageMap.put("mao", "mri");
			isoLanguageMap.put("may", "msa");
			isoLanguageMap.put("rum", "ron");
			isoLanguageMap.put("slo", "slk");
			isoLanguageMap.put("mis", App.getStringResource(R.string.ISO_CODE_MIS));
			isoLanguageMap.put("und", App.getStringResource(R.string.ISO_CODE_UND));
		}

		// Codes missing from the map pass through unchanged.
		return isoLanguageMap.get(anotherLanguageCode) != null ? isoLanguageMap.get(anotherLanguageCode) : anotherLanguageCode;
	}

	/**
	 * True when the package name contains any one of three fixed fragments.
	 */
	public static boolean isPartnerBuild() {
		return App.getAppContext().getPackageName().contains("velvitro.bibliotheek") || App.getAppContext().getPackageName().contains("velvitro.vakantiebieb")
				|| App.getAppContext().getPackageName().contains("velvitro.kbpre");
	}

	/**
	 * The partner builds leave holds out of the More menu; every other build shows them.
	 */
	public static boolean shouldHideHolds() {
		return isPartnerBuild();
	}

	/**
	 * Children must go first because File.delete fails on a non-empty directory. The delete
	 * results are not checked.
	 */
	public static void deleteRecursively(File file) {
		AppUtils.deleteChildren(file);
		file.delete();
	}

	public static void deleteChildren(File file) {
		// Plain files, null and directories that cannot be listed (listFiles returns null) are
		// left alone.
		if (file == null || !file.isDirectory() || file.listFiles() == null) {
			return;
		}

		for (File child : file.listFiles()) {
			deleteRecursively(child);
		}
	}

	public static String formatFileSize(long size) {
		if (size <= 0) {
			return "0";
		}

		String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		// Picks the 1024-based unit index from the logarithm. For 1536 bytes,
		// log10(1536)/log10(1024) is about 1.06, giving index 1, so the result is "1.5 kB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public static File findFileByName(String fileName) {
		try {
			// Walks the whole book directory recursively with no extension filter. The first file
			// whose name ends the given string wins, so a full path or a bare name both work. Null
			// is returned when nothing matches or the walk throws.
			for (File file : org.apache.commons.io.FileUtils.listFiles(AppDirectories.getFullBookDir(), (String[]) null, true)) {
				if (fileName.endsWith(file.getName())) {
					return file;
				}
			}
		} catch (Exception e) {
			Timber.e(e);
		}

		return null;
	}

	public static boolean isTablet() {
		return App.getAppContext().getResources().getBoolean(R.bool.isTablet);
	}

	public static boolean isChromeOsDevice(Context context) {
		return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
	}

	public static boolean isSevenInch() {
		return App.getAppContext().getResources().getBoolean(R.bool.isSevenInch);
	}

	public static int getTabletAwareSize() {
		// Returns the larger of two fixed sizes on tablets.
		return isTablet() ? 48 : 18;
	}

	public static String getTimezoneOffsetString() {
		int offset = getTimezoneOffsetSeconds();

		// Integer division truncates toward zero, so +19800 s gives "+5" and -12600 s gives "-3".
		// Any half-hour part is dropped.
		return ((offset >= 0) ? "+" + offset / 3600 : String.valueOf(offset / 3600));
	}

	public static int getTimezoneOffsetSeconds() {
		// The offset is taken at the current instant, so it includes daylight saving time when
		// that is in effect.
		return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
	}

	public static String extractUrl(String source) {
		// Matches an optional http or https scheme, one or more letter groups each followed by a
		// dot, and then characters up to a space or comma. The first match is returned; without
		// one, the whole source comes back.
		Pattern pattern = Pattern.compile("\\b(?:https?://)?(?:(?i:[a-z]+\\.)+)[^\\s,]+\\b");
		Matcher matcher = pattern.matcher(source);

		if (matcher.find()) {
			return matcher.group(0);
		}

		return source;
	}

	public static boolean isSingleWord(String text) {
		String firstWord = "";
		String secondWord = "";

		// Splits on single spaces only, so runs of spaces give empty pieces that are skipped, and
		// tabs do not separate words. "  hi  " is one word, while "" and "a b" are not.
		String[] strings = text.split(" ");
		for (String string : strings) {
			if (!string.isEmpty()) {
				if (firstWord.isEmpty()) {
					firstWord = string;
				} else if (secondWord.isEmpty()) {
					secondWord = string;
				}
			}
		}

		return !firstWord.isEmpty() && secondWord.isEmpty();
	}

	/**
	 * Unlike dpToPx, this uses the app's display metrics and keeps the fractional result.
	 */
	public static float dpToPixels(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getAppContext().getResources().getDisplayMetrics());
	}

	public static boolean isWebUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	}

	public static String base64Encode(String stringToEncode) {
		// getBytes uses the platform default charset. The DEFAULT flag wraps long output and ends
		// it with a newline.
		return new String(Base64.encode(stringToEncode.getBytes(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	// Builds a throwable with a single synthetic stack frame and reports the error body
	public static Throwable wrapThrowable(Throwable throwable, Class stackTraceClass, String stackTraceFunction, String responseBodyJson, int stackTraceLine) {
		Throwable customThrowable = new Throwable(throwable.getMessage());
		customThrowable.setStackTrace(new StackTraceElement[0]);

		if (customThrowable.getCause() != null) {
			customThrowable.getCause().setStackTrace(new StackTraceElement[0]);
		}

		StackTraceElement myStackTraceElement = new StackTraceElement(stackTraceClass.getName(), stackTraceFunction, "", stackTraceLine);
		customThrowable.setStackTrace(new StackTraceElement[]{myStackTraceElement});

		if (customThrowable.getCause() != null) {
			customThrowable.getCause().setStackTrace(new StackTraceElement[]{myStackTraceElement});
		}

		if (responseBodyJson.isEmpty()) {
			try {
				responseBodyJson = (throwable instanceof HttpException) ? ((HttpException) throwable)
						.response()
						.errorBody()
						.string() :
						throwable.getLocalizedMessage();
			} catch (IOException e) {
				Timber.e(e);
			}
		}

		CrashReporter.recordErrorBody(responseBodyJson);
		return customThrowable;
	}

	public static String removeAccents(String original) {
		if (original == null) return "";

		// NFD splits accented letters into a base letter plus combining marks, and the regex then
		// removes the marks: "Ñandú" becomes "Nandu".
		return Normalizer.normalize(original, Normalizer.Form.NFD)
				.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
	}

	public static int parseDigitsToInt(String string) {
		// Keeps digits only, so "A-12b3" gives 123 and a minus sign is lost. Null or digit-free
		// input gives 0, and a digit run beyond the int range makes parseInt throw.
		String digits = (string != null) ? string.replaceAll("\\D", "") : "";

		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public static String readStreamAsString(InputStream inputStream) {
		String value;
		try {
			// IOUtils.toString does not close the stream, so closing stays with the caller. A read
			// error yields an empty string.
			value = IOUtils.toString(inputStream, "UTF-8");
		} catch (IOException ex) {
			value = "";
		}

		return value;
	}

	public static void showDownloadSnackbar(View view, String path) {
		// The filename is the last segment after splitting on "/".
		String[] strings = path.split("/");
		String filename = strings[strings.length - 1];

		Snackbar.make(view, App.getStringResource(R.string.STRING_LABEL_SNACKBAR_ANNOTATION), Snackbar.LENGTH_LONG).show();

		NotificationHelper notificationHelper = new NotificationHelper(App.getAppContext());
		Timber.d(notificationHelper.toString());

		// Always posts with notification id 0.
		notificationHelper.notify(0, notificationHelper.createNotification(NotificationType.NOTIFICATION_DOWNLOAD_FILE, filename, path));
	}

	public static boolean isDeviceRooted() {
		return RootChecker.isDeviceRooted();
	}

	/**
	 * The input is "yyyyMMdd", parsed in GMT; if it does not parse, the input is returned as it
	 * is. The shown text comes from formatCompactDate. On API levels above 22, a relative part is
	 * appended when the date is less than a week old, a week-based part when it is under eight
	 * weeks old, and nothing when it is older. Future dates give a negative difference and so take
	 * the first branch.
	 */
	public static String formatRelativeDate(String dateString) {
		SimpleDateFormat isoFormat = new SimpleDateFormat("yyyyMMdd");
		isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		long time = 0;
		long now = 0;
		Date date;
		try {
			date = isoFormat.parse(dateString);
			time = date.getTime();
			now = System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
			return dateString;
		}

		String relativeDate = formatCompactDate(dateString);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			long difference = now - time;
			if (difference < DateUtils.WEEK_IN_MILLIS) {
				relativeDate += " - " + DateHelper.getRelativeDate(time);
			} else if (difference < DateUtils.WEEK_IN_MILLIS * 8) {
				relativeDate += " - " + DateHelper.getRelativeWeek(time);
			}
		}

		return relativeDate;
	}

	public static String stripTrailingBracket(String source) {
		if (source == null || source.isEmpty()) {
			return source;
		}

		int lastIndex = source.length() - 1;
		// Removes at most one trailing "[" or "(". Other trailing characters are kept.
		if (source.substring(lastIndex).equals("[") || source.substring(lastIndex).equals("(")) {
			source = source.substring(0, lastIndex);
		}

		return source;
	}

	/**
	 * Network URLs are rejected first. Otherwise the text is parsed as HTML and is true when the
	 * first body element has a src attribute. childNodeSize also counts text nodes, so a body with
	 * only text makes child(0) throw, and the catch turns that into false.
	 */
	public static boolean containsImage(String description) {
		if (isWebUrl(description)) {
			return false;
		}

		boolean result = false;
		try {
			org.jsoup.nodes.Element body = org.jsoup.Jsoup.parse(description).body();
			if (body.childNodeSize() > 0 && body.child(0).hasAttr("src")) {
				result = true;
			}
		} catch (IndexOutOfBoundsException ignored) {}

		return result;
	}

	/**
	 * Returns an empty string when containsImage is false. Otherwise it parses the HTML again and
	 * reads src from the first body element.
	 */
	public static String extractImageSrc(String description) {
		String imageSrc = "";
		if (!AppUtils.containsImage(description)) {
			return imageSrc;
		} else {
			return org.jsoup.Jsoup.parse(description).body().child(0).attr("src");
		}
	}

	public static Map<String, String> getQueryParams(Uri uri) {
		// LinkedHashMap keeps the keys in the order the URI lists them. For a repeated key,
		// getQueryParameter yields only its first value.
		Map<String, String> parameters = new LinkedHashMap<>();
		for (String key : uri.getQueryParameterNames()) {
			parameters.put(key, uri.getQueryParameter(key));
		}

		return parameters;
	}

	public static boolean isTouchExplorationEnabled(Context context) {
		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

		// True only when accessibility is on and touch exploration is active.
		return (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled());
	}

	public static String formatTemplate(String template, Map<String, String> parameters) {
		// Replaces "{name}" placeholders with values from the map. Placeholders without a matching
		// key are left as they are.
		return org.apache.commons.text.StringSubstitutor.replace(template, parameters, "{", "}");
	}

	/**
	 * Each whitespace character becomes a hyphen, NFD splits off accents, and everything that is
	 * not a word character or hyphen is removed before lowercasing. So "Café au lait" becomes
	 * "cafe-au-lait", and a double space gives "--".
	 */
	static String toSlug(String input) {
		Pattern NONLATIN = Pattern.compile("[^\\w-]");
		Pattern WHITESPACE = Pattern.compile("[\\s]");

		String nowhitespace = WHITESPACE.matcher(input).replaceAll("-");
		String normalized = Normalizer.normalize(nowhitespace, Normalizer.Form.NFD);

		return NONLATIN.matcher(normalized).replaceAll("").toLowerCase();
	}

	public static String[] getShortWeekdayNames() {
		DateFormat dateFormat = new SimpleDateFormat("EEE");
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// Setting Monday as the first day before selecting MONDAY anchors the calendar on this
		// week's Monday, so the array runs Monday to Sunday.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		String[] weekdays = new String[7];

		for (int i = 0; i < 7; i++) {
			// Keeps the first two characters of each capitalized short name in the default locale.
			weekdays[i] = capitalizeFirst(dateFormat.format(calendar.getTime())).substring(0, 2);
			calendar.add(Calendar.DATE, 1);
		}

		return weekdays;
	}

	public static String[] getWeekdayNames() {
		DateFormat dateFormat = new SimpleDateFormat("EEEE");
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		String[] weekdays = new String[7];

		for (int i = 0; i < 7; i++) {
			weekdays[i] = capitalizeFirst(dateFormat.format(calendar.getTime()));
			calendar.add(Calendar.DATE, 1);
		}

		return weekdays;
	}

	/**
	 * Null, empty, non-numeric and out-of-range input all raise NumberFormatException, and the
	 * result is 0.
	 */
	public static int parseIntSafe(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Configures a white-arrow close icon, the app colour for the toolbar, and slide animations in
	 * both directions. The caller builds and launches the intent.
	 */
	public static androidx.browser.customtabs.CustomTabsIntent.Builder createCustomTabsBuilder() {
		androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
		builder.setCloseButtonIcon(ImageUtils.drawableResourceToBitmap(App.getAppContext(), R.drawable.ic_arrow_white));

		int colorResource = ContextCompat.getColor(App.getAppContext(), R.color.app_color);
		builder.setToolbarColor(colorResource);

		builder.setStartAnimations(App.getAppContext(), R.anim.slide_in_right, R.anim.slide_out_left);
		builder.setExitAnimations(App.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right);

		return builder;
	}

	public static boolean isPackageEnabled(String packageName) {
		boolean isEnabled = false;
		try {
			// Throws NameNotFoundException for packages that are not installed, leaving the result
			// false.
			App.getAppContext().getPackageManager()
					.getPackageInfo(packageName, 0);
			isEnabled = App.getAppContext().getPackageManager()
					.getApplicationInfo(packageName, 0).enabled;
		}
		catch (PackageManager.NameNotFoundException ignored) {}

		return isEnabled;
	}

	/**
	 * Returns null for any code outside the five mapped ones.
	 */
	public static String getLoginErrorMessage(String errorCode) {
		if (loginErrorMessages == null) {
			AppUtils.loginErrorMessages = new HashMap<>();
			loginErrorMessages.put("KRS-1", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS1));
			loginErrorMessages.put("KRS-2", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS2));
			loginErrorMessages.put("KRS-3", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS3));
			loginErrorMessages.put("KRS-4", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS4));
			loginErrorMessages.put("KRS-5", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS5));
		}

		return loginErrorMessages.get(errorCode);
	}

    /*
    Wraps the html string in a document whose style block applies
    the app's background, text and link colors
     */
	public static String wrapHtmlWithStyle(String html) {
		// The colours are resolved through colorToHex on every call, so they follow the current
		// resource values.
		return "<html>" +
			"<head>" +
				"<style>" +
					"body {" +
						"    background-color: " + colorToHex(R.color.color_03) + ";\n" +
						"    color: " + colorToHex(R.color.text_color_default) + "\n" +
					"}" +
					"a {" +
						"    color: " + colorToHex(R.color.app_color) + "\n" +
					"}" +
				"</style>" +
			"</head>" +
			"<body>" +
				html +
			"</body>" +
		"</html>";
	}

	public static boolean hasEnoughStorage(long requiredBytes) {
		// Available bytes on the data partition
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long availableBytes = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

		// True only when strictly less than the available space is required.
		return requiredBytes < availableBytes;
	}

	/**
	 * False for a null object, a null class or an object with no keys. Every key except "id", in
	 * any letter case, must name a field declared directly on the class; getDeclaredField does not
	 * look at inherited fields.
	 */
	public static boolean hasAllFields(org.json.JSONObject object, Class<?> clazz) {
		if (object == null || clazz == null || object.names() == null) {
			return false;
		}

		for (int j = 0; j < object.names().length(); j++) {
			try {
				String fieldName = object.names().get(j).toString();
				if(fieldName.equalsIgnoreCase("id")) {
					continue;
				}
				clazz.getDeclaredField(fieldName);

			} catch (NoSuchFieldException | JSONException e) {
				return false;
			}
		}

		return true;
	}

	public static float getAlphaFromResource(int key) {
		String alphaHex = App.getStringResource(key);
		// A value longer than seven characters is taken as "#AARRGGBB", and its two alpha
		// characters are looked up in OpacityTable. Shorter values count as fully opaque, "FF".
		if (alphaHex.length() > 7) {
			return OpacityTable.getOpacity(alphaHex.substring(1, 3).toUpperCase());
		}

		return OpacityTable.getOpacity("FF");
	}

	public static String getHexColorString(int key) {
		String colorHex = App.getStringResource(key);

		// Only the last six characters are kept, which strips "#" and any alpha: "#80FF0000"
		// becomes "#FF0000".
		if (colorHex.length() > 6) {
			colorHex = colorHex.substring(colorHex.length() - 6);
		}

		return "#" + colorHex;
	}

	public static void tintCompoundDrawables(AppCompatTextView view, int colorResId) {
		for (Drawable drawable : view.getCompoundDrawables()) {
			if (drawable!=null) {
				final int color = ContextCompat
						.getColor(view.getContext(), colorResId);
				// SRC_IN paints the colour only where the drawable is opaque, so the icon keeps
				// its shape.
				drawable.setColorFilter((new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)));
			}
		}
	}

	public static String getTokenInUrl() {
		// Plain concatenation, so the configured book club URL has to end with "/" for the path to
		// be joined correctly.
		return AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl() + "auth/tokenin/"
				+ AppPreferences.getInstance().getBookClubToken() + "?app=android";
	}

}
