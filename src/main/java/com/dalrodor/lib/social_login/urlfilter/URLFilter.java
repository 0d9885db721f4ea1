/*
 * Contract for chained filters that judge a URL by social type.
 */
package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;

public interface URLFilter {
    boolean isAcceptableUrl(Uri url, int socialType);

    void setNextURLFilter(URLFilter nextURLFilter);
}
