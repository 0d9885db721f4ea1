/*
 * Static lookups only. The identity values all come from the serial number: the device id, key id
 * and config key are that serial, and the GUID is a name-based UUID of it, so changing the serial
 * property changes all of them together. The rest are fixed or system values, plus small helpers
 * for the time dial and for logging command frames.
 */
package app.download;

import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's identity and run settings: serial number, ids and keys sent to the cloud, which
 * cloud API version is used, whether the serial port drives the robot, and the time dial of the
 * test screen.
 * <p>
 * Settings (Java system properties, read on each call, so a change applies to the next request):
 * {@code mc30.api.version} ("1" for the v1 endpoints, else v2), {@code mc30.serial} (serial number,
 * else the system's), {@code mc30.serialport.enabled} ("false" turns serial output off).
 */
public class DeviceConfig {

    /** The model name the cloud knows this device by. */
    public static final String DEVICE_MODEL = "MC30";

    private DeviceConfig() {
    }

    /**
     * Whether the v1 cloud endpoints are used (else v2).
     */
    public static boolean useApiV1() {
        // Only the exact text "1" selects v1; an unset property reads as "2".
        return "1".equals(System.getProperty("mc30.api.version", "2"));
    }

    /**
     * Whether commands go out to the serial port.
     */
    public static boolean isSerialPortEnabled() {
        // Only the exact lower-case text "false" turns output off; "FALSE" or any other text keeps
        // it on.
        return !"false".equals(System.getProperty("mc30.serialport.enabled", "true"));
    }

    /**
     * The serial number printed on the device.
     */
    public static String getSerialNumber() {
        String serial = System.getProperty("mc30.serial");
        // An empty property counts as unset and falls back to the system serial.
        if (serial == null || serial.isEmpty()) {
            serial = Build.SERIAL;
        }
        return serial;
    }

    /**
     * The id the cloud knows this device by (its serial number).
     */
    public static String getDeviceId() {
        return getSerialNumber();
    }

    /**
     * The key id sent in X-Key-Id: the device's keys are registered under its id.
     */
    public static String getKeyId() {
        return getDeviceId();
    }

    /**
     * The key of this device's IoT configuration (topics, client and server ids).
     */
    public static String getConfigKey() {
        return getDeviceId();
    }

    /**
     * A stable unique id of this device, derived from its id.
     */
    public static String getGuid() {
        // nameUUIDFromBytes builds a type 3 UUID from an MD5 of the bytes, so the same device id
        // always gives the same GUID.
        return UUID.nameUUIDFromBytes(getDeviceId().getBytes()).toString();
    }

    public static String getDeviceModel() {
        return DEVICE_MODEL;
    }

    public static String getHardwareVersion() {
        return Build.HARDWARE;
    }

    /**
     * The current language tag (e.g. "en-GB"), as sent in Accept-Language.
     */
    public static String getCurrent() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The language token sent in Accept-Language; the same tag as getCurrent.
     */
    public static String getToken() {
        return getCurrent();
    }

    /**
     * Turns a step of the time dial into milliseconds: 1 s steps up to 1 min, 10 s steps up to
     * 10 min, then 30 s steps.
     */
    public static long encodeTime(int step) {
        long seconds;
        // Steps 0 to 60 map straight to seconds and negative steps clamp to 0: step 45 gives 45
        // 000 ms.
        if (step <= 60) {
            seconds = Math.max(step, 0);
        } else if (step <= 114) {
            // Step 61 gives 70 s, and step 114 gives 600 s, the 10 min end of this band.
            seconds = 60 + (step - 60) * 10L;
        } else {
            // Step 115 gives 630 s, which is 630 000 ms.
            seconds = 600 + (step - 114) * 30L;
        }
        return seconds * 1000L;
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000L;
        // Minutes are not wrapped into hours and partial seconds are cut off: 630 000 ms gives
        // "10:30", and 6 000 000 ms gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The hex text of a command frame as logged: its run time in milliseconds, then its bytes.
     */
    public static String buildFrame(long time, byte[] data) {
        // The time is written as eight upper-case hex digits with zero padding: 1000 gives
        // "000003E8".
        StringBuilder builder = new StringBuilder(String.format(Locale.US, "%08X", time));
        if (data != null) {
            for (byte b : data) {
                // Masking keeps each byte within 0 to 255, which is two hex digits, so -1 gives
                // "FF". A null array gives just the time.
                builder.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }
}
