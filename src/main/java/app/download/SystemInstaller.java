/*
 * Accepts requests to install a system image by logging each image path and appending it to a
 * synchronized in-memory list; install does no other work and does not use its context.
 * getRequests hands out the recorded paths in the order they were requested.
 */
package app.download;

import android.content.Context;

import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the system installer that writes a downloaded system image to the device and
 * reboots into it (a privileged platform service, not rebuilt here). It records each install
 * request (the image path) and logs it; nothing is installed and nothing needs starting.
 */
public class SystemInstaller {

    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private SystemInstaller() {
    }

    public static void install(String imagePath, Context context) {
        LogUtils.TGI("system image install requested: " + imagePath);
        REQUESTS.add(imagePath);
    }

    /** The image paths asked to be installed, oldest first. */
    public static List<String> getRequests() {
        // A new list is returned, so changes made by the caller do not reach REQUESTS.
        return new ArrayList<>(REQUESTS);
    }
}
