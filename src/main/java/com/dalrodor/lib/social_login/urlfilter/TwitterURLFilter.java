/*
 * Decides whether a URL may be opened for socialType 3, forwarding other types to the next
 * URLFilter in the chain. Its single TwitterSitePortal overrides isHandleURLDirectly, so any host
 * with an http or https scheme reaches its path rule. Because that portal's blacklist is never
 * filled, every non-empty path is accepted.
 */
package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TwitterURLFilter implements URLFilter {
    private URLFilter nextURLFilter;
    private SitePortal sitePortal;

    public TwitterURLFilter() {
        sitePortal = new TwitterSitePortal();
    }

    @Override
    public boolean isAcceptableUrl(Uri url, int socialType) {
        if (3 == socialType) {
            return sitePortal.isAcceptableUrl(url);
        } else if (null != nextURLFilter) {
            return nextURLFilter.isAcceptableUrl(url, socialType);
        }
        return false;
    }

    @Override
    public void setNextURLFilter(URLFilter nextURLFilter) {
        this.nextURLFilter = nextURLFilter;
    }

    public class TwitterSitePortal extends SitePortal {
        private List<String> naBlackPathList;

        private TwitterSitePortal() {
            naBlackPathList = new ArrayList<>();
        }


        @Override
        public boolean isAcceptablePath(@NonNull String path) {

            for (String blackPath : naBlackPathList) {
                if (path.contains(blackPath)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returning true skips the domains check in SitePortal, which is why this portal adds no
         * domains.
         */
        @Override
        public boolean isHandleURLDirectly() {
            return true;
        }
    }


}
