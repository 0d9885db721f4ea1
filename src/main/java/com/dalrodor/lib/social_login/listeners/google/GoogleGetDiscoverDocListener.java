/*
 * Receives either the fetched Google discovery document object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.google;

import com.dalrodor.lib.social_login.beans.google.GoogleDiscoveryDoc;

public interface GoogleGetDiscoverDocListener {
    public void onGetGoogleDiscoverDoc(GoogleDiscoveryDoc discoveryDoc);
    public void onError(String errorMsg);
}
