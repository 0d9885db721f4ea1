/*
 * Plain mutable statics shared by the whole process, with no locking: any screen or worker reads
 * and overwrites them directly. The filter lists, caches and selections start empty or null and
 * hold only what other code stores in them. The broker URL and LED root are resolved once, when
 * the class is first loaded, so setting the system properties later has no effect.
 */
package app.device.core.config;

import com.velronex.device.entity.RecipeFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the app shares process-wide: the device's identity and firmware version as the serial
 * line reports them, folders, the recipe filters the user or a voice command picked, and the
 * settings that point the device I/O somewhere else than the robot's own hardware and cloud (the
 * MQTT broker URL and the root folder of the LED nodes). Those two take the Java system
 * properties {@code mc30.mqtt.url} and {@code mc30.led.root} when set, else the device's values.
 */
public final class AppConstants {

    /**
     * Holds only statics, so it is never instantiated.
     */
    private AppConstants() {
    }

    /**
     * Id the serial commands carry for this device: the hex map of the fields its operation frames
     * hold (bytes 0x4F 0x42), which the frames built from it read.
     */
    public static String deviceId = "4F42";

    /** MCU firmware version from the last status frame. */
    public static int versionNumber;

    /** MQTT broker the IoT worker connects to. */
    public static String MQTT_SERVER_URL = System.getProperty("mc30.mqtt.url", "ssl://mqtt.googleapis.com:8883");

    /** Prefix put before each LED node path: empty on the device, a folder in runs off the device. */
    public static String LED_NODE_ROOT = System.getProperty("mc30.led.root", "");

    /**
     * CACHE_FOLDER copies this value once, at class load. Because DOWNLOAD_PATH is not final, it
     * is not a compile-time constant, so reassigning it afterwards does not change CACHE_FOLDER.
     */
    public static String DOWNLOAD_PATH = "/sdcard/Download/";
    public static String UPDATE_DIR = "/sdcard/update/";

    public static String USER_ID = "";

    /** How the update check runs (0 on start, other values when the user asks). */
    public static int checkUpdateMode;

    /**
     * These are live lists shared by reference: callers add to and clear these same instances, so
     * anyone holding one keeps seeing later changes.
     */
    public static List<RecipeFilterEntity> categoryFilters = new ArrayList<>();
    public static List<RecipeFilterEntity> complexityFilters = new ArrayList<>();
    public static List<RecipeFilterEntity> ingredientFilters = new ArrayList<>();
    public static List<RecipeFilterEntity> ratingFilters = new ArrayList<>();
    public static List<RecipeFilterEntity> mealTypeFilters = new ArrayList<>();
    public static List<RecipeFilterEntity> mealTypeHistory = new ArrayList<>();
    public static List<RecipeFilterEntity> ingredientHistory = new ArrayList<>();
    /**
     * Single picks stay null until something selects them, so readers must handle null.
     */
    public static RecipeFilterEntity selectedMealType;
    public static RecipeFilterEntity selectedIngredient;
    public static RecipeFilterEntity minDurationFilter;
    public static RecipeFilterEntity maxDurationFilter;
    public static boolean videoOnly;

    /** Food preset, quantity and unit of the last voice search. */
    public static String foodPreset;
    /**
     * Zero and null until a voice search fills them.
     */
    public static int quantity;
    public static String unit;

    /** Query results kept between screens; cleared when the local data is reloaded. */
    public static List<Object> firstCache = new ArrayList<>();
    /**
     * Like firstCache, these list instances are shared by reference, and the two values below stay
     * null until something is cached.
     */
    public static List<Object> secondCache = new ArrayList<>();
    public static List<Object> thirdCache = new ArrayList<>();
    public static Object firstCachedValue;
    public static Object secondCachedValue;

    // Constants of the factory reset: the folder of downloaded recipe files that it wipes and the
    // settings key under which the factory recipes' translation ids outlive it.

    /**
     * Folder of the downloaded recipe files.
     */
    public static final String CACHE_FOLDER = DOWNLOAD_PATH;

    /**
     * Settings key of the factory recipes' translation ids.
     */
    public static final String TRANSLATION_KEY = "sp_factory_recipe_translation_ids";
}
