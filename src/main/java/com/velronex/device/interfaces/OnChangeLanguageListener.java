package com.velronex.device.interfaces;

/**
 * Callback interface for language switching
 */
public interface OnChangeLanguageListener {

    /**
     * Called when the language is changed
     *
     * @param language     language code
     * @param applyMainApp whether to apply the change to the main app
     */
    void onChangeLanguage(String language, boolean applyMainApp);

    /**
     * refresh language
     */
    void onRefreshLanguage();
}
