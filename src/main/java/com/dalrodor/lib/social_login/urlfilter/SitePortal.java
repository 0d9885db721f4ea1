/*
 * Base for one host group's URL rule, linked to further portals through setNextSiteHandler.
 * isAcceptableUrl first requires an "http" or "https" scheme. If the host is in domains, or
 * isHandleURLDirectly returns true, this portal decides from the URL path via isAcceptablePath.
 * Otherwise it asks the next portal, and it returns false at the end of the chain.
 */
package com.dalrodor.lib.social_login.urlfilter;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SitePortal {
    protected List<String> domains = new ArrayList<>();
    protected SitePortal nextSitePortal;
    private List<String> whiteSchemeList = new ArrayList<>();

    public SitePortal() {
        initValidScheme();
    }

    private boolean handleURL(Uri url) {

        String host = url.getPath();

        // A null or empty path is refused before the subclass rule runs.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return isAcceptablePath(host);
    }


    private void initValidScheme() {
        whiteSchemeList.add("http");
        whiteSchemeList.add("https");
    }


    private boolean isAcceptableScheme(Uri url) {

        if (TextUtils.isEmpty(url.getScheme())) {
            return false;
        }

        return whiteSchemeList.contains(url.getScheme());
    }


    public abstract boolean isAcceptablePath(String path);

    protected boolean isAcceptableUrl(Uri url) {
        if (!isAcceptableScheme(url)) {
            return false;
        }

        // A domain match ends the walk: the next portal is never consulted, even when this portal
        // refuses the path.
        if (domains.contains(url.getHost()) || isHandleURLDirectly()) {
            return handleURL(url);
        }

        if (null != nextSitePortal) {
            return nextSitePortal.isAcceptableUrl(url);
        }

        return false;

    }

    public boolean isHandleURLDirectly() {
        return false;
    }

    protected void setNextSiteHandler(SitePortal nextSitePortal) {
        this.nextSitePortal = nextSitePortal;
    }

}
