/*
 * Stateless static helpers used across screens: a connectivity check through ConnectivityManager,
 * input checks whose PIN and OTP lengths come from AppConfig, the Wi-Fi hardware address and the
 * Android ID as device identity, and text, date, pixel and visibility helpers. Several methods
 * return a fallback value instead of throwing on null or malformed input.
 */
package com.fenroza.service.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: network state, input checks, device ids and small formatting.
 */
public class MyUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both lead to false below instead of a
        // NullPointerException.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isValidPin(String pin) {
        // The pattern is built on each call; if PIN_LENGTH were 4 it would be \d{4}. matches()
        // needs the whole string to fit, so "12345" and " 1234" both fail.
        return pin != null && pin.matches("\\d{" + AppConfig.PIN_LENGTH + "}");
    }

    public static boolean isValidPassword(String password) {
        // Only the length is checked, counting any characters, with PASSWORD_LENGTH as the
        // minimum.
        return password != null && password.length() >= AppConfig.PASSWORD_LENGTH;
    }

    public static boolean isValidOtp(String otp) {
        return otp != null && otp.matches("\\d{" + AppConfig.OTP_LENGTH + "}");
    }

    public static boolean isValidNumber(String number) {
        // Exactly ten ASCII digits are accepted, so "+919876543210" and "98765 43210" fail.
        return number != null && number.matches("\\d{10}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The Wi-Fi interface's hardware address, or the platform's placeholder when it is hidden.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces other than wlan0 are skipped, as are interfaces whose address reads
                // as null; the first wlan0 with an address ends the loop.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two uppercase hex digits, joined by colons. For example, bytes
                // 0x0A and 0x1B give "0A:1B", and a negative byte such as -1 prints as its
                // unsigned value, "FF".
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 address is found or when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getFirstUpper(String text) {
        // Null and empty text come back unchanged; otherwise only the first character is
        // uppercased, using the default locale.
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Formats a numeric text with the given number of decimals; a text that is no number is
     * returned as it is.
     */
    public static String formatStringDouble(String value, int decimals) {
        try {
            // Locale.US keeps the separator a dot, so ("12.5", 2) gives "12.50". A null value,
            // text such as "12,5", and a negative decimals count all throw and return the input
            // unchanged.
            return String.format(Locale.US, "%." + decimals + "f", Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives
        // 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getDate(long millis) {
        // A new formatter is made on each call. The hh and a fields give 12-hour time, month names
        // and AM/PM follow the device locale, and the default time zone applies.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static void setFirstVisible(View visible, View gone) {
        visible.setVisibility(View.VISIBLE);
        gone.setVisibility(View.GONE);
    }

    public static boolean hasGPSDevice(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when the device lists a GPS provider at all, whether that provider is
        // enabled or not; a null manager gives false.
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}
