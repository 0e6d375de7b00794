/*
 * Keeps session strings in one private SharedPreferences file through three private helpers, and
 * each public getter and setter pair shares a single key. Writes go through apply(), which updates
 * the in-memory values at once and saves to disk in the background, so a get right after a set
 * sees the new value. logOut wipes every key in the file, then deletes the profile kept by
 * DBHandler.
 */
package com.fenroza.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenroza.service.helpers.DBHandler;

/**
 * Session values kept in the "MyPrefs" preferences. Getters whose value goes into a request default
 * to "" ("0.0" for latitude and longitude), never null.
 */
public class UserData {

    /**
     * getSharedPreferences returns the same instance for a name within a process, so each helper
     * works on one shared state.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // Storing null through putString removes the key, so the matching getter then returns its
        // default.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setUserLogin(Context context, boolean login) {
        // Stored as a boolean, so reading this key through getString would throw
        // ClassCastException.
        prefs(context).edit().putBoolean("user_login", login).apply();
    }

    public static String getLatitude(Context context) {
        // Returned as text, for example "0.0" before any value is stored, so it can go straight
        // into a request.
        return get(context, "latitude", "0.0");
    }

    public static String getLongitude(Context context) {
        return get(context, "longitude", "0.0");
    }

    public static void setDmtUserMobile(Context context, String value) {
        put(context, "dmt_user_mobile", value);
    }

    public static String getDmtUserMobile(Context context) {
        return get(context, "dmt_user_mobile", "");
    }

    public static void setRemitterId(Context context, String value) {
        put(context, "remitter_id", value);
    }

    public static String getRemitterId(Context context) {
        return get(context, "remitter_id", "");
    }

    public static void setRemainingLimit(Context context, String value) {
        put(context, "remaining_limit", value);
    }

    public static String getRemainingLimit(Context context) {
        return get(context, "remaining_limit", "");
    }

    /**
     * The stored key names differ from the method names; renaming a key would lose values already
     * saved under the old one.
     */
    public static void setDmtBankitWalletBalance(Context context, String value) {
        put(context, "bankit_wallet_balance", value);
    }

    public static String getDmtBankitWalletBalance(Context context) {
        return get(context, "bankit_wallet_balance", "");
    }

    public static void setDmtBankitRemainBalance(Context context, String value) {
        put(context, "bankit_remain_balance", value);
    }

    public static String getDmtBankitRemainBalance(Context context) {
        return get(context, "bankit_remain_balance", "");
    }

    public static void setDMTBankitUserMobile(Context context, String value) {
        put(context, "bankit_user_mobile", value);
    }

    public static String getDMTBankitUserMobile(Context context) {
        return get(context, "bankit_user_mobile", "");
    }

    /**
     * Clears the stored session: these preferences and the stored profile.
     */
    public static void logOut(Context context) {
        // clear() removes every key in this file, including user_login and the location values,
        // before the database profile is deleted.
        prefs(context).edit().clear().apply();
        new DBHandler(context).deleteProfileData();
    }
}
