package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FacebookURLFilter implements URLFilter {
    private URLFilter nextURLFilter;
    private SitePortal sitePortal;

    public FacebookURLFilter() {
        sitePortal = new LoginSitePortal();
        sitePortal.setNextSiteHandler(new ShareSitePortal());
    }

    @Override
    public boolean isAcceptableUrl(Uri url, int socialType) {
        // Only type 2 is judged here; other types go to the next filter, or get false when none is
        // set.
        if (2 == socialType) {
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

    public class LoginSitePortal extends SitePortal {
        private List<String> blackPathList;

        private LoginSitePortal() {
            blackPathList = new ArrayList<>();
            domains.add("m.facebook.com");
            initUnacceptablePath();
        }

        private void initUnacceptablePath() {
            blackPathList.add("/lite");
            blackPathList.add("/help");
            blackPathList.add("/business/help");
        }

        @Override
        public boolean isAcceptablePath(String path) {

            for (String blackPath : blackPathList) {
                // Matching is by substring, so "/help" also refuses paths such as
                // "/business/help/x" or "/helpdesk".
                if (path.contains(blackPath)) {
                    return false;
                }
            }
            return true;
        }
    }

    public class ShareSitePortal extends SitePortal {
        private List<String> blackPathList;

        private ShareSitePortal() {
            blackPathList = new ArrayList<>();
            domains.add("www.facebook.com");
            initUnacceptablePath();
        }

        private void initUnacceptablePath() {
            blackPathList.add("/ref=logo");
            blackPathList.add("/login");
        }

        @Override
        public boolean isAcceptablePath(String path) {

            for (String blackPath : blackPathList) {
                // Refuses paths such as "/login.php" or "/login/device", since "/login" appears
                // anywhere in them.
                if (path.contains(blackPath)) {
                    return false;
                }
            }
            return true;
        }
    }


}
