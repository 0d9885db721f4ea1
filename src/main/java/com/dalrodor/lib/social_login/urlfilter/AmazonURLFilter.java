/*
 * Decides whether a URL may be opened for socialType 1, as one link in a chain of URLFilter
 * objects that forwards any other type to the next filter. The check runs through two SitePortal
 * objects linked in the constructor, NASitePortal first and WWWSitePortal second. A URL whose host
 * is in a portal's domain list is judged only by that portal's path rule. A host that matches
 * neither portal is rejected.
 */
package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AmazonURLFilter implements URLFilter {
    /**
     * Stays null until setNextURLFilter is called; while null, every socialType other than 1 gets
     * false.
     */
    private URLFilter nextURLFilter;
    private SitePortal sitePortal;

    public AmazonURLFilter() {
        sitePortal = new NASitePortal();
        sitePortal.setNextSiteHandler(new WWWSitePortal());
    }

    @Override
    public boolean isAcceptableUrl(Uri url, int socialType) {
        if (1 == socialType) {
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

    public class NASitePortal extends SitePortal {
        private List<String> naBlackPathList;

        private NASitePortal() {
            naBlackPathList = new ArrayList<>();
            domains.add("na.account.amazon.com");
            initUnacceptablePath();
        }

        private void initUnacceptablePath() {
            naBlackPathList.add("/gp/help/customer/account-issues/");
        }

        /**
         * Blacklist rule: a path containing a listed fragment is refused and every other path on
         * this host passes, so "/gp/help/customer/account-issues/x" fails while "/ap/signin"
         * passes.
         */
        @Override
        public boolean isAcceptablePath(@NonNull String path) {

            for (String blackPath : naBlackPathList) {
                if (path.contains(blackPath)) {
                    return false;
                }
            }
            return true;
        }

    }

    public class WWWSitePortal extends SitePortal {
        private List<String> wwwWhitePathList;

        private WWWSitePortal() {
            wwwWhitePathList = new ArrayList<>();
            domains.add("www.amazon.com");
            domains.add("www.amazon.cn");
            domains.add("www.amazon.co.jp");
            domains.add("www.amazon.com.au");
            domains.add("www.amazon.it");
            domains.add("www.amazon.es");
            domains.add("www.amazon.fr");
            domains.add("www.amazon.co.uk");
            domains.add("www.amazon.de");
            domains.add("www.amazon.com.br");
            domains.add("www.amazon.ca");
            initAcceptablePath();
        }

        private void initAcceptablePath() {
            wwwWhitePathList.add("/gp/help/customer/display.html");
            wwwWhitePathList.add("/gp/aw/help");
        }

        @Override
        public boolean isAcceptablePath(@NonNull String path) {

            for (String blackPath : wwwWhitePathList) {
                if (path.contains(blackPath)) {
                    return true;
                }
            }
            return false;
        }
    }


}
