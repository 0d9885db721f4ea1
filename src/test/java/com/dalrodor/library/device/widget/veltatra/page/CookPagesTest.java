package com.dalrodor.library.device.widget.veltatra.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookVideoParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookBottomTimerView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.veltatra.range.CustomTimeRange;

/**
 * Setting a parameter on a cook page: while nothing cooks a new speed goes to the device at once;
 * during a cook it waits behind the confirm button, and is dropped when not confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CookPagesTest {

    @Test
    public void aSpeedChangeDuringACookWaitsForTheConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookSpeedParam speed = new CookSpeedParam(2);
        speed.setSpeedRange(CustomTimeRange.speedRange);
        speed.setSpeedLimitRange(CustomTimeRange.speedLimitRange);
        ObservableField<Integer> deviceSpeed = new ObservableField<>(2);
        speed.setSpeedObservable(deviceSpeed);
        // built as the cook page factory builds the guided speed page
        CookPageSpeedGuidedView page = new CookPageSpeedGuidedView(activity, speed);
        page.setCookParams(speed);
        View confirm = page.findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);

        page.setChangeCookParamDirectly(false);
        page.add();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(2, (int) deviceSpeed.get());

        page.onConfirmJogDialParamChanged();
        assertEquals(3, (int) deviceSpeed.get());
        assertEquals(View.GONE, confirm.getVisibility());

        page.add();
        page.revertValueChanged();
        page.onConfirmJogDialParamChanged();
        assertEquals(3, (int) deviceSpeed.get());

        page.setChangeCookParamDirectly(true);
        page.add();
        assertEquals(4, (int) deviceSpeed.get());
    }

    /** A paused cook's bottom timer keeps showing its running time, not its total. */
    @Test
    public void aPausedCooksTimerShowsItsRunningTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookTimerParam timer = new CookTimerParam(5, 0);
        ObservableField<Integer> deviceState = new ObservableField<>(2);
        timer.setDeviceStateObservableField(deviceState);
        CookBottomTimerView view = new CookBottomTimerView(activity);
        view.initCookTimerParam(timer);
        timer.setInitDeviceState(2);
        timer.setInitTimeSeconds(300000, 180000);
        ShadowLooper.idleMainLooper();
        TextView minutes = view.findViewById(R.id.lib_widget_view_bottom_timer_control_tv_minute_value);
        assertEquals("03", minutes.getText().toString());

        deviceState.set(4);
        ShadowLooper.idleMainLooper();
        assertEquals("03", minutes.getText().toString());
    }

    /** A running time of an hour or more keeps its hour, counted into the minutes: 1 h 2 min 5 s shows 62:05. */
    @Test
    public void anHourLongTimerKeepsItsHour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookTimerParam timer = new CookTimerParam(2, 0, 0);
        CookBottomTimerView view = new CookBottomTimerView(activity);
        view.initCookTimerParam(timer);
        timer.setInitDeviceState(2);
        timer.setInitTimeSeconds(7200000, 3725000);
        ShadowLooper.idleMainLooper();
        TextView minutes = view.findViewById(R.id.lib_widget_view_bottom_timer_control_tv_minute_value);
        assertEquals("62", minutes.getText().toString());
    }

    /** The bottom timer lets go of its param when taken off the screen and observes it again when put back. */
    @Test
    public void aDetachedTimerLetsGoOfItsParam() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CookTimerParam timer = new CookTimerParam(5, 0);
        CookBottomTimerView view = new CookBottomTimerView(activity);
        view.initCookTimerParam(timer);
        parent.addView(view);
        parent.removeView(view);
        assertFalse(timer.hasObservers());
        parent.addView(view);
        assertTrue(timer.hasObservers());
    }

    /** A raw-resource video page starts its video after showing the thumbnail, as a URL one does. */
    @Test
    public void aRawVideoPageStartsPlaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookPageVideoView page = new CookPageVideoView(activity);
        activity.setContentView(page);
        page.setCookParams(new CookVideoParam(R.drawable.lib_res_svg_edit));
        ShadowLooper.idleMainLooper();
        PlayerView player = page.findViewById(R.id.view_video_page_player_view);
        assertTrue(player.getPlayer().getPlayWhenReady());
        page.reset();
    }
}
