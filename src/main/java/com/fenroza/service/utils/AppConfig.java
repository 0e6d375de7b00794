/*
 * Holds app-wide settings; most are public static but not final, so any code can reassign them at
 * runtime, while the two request codes and the site address are final.
 */
package com.fenroza.service.utils;

public class AppConfig {
   public static int   OTP_LENGTH=4;
   public static String APP_NAME="DemoApp";
   public static String APP_UPDATE="1.00.0.00.0";
   public static int   APP_VERSION_CODE=1;
   public static String APP_VERSION_NAME="1.00.0.00.0";
   public static String SOURCE="mobile";
   public static final int LOCATION_REQUEST = 1000;
   public static final int GPS_REQUEST = 1001;
   public static int   PIN_LENGTH =4;
   public static int   PASSWORD_LENGTH =6;

   public static final String SITE_URL="https://app-portal.example/";

   public static int BENF_OTP_DELETE_LENGTH=6;
}
