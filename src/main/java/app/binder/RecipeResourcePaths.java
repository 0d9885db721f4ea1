/*
 * Both paths are public, non-final static strings read from the system properties once, when the
 * class loads, so later property changes are not seen; the private constructor prevents instances.
 */
package app.binder;

/**
 * Folders on the device where recipe resources are kept: RECIPE_ROOT_PATH holds one folder per
 * recipe translation (Thumbnail, DetailsImage, Download, StepGroup), ICON_ROOT_PATH the
 * ingredient category icons. Both are settings: a run may point them at another folder with the
 * system properties mc30.recipe.root and mc30.icon.root.
 */
public class RecipeResourcePaths {

    public static String RECIPE_ROOT_PATH = System.getProperty("mc30.recipe.root", "/sdcard/recipe/");

    public static String ICON_ROOT_PATH = System.getProperty("mc30.icon.root", "/sdcard/icon/");

    private RecipeResourcePaths() {
    }
}
