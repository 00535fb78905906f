/*
 * Stores and reads session cookies in the platform WebView CookieManager, and answers static
 * questions about the active network. AuthInterceptor writes Set-Cookie values through setCookie,
 * reads them back with getCookies for outgoing Cookie headers, and clears them on login and
 * logout. NetworkMonitor uses getConnectionType to classify the network it reports to listeners.
 */
package velvitro.reader.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppPreferences;

/**
 *
 * It manages cookies and connectivity checks
 *
 */
public class CookieHelper {

    /**
     * CookieManager.getInstance() is a process-wide store, so every helper and the static methods
     * act on the same cookies.
     */
    private final CookieManager cookieManager;

    /**
     * Every construction writes the cookiesPanelInfoClosed cookie for the library URL and persists
     * it.
     */
    public CookieHelper() {
        this.cookieManager = CookieManager.getInstance();
        this.cookieManager.setAcceptCookie(true);
        setCookie(AppPreferences.getInstance().getLibraryUrl(), "cookiesPanelInfoClosed=true;");
        flushCookies();
    }

    /**
     * Removes cookies for every domain, not just the library's. On API 21 and above the removal is
     * asynchronous and is followed by a flush.
     */
    public static void clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }


    public void setCookie(String domain, String cookie) {
        // The expiry is cut from the text between the last "Expires=" and the first "; Path"; the
        // 8 skips "Expires=" itself. If either marker is missing, substring throws and the catch
        // only prints it. The cookie is stored in every case.
        if (cookie.contains("AWSALB")) {
            try {
                Date result = null;
                final String dateString = cookie.substring(cookie.lastIndexOf("Expires=") + 8, cookie.indexOf("; Path"));
                final SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                result = sdf.parse(dateString);
                if (result != null) {
                    AppPreferences.getInstance().setCookieExpiredDate(result.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.cookieManager.setCookie(domain, cookie);
    }

    /**
     * For example, "a=1; AWSALB=xyz" splits into "a=1" and " AWSALB=xyz", and the second gives
     * "xyz". The first fragment holding either name wins.
     */
    public String getAwsCookieValue() {
            String cookie = getCookies();
            String[] arr = cookie.split(";");
            for (String data : arr) {
                if (data.contains("AWSALB=")) {
                    // Trimming drops any space left by splitting on ";"; the 7 covers the
                    // characters of the name.
                    return data.trim().substring(7);
                }
                if (data.contains("AWSELB=")) {
                    return data.trim().substring(7);
                }
            }
        return "";
    }

    public String getCookies() {
        // Cookies are read for the OPAC URL; when none are stored, the result is an empty string
        // rather than null.
        String cookie = this.cookieManager.getCookie(AppPreferences.getInstance().buildOpacUrl());
        return cookie != null ? cookie : "";
    }

    public void flushCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(App.getAppContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * On API 23 and above, only Wi-Fi, cellular or VPN transports count, so an active network of
     * any other kind gives false. Older versions accept any active network.
     */
    public static boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager)App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                final NetworkCapabilities netCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                return netCapabilities != null ? (netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) : false;
            }
            return false;
        } else {
            return connectivityManager != null ? (connectivityManager.getActiveNetworkInfo() != null) : false;
        }
    }

    private static int getNetworkType(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            // Wi-Fi and mobile are mapped to 1 and 2. Anything else gives 0.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Keeps 1 and 2 from getNetworkType and maps everything else to 0.
     */
    static int getConnectionType(Context context) {
        int netType = getNetworkType(context);
        int connectionType = 0;
        if (netType == 1) {
            connectionType = 1;
        } else if (netType == 2) {
            connectionType = 2;
        }
        return connectionType;
    }

    public static boolean isMobileNetwork() {
        return getNetworkType(App.getAppContext()) == 2;
    }

    public static boolean isWifiConnected() {
        WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // COMPLETED means the Wi-Fi association has finished; it says nothing about internet
        // access.
        return wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
    }

}
