/*
 * Builds the toggle from attributes in a Robolectric activity, records every reported State in a
 * list, and checks clicks, outside calls and a drag. Each test that expects a change first calls
 * setCheckedImmediately. It then waits with settle, so that work posted to the main looper
 * finishes before isChecked and the last recorded state are read.
 */
package com.dalrodor.library.device.widget.togglebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.togglebutton.entity.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The toggle moves its thumb between the left (off) and right (on) text and reports the end it
 * settles on; outside calls take effect only after the first setCheckedImmediately.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCToggleButtonTest {

    private MCToggleButton toggle;
    private final List<State> states = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the two end texts are given; everything else comes from the view's defaults.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "Off")
                .addAttribute(R.attr.rightText, "On")
                .build();
        toggle = new MCToggleButton(activity, attrs);
        // Only the state is kept; the value and the button passed along are not checked.
        toggle.setOnStateChangeListener((value, state, button) -> states.add(state));
        // measure(0, 0) passes UNSPECIFIED for both sides, letting the view pick its own size;
        // layout then uses that size, so getWidth and getHeight are set for the drag test.
        toggle.measure(0, 0);
        toggle.layout(0, 0, toggle.getMeasuredWidth(), toggle.getMeasuredHeight());
    }

    private static void settle() {
        // Advances the main looper by a second of clock time, running every posted callback
        // scheduled within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void clickMovesTheThumbToTheOtherEndAndReportsIt() {
        // Starts from the left end, so the first click has a known target.
        toggle.setCheckedImmediately(false);

        toggle.performClick();
        settle();
        assertTrue(toggle.isChecked());
        assertEquals(State.RIGHT, states.get(states.size() - 1));

        toggle.performClick();
        settle();
        assertFalse(toggle.isChecked());
        assertEquals(State.LEFT, states.get(states.size() - 1));
    }

    @Test
    public void outsideCallsAreIgnoredBeforeTheStateIsSet() {
        toggle.setChecked(true);
        settle();
        // The call is dropped rather than delayed: even after a second of looper time nothing
        // changes and no state is reported.
        assertFalse(toggle.isChecked());
        assertTrue(states.isEmpty());
    }

    @Test
    public void dragPastTheMiddleSnapsToThatSide() {
        toggle.setCheckedImmediately(false);
        long t = SystemClock.uptimeMillis();
        float y = toggle.getHeight() / 2f;
        toggle.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves in 10 pixel steps from x 20 to the right edge along the vertical middle, passing
        // the centre on the way.
        for (int x = 20; x <= toggle.getWidth(); x += 10) {
            toggle.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release is at the right edge, a second after the press; settle then lets the thumb
        // finish moving.
        toggle.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toggle.getWidth(), y, 0));
        settle();

        assertTrue(toggle.isChecked());
        assertEquals(State.RIGHT, states.get(states.size() - 1));
    }
}
