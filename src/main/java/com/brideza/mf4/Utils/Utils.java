/*
 * Static helpers built around the shared Utils.context. firstInit copies saved settings from the
 * default SharedPreferences into the static fields of Preferences, and isShare advances and stores
 * the launch counter that decides when the share prompt appears. loginDetect looks for a c_user
 * cookie, and the remaining methods pause the thread or show toasts. context must be assigned
 * before any helper that reads it.
 */
package com.brideza.mf4.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.brideza.mf4.Others.Preferences;

import java.util.concurrent.TimeUnit;

/**
 * Jest to klasa, która dystrybuuje przydatne funkcje, jak wyświetlenie powiadomień (TOAST), pauzę, sprawdzenie pierwszego uruchomienia
 * Jest to klasa statyczna
 *
 */
public class Utils {

    public static Context context;

    /**
     * Returns true and leaves Preferences untouched when START_INIT is missing or false. Otherwise
     * it loads every stored value, using the given default for any missing key, and returns false.
     * It never writes START_INIT itself.
     */
    public static final boolean firstInit() {
        boolean firstInit = true;
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (pref.getBoolean("START_INIT", false)) {

            // A default applies only when a key was never saved: for example, FREE_MODE becomes
            // true if nothing is stored for it.
            Preferences.FREE_MODE = pref.getBoolean("FREE_MODE", true);
            Preferences.MOBILE_MODE = pref.getBoolean("MOBILE_MODE", true);
            Preferences.C_APP_START_SHARE_OR_RATE = pref.getInt(
                    "C_APP_START_SHARE_OR_RATE", 0);
            Preferences.IS_SHARE = pref.getBoolean("IS_SHARE", false);
            Preferences.DISABLE_IMAGES = pref.getBoolean("DISABLE_IMAGES",
                    false);
            Preferences.AUTO_CLEAR_CACHE = pref.getBoolean("AUTO_CLEAR_CACHE",
                    true);
            Preferences.HARDWARE_ACCELERATION = pref.getBoolean("HARDWARE_ACCELERATION", true);

            Preferences.NOTIFICATIONS = pref.getBoolean("NOTIFICATIONS", true);
            firstInit = false;
        }
        return firstInit;
    }

    /**
     * Returns false without touching storage once IS_SHARE is true. Example: a counter of 9
     * becomes 10, reaches C_TO_SHARE_OR_RATE (10), is reset to 0 and saved, and the method returns
     * true. A counter of 3 becomes 4, is saved, and the method returns false.
     */
    public static final boolean isShare() {
        boolean isShare = false;
        if (!Preferences.IS_SHARE) {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(Utils.context);
            SharedPreferences.Editor e = pref.edit();

            Preferences.C_APP_START_SHARE_OR_RATE += 1;

            if (Preferences.C_APP_START_SHARE_OR_RATE >= Preferences.C_TO_SHARE_OR_RATE) {
                Preferences.C_APP_START_SHARE_OR_RATE = 0;
                e.putInt("C_APP_START_SHARE_OR_RATE",
                        Preferences.C_APP_START_SHARE_OR_RATE);
                // commit writes synchronously, so the stored counter is up to date as soon as this
                // returns.
                e.commit();
                isShare = true;
            } else {
                e.putInt("C_APP_START_SHARE_OR_RATE",
                        Preferences.C_APP_START_SHARE_OR_RATE);
                e.commit();
            }
        }
        return isShare;
    }

    @SuppressLint("DefaultLocale")
    public static boolean loginDetect() {
        try {
            final String domainName = "https://.facebook.com/";
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager manager = CookieManager.getInstance();
            String cookies = manager.getCookie(domainName);
            String[] allCookies = cookies.split(";");
            for (String token : allCookies) {
                if (token.toLowerCase().contains("c_user")) {
                    return true;
                }
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * An interrupt ends the wait early without being reported to the caller.
     */
    public static final void Sleep(long ms) {
        try {
            TimeUnit.MILLISECONDS.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static final void toastShort(String message) {
        Toast.makeText(Utils.context, message, Toast.LENGTH_SHORT).show();
    }

    public static final void toastLong(String message) {
        Toast.makeText(Utils.context, message, Toast.LENGTH_LONG).show();
    }
}
