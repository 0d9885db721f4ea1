/*
 * A process-wide singleton. Each public method names an event and passes key-value pairs to one
 * private report method. That method builds a map holding the event and the configured device id,
 * adds the pairs, turns the map into JSON and posts it on the event bus as a publish request for
 * the state sub-folder at QoS 1; delivery is left to whoever handles MessagePublishEvent. The
 * voice answer also needs the screen stack to be set, and it reads the language and device model
 * held here. Several methods send the same event: notifyStart and sendStart both send "start", and
 * four input methods send "input".
 */
package app.download;

import app.callback.EntityUpdateCallback;
import app.navigation.FragmentStack;
import device.control.DeviceStateModel;

import com.velronex.device.entity.ExtraInfoEntity;
import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.SerialPortInputEntity;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishEvent;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the device does to the cloud, so the companion app and the voice assistant follow
 * it: each start, pause, resume, stop, finish, step change and screen event is sent as a small JSON
 * report (the event, the device id and the input of the device) over the MQTT client, in the
 * "state" sub-folder of the device's events topic. Voice requests get the assistant's view of the
 * device (GoogleAssistantInfoEntity) instead. Nothing is sent between disconnect and connect.
 */
public class ControlSender {
    /** Events sub-folder the reports go to. */
    public static final String STATE_SUB_FOLDER = "state";
    /**
     * MQTT QoS 1 means at-least-once delivery, so a report may arrive more than once.
     */
    private static final int QOS = 1;

    /**
     * False at first, so nothing is sent until connect is called.
     */
    private boolean connected;
    private FragmentStack fragmentStack;
    private String language;
    private DeviceStateModel deviceState;

    private ControlSender() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading
     * ensures it is created only once.
     */
    private static class Holder {
        private static final ControlSender INSTANCE = new ControlSender();
    }

    public static ControlSender getInstance() {
        return Holder.INSTANCE;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    /**
     * Also drops the screen stack and the device model, so voice requests are ignored until a new
     * stack is set; the language is kept.
     */
    public void release() {
        disconnect();
        fragmentStack = null;
        deviceState = null;
    }

    public void setFragmentStack(FragmentStack fragmentStack) {
        this.fragmentStack = fragmentStack;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The device model the voice reports read; null unbinds it. */
    public void bindDeviceState(DeviceStateModel deviceState) {
        this.deviceState = deviceState;
    }

    /** Whether the remote side may control a device type. */
    public void setControlEnabled(int deviceType, boolean enabled) {
        report("controlEnabled", "deviceType", deviceType, "enabled", enabled);
    }

    public void notifyStart(SerialPortInputEntity input) {
        report("start", input);
    }

    public void notifyStarted(SerialPortInputEntity input) {
        report("started", input);
    }

    public void notifyRestart(SerialPortInputEntity input) {
        report("restart", input);
    }

    public void notifyResume(SerialPortInputEntity input) {
        report("resume", input);
    }

    public void notifyPaused(SerialPortInputEntity input) {
        report("pause", input);
    }

    public void notifyStopped(SerialPortInputEntity input) {
        report("stop", input);
    }

    public void notifyFinished(SerialPortInputEntity input) {
        report("finish", input);
    }

    public void sendStart(SerialPortInputEntity input) {
        report("start", input);
    }

    public void sendPause(SerialPortInputEntity input) {
        report("pause", input);
    }

    public void sendReset(SerialPortInputEntity input) {
        report("reset", input);
    }

    public void sendReady(SerialPortInputEntity input) {
        report("ready", input);
    }

    public void sendFinish(SerialPortInputEntity input) {
        report("finish", input);
    }

    public void sendInput(SerialPortInputEntity input) {
        report("input", input);
    }

    public void sendInputAlt(SerialPortInputEntity input) {
        report("input", input);
    }

    public void sendInputEntity(SerialPortInputEntity input) {
        report("input", input);
    }

    public void sendCommand(SerialPortInputEntity input) {
        report("input", input);
    }

    public void sendWithFlag(SerialPortInputEntity input, boolean flag) {
        // Sends the input under "input" beside the flag, with the same event name as sendInput.
        report("input", "input", input, "flag", flag);
    }

    public void sendScaleStart(SerialPortInputEntity input, boolean started) {
        report("scale", "input", input, "started", started);
    }

    /**
     * The given deviceId replaces the configured one in the report, because the pairs are put
     * after it.
     */
    public void sendFinish(String deviceId) {
        report("finish", "deviceId", deviceId);
    }

    public void sendStop(String deviceId) {
        report("stop", "deviceId", deviceId);
    }

    public void sendStepChange(String deviceId) {
        report("step", "deviceId", deviceId);
    }

    public void reportCookDone(String deviceId) {
        report("cookDone", "deviceId", deviceId);
    }

    public void reportDialogDismiss(String deviceId) {
        report("dialogDismiss", "deviceId", deviceId);
    }

    public void reportOverwrite(String deviceId) {
        report("overwrite", "deviceId", deviceId);
    }

    public void reportRefresh(String deviceId) {
        report("refresh", "deviceId", deviceId);
    }

    public void reportReset(String deviceId) {
        report("reset", "deviceId", deviceId);
    }

    public void reportScaleState(String deviceId, boolean active) {
        report("scale", "deviceId", deviceId, "active", active);
    }

    /** Reports the cook mode the device shows. */
    public void send(int mode) {
        report("mode", "mode", mode);
    }

    public void update(int mode, boolean running) {
        report("mode", "mode", mode, "running", running);
    }

    public void sendDeviceInfo(Object deviceInfo) {
        report("deviceInfo", "info", deviceInfo);
    }

    /**
     * Answers a voice request: the assistant's view of the device, changed by the callback, is
     * sent with the input.
     */
    public void send(SerialPortInputEntity input, EntityUpdateCallback callback) {
        // Without a stack there is nothing to describe, so the request is dropped before the
        // callback runs.
        if (fragmentStack == null) {
            LogUtils.TGI("voice report dropped: no screen stack");
            return;
        }
        GoogleAssistantInfoEntity info = new GoogleAssistantInfoEntity(
                new ExtraInfoEntity(0, 0, language), fragmentStack, deviceState);
        // The callback changes the entity before it is serialised, so whatever it sets is what
        // gets sent.
        callback.update(info);
        report("assistant", "input", input, "assistant", info);
    }

    private void report(String event, SerialPortInputEntity input) {
        report(event, "input", input);
    }

    private void report(String event, Object... keyValues) {
        // Checked before any other work, so calls made while disconnected cost nothing and are not
        // queued for later.
        if (!connected) {
            return;
        }
        Map<String, Object> report = new HashMap<>();
        report.put("event", event);
        // Read on each report, so a changed serial property shows up in the next report.
        report.put("deviceId", DeviceConfig.getDeviceId());
        // Pairs are read two at a time, and a trailing key without a value is left out. A key that
        // repeats "event" or "deviceId" overrides it: reportCookDone("A1") sends deviceId "A1".
        // Each key must be a String, or the cast fails.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            report.put((String) keyValues[i], keyValues[i + 1]);
        }
        EventBus.getDefault().post(new MessagePublishEvent(STATE_SUB_FOLDER, JsonUtils.toJson(report), QOS));
    }
}
