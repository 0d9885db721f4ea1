/*
 * Drives two dial views with synthetic touch drags inside a Robolectric activity and checks which
 * values they report. Before any drag, each dial gets the 21-value array, is laid out in a 400 by
 * 400 box and is reset to index 0, so every test starts from value 0. drag turns a start and an
 * end angle into a down event, a move every 5 degrees and an up event, all on one circle around
 * the centre; event converts a single angle into screen coordinates. The listeners collect each
 * value the touch path reports into a list that the assertions read.
 */
package com.dalrodor.library.device.widget.seekbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The jog dials turn a drag around their centre into value steps: 300 degrees of sweep over the
 * value array, clamped at both ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JogDialViewTest {

    private static final int SIZE = 400;
    /**
     * Holds 0, 10, ..., 200: 21 values give 20 steps, so a 300 degree sweep makes one step every
     * 15 degrees.
     */
    private static final int[] VALUES = new int[21];

    static {
        for (int i = 0; i < VALUES.length; i++) {
            VALUES[i] = i * 10;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only onTouchChangeValue records, so the list holds values reached by dragging and not the
     * ones set from code.
     */
    private MCJogdialView newModernDial(List<Integer> touched) {
        MCJogdialView dial = new MCJogdialView(activity);
        dial.setJogDialValueArr(VALUES);
        dial.setValueChangeListener(new MCJogdialView.OnValueChangeListener() {
            @Override
            public void onTouchChangeValue(int index, int value) {
                touched.add(value);
            }

            @Override
            public void onDirectlyChangedValue(int index, int value) {
            }
        });
        // Layout comes before setJogDialIndex and before any touch, so the dial has its 400 pixel
        // size and its centre at (200, 200) when angles are worked out.
        dial.layout(0, 0, SIZE, SIZE);
        dial.setJogDialIndex(0);
        return dial;
    }

    /** Drags from one angle to another (degrees, clockwise from 3 o'clock) in small steps. */
    private static void drag(View view, float fromDeg, float toDeg) {
        long t = SystemClock.uptimeMillis();
        // 140 pixels from the centre, 60 inside the edge of the 400 pixel box.
        float radius = SIZE / 2f - 60;
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, fromDeg, radius));
        float step = toDeg > fromDeg ? 5 : -5;
        // The end angle is included when it lies on the 5 degree grid; for 100 to 145 this sends
        // moves at 105, 110, ..., 145, nine in all.
        for (float a = fromDeg + step; step > 0 ? a <= toDeg : a >= toDeg; a += step) {
            view.onTouchEvent(event(t, MotionEvent.ACTION_MOVE, a, radius));
        }
        view.onTouchEvent(event(t, MotionEvent.ACTION_UP, toDeg, radius));
    }

    private static MotionEvent event(long t, int action, float deg, float radius) {
        double rad = Math.toRadians(deg);
        // Screen y grows downward, so growing angles run clockwise; 100 degrees lands at about
        // (175.7, 337.9).
        float x = (float) (SIZE / 2f + radius * Math.cos(rad));
        float y = (float) (SIZE / 2f + radius * Math.sin(rad));
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void modernDialStepsOneValuePerFifteenDegrees() {
        List<Integer> touched = new ArrayList<>();
        MCJogdialView dial = newModernDial(touched);

        // 45 degrees at 15 per step gives three steps from value 0: 10, 20 and 30, each reported
        // once.
        drag(dial, 100, 145);

        assertEquals(Integer.valueOf(30), touched.get(touched.size() - 1));
        assertEquals(3, touched.size());
    }

    @Test
    public void modernDialStopsAtBothEnds() {
        List<Integer> touched = new ArrayList<>();
        MCJogdialView dial = newModernDial(touched);

        // Far more than the 300 degree sweep clockwise: the value stops at the last one.
        drag(dial, 10, 350);
        // 370 is the same point as 10, so this drag crosses the 0/360 line while already at the
        // end; the asserted 200 shows the crossing does not wrap the value back to the start.
        drag(dial, 350, 370);
        assertEquals(Integer.valueOf(200), touched.get(touched.size() - 1));

        // And back past the start: it stops at the first one.
        touched.clear();
        drag(dial, 350, 10);
        // -30 is the same point as 330, so this drag crosses the 0/360 line in the other
        // direction.
        drag(dial, 10, -30);
        assertEquals(Integer.valueOf(0), touched.get(touched.size() - 1));
    }

    @Test
    public void unknownValueFallsBackToFirstIndex() {
        MCJogdialView dial = newModernDial(new ArrayList<>());
        assertEquals(4, dial.setJogDialIndexByValue(40));
        // 45 is not in the array, so the index falls back to 0 rather than to the nearest value.
        assertEquals(0, dial.setJogDialIndexByValue(45));
    }

    @Test
    public void classicDialAppliesTheStepItsListenerAccepts() {
        ClassicJogDialView dial = new ClassicJogDialView(activity);
        dial.setJogDialValueArr(VALUES);
        List<Integer> touched = new ArrayList<>();
        dial.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onRotateAngleChanged(float preAngle, float angle, int index, int value) {
                // This listener accepts every proposed step by passing its index and angle back to
                // the dial.
                dial.invokeJogDialTouchChanged(index, angle);
            }

            @Override
            public void onDirectlyChangedValue(int position, int value, boolean isFromUser) {
            }

            @Override
            public void onTouchChangeValue(int position, int value) {
                touched.add(value);
            }
        });
        dial.layout(0, 0, SIZE, SIZE);
        dial.setJogDialIndex(0);

        // 60 degrees at 15 per step is four steps from 0, so the last reported value is 40.
        drag(dial, 100, 160);
        assertEquals(Integer.valueOf(40), touched.get(touched.size() - 1));

        // A new touch starting at 10 degrees while the value is 40; the long drag and the wrap
        // past 360 must still end on the last value, 200.
        drag(dial, 10, 350);
        drag(dial, 350, 370);
        assertEquals(Integer.valueOf(200), touched.get(touched.size() - 1));
    }
}
