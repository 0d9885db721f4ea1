/*
 * Shares to its own package through ShareHelper.send, so it gets the same chooser fallback and
 * new-task start.
 */
package app.core.base.download.share;

import android.content.Context;

/**
 * Shares a recipe's text to Twitter (the share menu's second entry), as ShareHelper does for
 * Facebook.
 */
public class ShareSender {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static void share(Context context, String subject, String content) {
        ShareHelper.send(context, subject, content, TWITTER_PACKAGE);
    }
}
