/*
 * Collects static helpers for server addresses, device identifiers, the app version code, HTML
 * entity decoding and date reformatting. The two address getters let a JVM system property
 * override the compiled default. The identifier helpers read from system properties,
 * TelephonyManager and Settings.Secure. The version and formatting helpers swallow their checked
 * exceptions and return null or an empty string instead.
 */
package com.privevan.app.stylhunt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    public final static String nodeserver = "http://www.api-server.example:8001";

    public final static String host = "http://www.api-server.example";

    public static String getNodeserver() {
        // Returns the "stylhunt.nodeserver" system property when it is set, otherwise the constant
        // above; getHost works the same way with "stylhunt.host".
        return System.getProperty("stylhunt.nodeserver", nodeserver);
    }

    public static String getHost() {
        return System.getProperty("stylhunt.host", host);
    }

    // Reads ro.serialno through the hidden android.os.SystemProperties class
    public static String getSerialNo() {

        String serialnum = null;

        try {
            // Reflection reaches a class outside the public API; any failure leaves serialnum
            // null, while a missing property yields the "unknown" default.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialnum = (String) (get.invoke(c, "ro.serialno",
                    "unknown"));
        }

        catch (Exception ignored) {

        }
        return serialnum;
    }

    public static String getAndroidId(Context contaxt) {

        TelephonyManager telephonyManager = (TelephonyManager) contaxt.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the value from TelephonyManager.getDeviceId, whereas getDeviceId below returns
        // Settings.Secure.ANDROID_ID.
        String serial = telephonyManager.getDeviceId();

        return serial;
    }

    public static String getDeviceId(Context contaxt) {
        String android_id = Settings.Secure.getString(contaxt.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return android_id;
    }

    public static String getAppVersion(Context context) {
        String versionCode = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The integer versionCode is returned as text; if the package lookup fails, the method
            // returns null.
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Replaces "&amp;" first, then lets Html.fromHtml decode any other entities and strip tags.
     */
    public static String decodeAnd(String word) {
        // Example: "&amp;lt;" becomes "&lt;" here and then a literal "<" after fromHtml; a null
        // word throws.
        String result = word.replace("&amp;", "&");
        return Html.fromHtml(result).toString();
    }

    public static String getFormatDateString(String sdate) {

        String datetime = "";
        // Input must match this pattern, with milliseconds after the seconds; the output keeps
        // day/month order with a two-digit year and drops the seconds.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Locale("th", "TH"));
        Date date1 = null;

        try {
            date1 = dateFormat1.parse(sdate);
            System.out.println(date1);

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yy HH:mm", new Locale("th", "TH"));
            datetime = dateFormat2.format(date1);

            System.out.println("Current Date Time : " + datetime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

}
