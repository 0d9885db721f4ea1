/*
 * Shows a MenuPopView anchored to the decor view with zero offsets and no size of its own. It then
 * reads Robolectric's record of the latest popup window to check that the popup is showing and
 * that its content is wider and taller than zero.
 */
package com.dalrodor.library.device.widget.popview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The list menu, shown at the top right without a size of its own, takes the room its items need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuPopViewTest {

    @Test
    public void aMenuShownFirstWithoutASizeShowsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuPopView<String> menu = new MenuPopView<>(activity,
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Edit", "Delete")));
        // No size is set before this call, so any width and height the content gets must come from
        // measuring the adapter's two items.
        menu.showRightTop(activity.getWindow().getDecorView(), 0, 0);
        // Lets work posted while showing run before the popup and its content are read.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(popup.isShowing() && content.getWidth() > 0 && content.getHeight() > 0);
    }
}
