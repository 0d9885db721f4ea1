package voice.command;

import android.os.Bundle;

import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.VoiceCommandEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android_serialport_api.Mc30Robot;
import cloud.CloudServer;
import com.velronex.device.fragments.manualcook.ManualCookTest;

import static org.junit.Assert.assertEquals;

/**
 * Voice commands (VoiceCommandRouter and its actions) acting on the current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class VoiceCommandTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    @After
    public void resetRobot() {
        Mc30Robot.getInstance().reset();
    }

    /** "Set mode kneading" said on a steam cook screen opens the kneading screen. */
    @Test
    public void setModeOpensThatModeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ManualCookTest.settle();
        activity.getPageController().openFragmentById(205, new Bundle(), false);
        ManualCookTest.settle();
        ManualCookTest.tap(activity.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start));
        ManualCookTest.settle();

        VoiceCommandEntity entity = new VoiceCommandEntity();
        entity.setCommand("action.devices.commands.SetModes");
        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        VoiceCommandEntity.UpdateModelSettings settings = new VoiceCommandEntity.UpdateModelSettings();
        settings.setCookingMode("kneading");
        param.setUpdateModeSettings(settings);
        entity.setParam(param);
        new VoiceCommandRouter(entity, activity.getPageController()).dispatch();
        ManualCookTest.settle();

        assertEquals("ManualCookKneadFragment", ManualCookTest.topScreen(activity));
    }
}
