/*
 * Stateless static helpers over Context, PackageManager, ActivityManager and Build. Each method
 * asks the system once and maps a missing or failed answer to a neutral value ("", 0, false or
 * true) instead of throwing. installApp starts the system pm command as a child process and waits
 * for it to finish.
 */
package com.dalrodor.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Facts about the app, its package and the system it runs on.
 */
public class AndroidUtils {

    private AndroidUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf turns into text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Missing package info gives "" here and 0 in getVersionCode.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The app's signing certificate as text, or "" when it can't be read.
     */
    public static String getSignature(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        // Only the first signing certificate is used; toCharsString gives it as hex text.
        Signature signature = info.signatures[0];
        return signature.toCharsString();
    }

    /**
     * The system (firmware) version shown to the user.
     */
    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    /**
     * The system build number.
     */
    public static String getVersionBuildNo(Context context) {
        // Reads Build only; the context is not used.
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * The system version as a number (the digits of the build number), 0 when it has none.
     */
    public static int getSystemVersionCode(Context context) {
        // Drops every non-digit, so "V1.2.345" becomes "12345" and the result is 12345; a build
        // number with no digits gives 0.
        String digits = Build.VERSION.INCREMENTAL == null ? "" : Build.VERSION.INCREMENTAL.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            // At most the last nine digits are kept, because nine digits always fit an int while
            // ten may exceed 2147483647.
            return Integer.parseInt(digits.length() > 9 ? digits.substring(digits.length() - 9) : digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Whether a service of the given class name runs.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list. The match is on the full class name, exact
        // and case-sensitive.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this is the app's main process (named as the package).
     */
    public static boolean isAppProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be had, or this pid isn't in it, the answer is true, so
        // callers treat the process as the main one.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A secondary process is named in the form package:suffix, which differs from the
                // package name and so gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Stops the background processes of another package.
     */
    public static void stopBackgroundService(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Installs an APK silently with the system's package manager command; true when it succeeds.
     */
    public static boolean installApp(String apkPath, String packageName) {
        try {
            // -r replaces an installed app and -i names the installer package, so packageName is
            // recorded as the installer rather than read from the APK. Error output is merged into
            // standard output.
            java.lang.Process process = new ProcessBuilder("pm", "install", "-r", "-i", packageName, apkPath)
                    .redirectErrorStream(true).start();
            // waitFor blocks the calling thread until pm ends. Only exit code 0 counts as success;
            // an interruption or a failed start returns false.
            return process.waitFor() == 0;
        } catch (Exception e) {
            LogUtils.Jack("installApp failed " + e.getMessage());
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is mapped to null, which each caller turns into its neutral
            // value.
            return null;
        }
    }
}
