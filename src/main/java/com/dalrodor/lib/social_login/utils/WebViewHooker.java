/*
 * Builds a WebView provider object through reflection on android.webkit.WebViewFactory and writes
 * it into that class's private sProviderInstance field, so the platform finds a provider already
 * in place. The work runs once, from the private constructor, when getInstance first loads the
 * holder class. init picks a construction path from Build.VERSION.SDK_INT, and below API 21
 * nothing is built. Any reflective failure is caught and logged, which leaves the factory
 * untouched while the singleton still exists.
 */
package com.dalrodor.lib.social_login.utils;

import android.os.Build;

import com.dalrodor.library.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewHooker {

    /**
     * Class name loaded by every branch from API 22 up; each of those branches passes a fresh
     * instance, made through its no-arg constructor, to the provider's factory method or
     * constructor.
     */
    private String webViewDelegate = "android.webkit.WebViewDelegate";

    private WebViewHooker() {
        this.init();
    }

    /**
     * Calling this is what triggers the hook; the returned object has no other public behavior.
     */
    public static WebViewHooker getInstance() {
        return WebViewHookerHolder.instance;
    }

    private void init() {
        try {
            Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Constructor constructor;
            Method method;
            Field field;
            Object sProviderInstance = null;
            // Branch order matters because API 27 and up matches first. For example, SDK_INT 26
            // fails "> 26" and then passes ">= 23".
            if (Build.VERSION.SDK_INT > 26) {
                // Android 8.1 and above
                method = webViewFactoryClass.getDeclaredMethod("getProviderClass");
                method.setAccessible(true);
                Class webViewDelegateClass = Class.forName(webViewDelegate);
                field = webViewFactoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                field.setAccessible(true);
                Class chromiumGlueClass = (Class) method.invoke(webViewFactoryClass);

                constructor = webViewDelegateClass.getDeclaredConstructor();
                constructor.setAccessible(true);

                // The field is static, so get takes null. If it holds null, the name falls back to
                // "create", which is then looked up as a public method taking one WebViewDelegate
                // on the class that getProviderClass returned.
                String chromiumMethodName = (String) field.get(null);
                if (chromiumMethodName == null) {
                    chromiumMethodName = "create";
                }
                Method chromiumMethod;
                chromiumMethod = chromiumGlueClass.getMethod(chromiumMethodName, webViewDelegateClass);
                if (chromiumMethod != null) {
                    // The receiver is null because the looked-up factory method is static.
                    sProviderInstance = chromiumMethod.invoke(null, constructor.newInstance());
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                // Android 6.0 - Android 8.0
                method = webViewFactoryClass.getDeclaredMethod("getProviderClass");
                method.setAccessible(true);
                // getProviderClass is static, so invoke ignores the Class object passed as
                // receiver.
                Class providerClass = (Class) method.invoke(webViewFactoryClass);
                Class webViewDelegateClass = Class.forName(webViewDelegate);

                Constructor providerConstructor = providerClass.getConstructor(webViewDelegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);

                    constructor = webViewDelegateClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(constructor.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == 22) {
                // Android 5.1
                method = webViewFactoryClass.getDeclaredMethod("getFactoryClass");
                method.setAccessible(true);
                Class factoryClass = (Class) method.invoke(webViewFactoryClass);

                Class webViewDelegateClass = Class.forName(webViewDelegate);

                Constructor delegateConstructor = factoryClass.getConstructor(webViewDelegateClass);
                if (delegateConstructor != null) {
                    delegateConstructor.setAccessible(true);

                    constructor = webViewDelegateClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    sProviderInstance = delegateConstructor.newInstance(constructor.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == 21) {
                // Android 5.0
                method = webViewFactoryClass.getDeclaredMethod("getFactoryClass");
                method.setAccessible(true);
                Class factoryClass = (Class) method.invoke(webViewFactoryClass);
                // On API 21 the factory class is instantiated through its no-arg constructor, with
                // no delegate.
                sProviderInstance = factoryClass.newInstance();
            }

            if (sProviderInstance != null) {
                sProviderInstance.toString();

                field = webViewFactoryClass.getDeclaredField("sProviderInstance");
                field.setAccessible(true);
                // For a static field Field.set ignores its first argument, so the string passed
                // there has no effect.
                field.set("sProviderInstance", sProviderInstance);
            }
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }
    }

    private static class WebViewHookerHolder {
        /**
         * Created when WebViewHookerHolder is first used, and class loading guarantees this
         * happens once even if getInstance is called concurrently.
         */
        private static WebViewHooker instance = new WebViewHooker();
    }
}
