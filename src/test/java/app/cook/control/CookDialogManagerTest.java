/*
 * Checks, on a real Robolectric Activity, that CookDialogManager shows the text and icon passed to
 * each call, even right after a dialog of the same kind. Each check runs the main looper until it
 * is idle, takes the newest dialog, and reads the content TextView or the image's resource id
 * through the widget library's view ids.
 */
package app.cook.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A screen's dialog manager keeps one builder per kind of dialog: each call shows the text and
 * icon that it was given, also when the same kind of dialog was shown before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookDialogManagerTest {

    @After
    public void tearDown() {
        // This hook is static, so it is called on the class; nothing here keeps a reference to any
        // dialog.
        DeviceDialog.onDestroy();
    }

    private static Dialog shown() {
        // Showing may be posted to the main looper. Idling first runs those tasks, so
        // getLatestDialog returns the dialog from the call just made and not the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was shown this is null, and the helpers below would then throw
        // NullPointerException.
        return ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.dalrodor.library.device.widget.R.id.dialog_mc_tv_content)).getText().toString();
    }

    private static int icon(Dialog dialog) {
        ImageView img = dialog.findViewById(com.dalrodor.library.device.widget.R.id.dialog_mc_img);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared by resource id, not by pixels.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachCallShowsItsOwnContentAndIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookDialogManager dialogs = new CookDialogManager(activity);

        // The two confirm calls use different texts. The second must show its own text, not the
        // first one's.
        dialogs.showConfirmDialog("Remove the favourites?", which -> { });
        assertEquals("Remove the favourites?", content(shown()));
        dialogs.showConfirmDialog("Remove the history?", which -> { });
        assertEquals("Remove the history?", content(shown()));

        // The Wi-Fi dialog is given its icon directly. The internet error dialog below gets no
        // icon argument, so its expected icon is the one the manager chooses for that kind.
        dialogs.showWifiDialog("BACK", "No Wi-Fi", "Connect to the internet.",
                R.drawable.lib_res_svg_placeholder_wifi_no_conncet, which -> { });
        assertEquals(R.drawable.lib_res_svg_placeholder_wifi_no_conncet, icon(shown()));
        dialogs.showInternetErrorDialog("BACK", "The network has an issue.", which -> { });
        Dialog error = shown();
        assertEquals("The network has an issue.", content(error));
        assertEquals(R.drawable.lib_res_svg_placeholder_wifi_error, icon(error));
    }
}
