/*
 * Handles the key-error callback by logging a tagged message and then resetting the key stores
 * held by the SEKeyStore singleton; nothing is retried or returned here.
 */
package app.net;

import com.dalrodor.library.net.listener.OnKeyError;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.util.LogUtils;

/**
 * Key-error handler of the encrypted calls: when the server's answer can't be opened with the
 * stored response key, that key is dropped, so the next key set-up makes and registers a new one.
 */
public class CookConfig implements OnKeyError {

    @Override
    public void onKeyError() {
        LogUtils.TGI("response key error, reset response key");
        SEKeyStore.getInstance().resetKeyStores();
    }
}
