/*
 * Builds CookingModeParams for one mode number at a time and picks the parameters out of the
 * returned list by class. Checked per mode: the timer's default, minimum and maximum in seconds,
 * and the dial's first and last values when it has a dial; the preset temperature; the speed value
 * and whether it can be changed; and the flags and texts of the cooking page. Mode 99 has no set
 * of its own and gets the custom set. The last test gives CookPageFactory a paused device state
 * and reads the title it produced.
 */
package app.veltatra.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import device.control.DeviceStateModel;

/**
 * The limits and defaults that each cook mode's buttons start from (CookingModeParams): timer
 * default and range, temperature, speed, and what the cooking page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CookingModeParamsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first parameter that is an instance of the class, subclasses included. If none
     * matches, it fails with an AssertionError naming the class.
     */
    private static <T extends CookBaseParams> T find(List<CookBaseParams> params, Class<T> type) {
        for (CookBaseParams param : params) {
            if (type.isInstance(param)) {
                return type.cast(param);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Arguments are seconds, in the order default, minimum, maximum, which differs from the order
     * of the getter checks below.
     */
    private static void assertTimer(List<CookBaseParams> params, int defaultSeconds, int minSeconds, int maxSeconds) {
        CookTimerParam timer = find(params, CookTimerParam.class);
        assertEquals(defaultSeconds, timer.getTotalTime());
        assertEquals(maxSeconds, timer.getMaxTime());
        assertEquals(minSeconds, timer.getMinTotalTime());
        int[] range = timer.getTimeRangeArr();
        // An empty range array skips the dial check, so such a mode is checked on its totals
        // alone.
        if (range.length > 0) {
            // the dial offers exactly the mode's span
            assertEquals(minSeconds, range[0]);
            assertEquals(maxSeconds, range[range.length - 1]);
        }
    }

    @Test
    public void turboRunsOneMinuteAtFixedSpeedWithoutHeat() {
        List<CookBaseParams> turbo = new CookingModeParams(5).getParams(context);
        // Turbo: default 20 s within 0 to 60 s. The speed is fixed at 4 and cannot be changed, and
        // the preset temperature is 0.
        assertTimer(turbo, 20, 0, 60);
        CookSpeedParam speed = find(turbo, CookSpeedParam.class);
        assertEquals(4, speed.getSpeedValue());
        assertFalse(speed.isEnable());
        assertEquals(0, find(turbo, CookTemperatureParam.class).getPreTemperature());
    }

    @Test
    public void kettleBoilsAtHundredForOneToTwentyMinutes() {
        List<CookBaseParams> kettle = new CookingModeParams(12).getParams(context);
        // Kettle: default 600 s (10 min) within 60 to 1200 s (1 to 20 min), fixed at 100 degrees.
        assertTimer(kettle, 600, 60, 1200);
        CookTemperatureParam temperature = find(kettle, CookTemperatureParam.class);
        assertEquals(100, temperature.getPreTemperature());
        assertFalse(temperature.isEnable());
        assertTrue(find(kettle, CookingParam.class).isShowScaleItem());
    }

    @Test
    public void steamPreheatsToHundredTwentyForUpToAnHour() {
        List<CookBaseParams> steam = new CookingModeParams(4).getParams(context);
        // Steam: default 1200 s (20 min), up to 3600 s (one hour).
        assertTimer(steam, 1200, 0, 3600);
        assertEquals(120, find(steam, CookTemperatureParam.class).getPreTemperature());
        // the heating entry of the cooking page names the preheat target
        String preheat = find(steam, CookingParam.class).getCookingViewEntityMap().get(7).getCookContentText();
        // The text is passed as the assertion message, so a failure prints what entry 7 actually
        // says.
        assertTrue(preheat, preheat.contains("120"));
    }

    @Test
    public void eggsCookEightMinutesWithSizeAndWaterTips() {
        List<CookBaseParams> eggs = new CookingModeParams(6).getParams(context);
        // Eggs: default 480 s (8 min) within 60 to 1200 s, at 130 degrees, with two tips at the
        // top.
        assertTimer(eggs, 480, 60, 1200);
        assertEquals(130, find(eggs, CookTemperatureParam.class).getPreTemperature());
        assertFalse(find(eggs, CookSpeedParam.class).isEnable());
        CookingParam cooking = find(eggs, CookingParam.class);
        assertTrue(cooking.isShowScaleItem());
        assertEquals(2, cooking.getTopCookingTipList().size());
    }

    @Test
    public void unknownModeIsTheCustomisedModeWithFullSpeedRange() {
        List<CookBaseParams> custom = new CookingModeParams(99).getParams(context);
        // Custom: default 0, maximum 99 × 60 = 5940 s. The speed can be changed, with a range
        // ending at 10, and the turbo item is shown.
        assertTimer(custom, 0, 0, 99 * 60);
        CookSpeedParam speed = find(custom, CookSpeedParam.class);
        assertTrue(speed.isEnable());
        assertEquals(10, speed.getSpeedRange()[speed.getSpeedRange().length - 1]);
        assertTrue(find(custom, CookingParam.class).isShowTurboItem());
    }

    @Test
    public void cookingPageOfAPausedCookWithAHotBowlShowsItCoolingDown() {
        CookingParam cooking = find(new CookingModeParams(4).getParams(context), CookingParam.class);
        // The target is set by hand here, before the page is built from this object.
        cooking.setTargetTemperatureValue(120);
        // the state the page is built for: paused (4), the bowl still at 60 degrees
        DeviceStateModel paused = new DeviceStateModel();
        paused.setTargetLevel(4);
        paused.setPower(60);
        // The factory reports its result through cooking's current view observable, which is read
        // below; the return value is not used.
        new CookPageFactory().createCookingPage(context, cooking, paused, false);
        // The expected title is the library's pausing string, upper-cased with the default locale.
        assertEquals(context.getString(R.string.pausing).toUpperCase(),
                cooking.getCurCookingViewObservable().get().getCookTitleText());
    }
}
