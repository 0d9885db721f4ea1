/*
 * Shows the device's toast styles using a weakly held context. The custom toast cancels its
 * predecessor before a new one is created, so rapid calls replace each other rather than queue.
 * The connect toast is one instance that is reused, updated and shown again. Login and top-right
 * toasts are built fresh on each call.
 */
package app.cook.control;

import android.content.Context;
import android.widget.Toast;

import com.dalrodor.library.device.widget.toast.ConnectToast;
import com.dalrodor.library.device.widget.toast.CustomToast;
import com.dalrodor.library.device.widget.toast.LoginToast;
import com.dalrodor.library.device.widget.toast.TopRightToast;

import java.lang.ref.WeakReference;

public class ToastManager {
    private WeakReference<Context> contextRef;

    private CustomToast customToast;
    private ConnectToast connectToast;

    public ToastManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * Returns silently if the context has been collected. Otherwise it cancels any previous custom
     * toast, so only the latest message is shown, and creates a new one.
     */
    public void showCustomToast(int imgRes, String content) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if (customToast != null) {
            customToast.cancel();
        }
        customToast = new CustomToast(context);
        customToast.setImgRes(imgRes);
        customToast.setContent(content);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.show();
    }

    /**
     * A new login toast on every call, shown for the long duration.
     */
    public void showLoginToast(String msg) {
        Context context = contextRef.get();
        LoginToast successToast = new LoginToast(context);
        successToast.setContent(msg);
        successToast.setDuration(Toast.LENGTH_LONG);
        successToast.show();
    }

    /**
     * Creates the shared connect toast on first use. Later calls overwrite its message and image
     * and show it again.
     */
    public void showConnectToastWithImage(String msg, int imgRes) {
        Context context = contextRef.get();
        if (connectToast == null)
            connectToast = new ConnectToast(context);
        connectToast.setContent(msg);
        connectToast.setImgRes(imgRes);
        connectToast.setDuration(Toast.LENGTH_SHORT);
        connectToast.show();
    }

    /**
     * Reuses the same instance as showConnectToastWithImage and sets only the message and
     * duration.
     */
    public void showConnectToast(String msg) {
        Context context = contextRef.get();
        if (connectToast == null)
            connectToast = new ConnectToast(context);
        connectToast.setContent(msg);
        connectToast.setDuration(Toast.LENGTH_SHORT);
        connectToast.show();
    }

    /**
     * A new top-right toast on every call, shown briefly.
     */
    public void showTopRightToast(String msg) {
        Context context = contextRef.get();
        TopRightToast topRightToast = new TopRightToast(context);
        topRightToast.setContent(msg);
        topRightToast.setDuration(Toast.LENGTH_SHORT);
        topRightToast.show();
    }

}
