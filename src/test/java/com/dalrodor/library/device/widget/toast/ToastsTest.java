/*
 * Checks two toast classes under Robolectric, reading what was shown through ShadowToast and
 * through the toasts' own layout views. CustomToast is driven by calling onShow directly.
 * ScaleToast is built twice through its Builder, to show that one instance is refreshed rather
 * than a new one made.
 */
package com.dalrodor.library.device.widget.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrodor.library.device.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom toasts show their own layout at their own place; the scale toast is one shared
 * toast that each build refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastsTest {

    @Test
    public void customToastShowsItsTextInTheCentre() {
        CustomToast toast = new CustomToast(RuntimeEnvironment.getApplication());
        toast.setContent("Saved");
        toast.onShow();

        Toast shown = ShadowToast.getLatestToast();
        // The toast ShadowToast last saw shown must be this very object.
        assertSame(toast, shown);
        assertEquals(Gravity.CENTER, shown.getGravity());
        TextView text = shown.getView().findViewById(R.id.lib_widget_layout_toast_tv_content);
        assertEquals("Saved", text.getText().toString());
    }

    @Test
    public void scaleToastIsReusedWithTheNewTextAndDuration() {
        Application app = RuntimeEnvironment.getApplication();
        ScaleToast first = new ScaleToast.Builder(app).setContent("1.5 kg").build();
        // The second build passes a new duration as well as new text, so both fields are checked
        // on the shared instance.
        ScaleToast second = new ScaleToast.Builder(app).setContent("2 kg").setDuration(Toast.LENGTH_SHORT).build();

        assertSame(first, second);
        assertEquals(Toast.LENGTH_SHORT, second.getDuration());
        // The view is looked up once; the later check on the same TextView works only because the
        // builder reuses the instance.
        TextView text = second.getView().findViewById(R.id.lib_widget_layout_scale_toast_tv_content);
        assertEquals("2 kg", text.getText().toString());

        // empty content keeps the previous text
        new ScaleToast.Builder(app).setContent("").build();
        assertEquals("2 kg", text.getText().toString());
    }
}
