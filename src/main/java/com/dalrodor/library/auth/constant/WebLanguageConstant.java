/*
 * Mutable region and language codes; SSOLoginWebView appends each to navigated URLs once it is
 * non-empty.
 */
package com.dalrodor.library.auth.constant;

/**
 * 网页语言地区
 */
public class WebLanguageConstant {

    public static String COUNTRY_CODE="";
    public static String LANGUAGE  ="";
}
