/*
 * Decides whether a URL may be opened for socialType 0, as one link in a chain of URLFilter
 * objects that forwards other types onward. The constructor chains AccountSitePortal first and
 * PolicySitePortal second. On accounts.google.com any non-empty path is accepted. The policies and
 * support hosts accept only paths containing "/terms", "/privacy" or "/accounts", and any other
 * host is rejected.
 */
package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GoogleURLFilter implements URLFilter {
    private URLFilter nextURLFilter;
    private SitePortal sitePortal;

    public GoogleURLFilter() {
        SitePortal tmp = new PolicySitePortal();

        sitePortal = new AccountSitePortal();
        sitePortal.setNextSiteHandler(tmp);

    }

    /**
     * @param url        url
     * @param socialType 0 表示Google 登录，
     */
    @Override
    public boolean isAcceptableUrl(Uri url, int socialType) {
        if (0 == socialType) {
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

    public class PolicySitePortal extends SitePortal {
        private List<String> whitePathList;

        private PolicySitePortal() {
            whitePathList = new ArrayList<>();
            domains.add("policies.google.com");
            domains.add("support.google.com");
            initAcceptablePath();
        }

        private void initAcceptablePath() {
            whitePathList.add("/terms");
            whitePathList.add("/privacy");
            whitePathList.add("/accounts");
        }

        /**
         * Whitelist by substring: "/intl/en/privacy" passes, while "/technologies" fails.
         */
        @Override
        public boolean isAcceptablePath(String path) {

            for (String blackPath : whitePathList) {
                if (path.contains(blackPath)) {
                    return true;
                }
            }
            return false;
        }

    }


    public class AccountSitePortal extends SitePortal {

        public AccountSitePortal() {
            domains.add("accounts.google.com");
        }


        @Override
        public boolean isAcceptablePath(String path) {
            return true;
        }
    }


}
