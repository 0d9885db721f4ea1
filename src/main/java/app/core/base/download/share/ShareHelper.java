/*
 * Builds a plain-text ACTION_SEND intent aimed at one app package and falls back to the system
 * chooser when no activity in that package can take it; ShareSender reuses send with its own
 * package.
 */
package app.core.base.download.share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a recipe's text to Facebook (the share menu's first entry) through Android's send
 * intent; without the Facebook app the system chooser offers the other apps.
 */
public class ShareHelper {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void share(Context context, String subject, String content) {
        send(context, subject, content, FACEBOOK_PACKAGE);
    }

    /**
     * Sends the text to the app of the package, or through the chooser when it is not installed.
     */
    static void send(Context context, String subject, String content, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setPackage(targetPackage);
        // The package is cleared before wrapping; otherwise the chooser would resolve only inside
        // the missing app.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, subject);
        }
        // The flag is needed because the context may be a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
