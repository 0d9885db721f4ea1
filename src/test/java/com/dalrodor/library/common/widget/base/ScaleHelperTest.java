/*
 * Checks the press-scale behaviour of a text view by feeding raw touch events straight to
 * onTouchEvent, then idling the main looper so the scale animation can finish before the scale is
 * read. Each test starts from a new view with scaling on and a counter as its click listener.
 */
package com.dalrodor.library.common.widget.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrodor.library.common.widget.text.CommonTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A scale-enabled text button shrinks while pressed and counts a release inside it as a click;
 * a finger that leaves the button cancels the click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleHelperTest {

    private CommonTextView button;
    private int clicks;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new CommonTextView(activity);
        button.setScaleEnable(true);
        button.setScaleClickListener(v -> clicks++);
        // Gives the view a 200 by 80 box, so the centre point (100, 40) lies inside it and x 300
        // lies past its right edge.
        button.layout(0, 0, 200, 80);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Advances the main looper by one second, which is long enough for the scale animation to end,
     * so getScaleX returns the final value.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pressShrinksAndReleaseInsideClicks() {
        touch(MotionEvent.ACTION_DOWN, 100, 40);
        settle();
        assertEquals(0.95f, button.getScaleX(), 0.001f);

        touch(MotionEvent.ACTION_UP, 100, 40);
        settle();
        assertEquals(1f, button.getScaleX(), 0.001f);
        assertEquals(1, clicks);
    }

    @Test
    public void leavingTheButtonCancelsTheClick() {
        // Move handling is switched off before the finger leaves. The test then expects the
        // release at x 300 to give no click and the view to return to scale 1.
        button.setMoveEnable(false);
        touch(MotionEvent.ACTION_DOWN, 100, 40);
        touch(MotionEvent.ACTION_MOVE, 300, 40);
        touch(MotionEvent.ACTION_UP, 300, 40);
        settle();
        assertEquals(0, clicks);
        assertEquals(1f, button.getScaleX(), 0.001f);
    }
}
