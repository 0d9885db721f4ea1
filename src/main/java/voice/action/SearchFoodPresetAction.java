/*
 * Handles a spoken food search by reporting the preset and quantity through ControlSender and
 * sending the host to one of three screens by id. A missing or empty preset goes to screen 301,
 * and a plain keyword goes to 303 with the keyword in the bundle. A "type____id" filter goes to
 * 302 after the shared selection state in AppConstants is reset. Filter lookups run through
 * RxHelper and, on success, write AppConstants.categoryFilters or ingredientFilters.
 */
package voice.action;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.download.ControlSender;
import app.download.LocalDataManager;
import app.navigation.FragmentNavigator;
import app.device.core.config.AppConstants;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;
import device.state.BooleanStateOff;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.dalrodor.library.device.database.model.Category;
import com.dalrodor.library.device.database.model.SysIngredientCategory;
import com.dalrodor.library.device.database.receiver.CategoryReceiver;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodPresetAction extends VoiceAction {
    public SearchFoodPresetAction(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        // The top fragment receives a BooleanStateOff event before anything else happens.
        host.getStack().getTopFragment().onEvent(new BooleanStateOff(true));

        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setCurrentCookingMode("COOK");
                        googleAssistantInfoEntity.setCurrentFoodUnit("NO_UNITS");
                        googleAssistantInfoEntity.setModeSetting("idle");
                        // With no parameters, the preset is reported as NONE and no quantity is
                        // set.
                        if (entity.getParam() != null) {
                            googleAssistantInfoEntity.setCurrentFoodPreset(entity.getParam().getFoodPreset());
                            googleAssistantInfoEntity.setCurrentFoodQuantity(entity.getParam().getQuantity());
                        } else {
                            googleAssistantInfoEntity.setCurrentFoodPreset("NONE");
                        }
                    }
                }
        );

        if (entity.getParam() == null
                || TextUtils.isEmpty(entity.getParam().getFoodPreset())) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_redirect_fragment_id", 301);
            host.redirect(bundle);

        } else if (!entity.getParam().getFoodPreset().contains("____")) {
            // Plain search keyword; filters come as "type____id"
            Bundle bundle = new Bundle();
            // Any preset without the four-underscore separator is treated as free text and passed
            // on as the search key.
            bundle.putString("key_search_key", entity.getParam().getFoodPreset());
            bundle.putInt("key_redirect_fragment_id", 303);
            host.redirect(bundle);

        } else {

            // Only the first two parts are used; Long.parseLong throws NumberFormatException if
            // the part after the separator is not a whole number.
            String type = entity.getParam().getFoodPreset().split("____")[0];
            long id = Long.parseLong(entity.getParam().getFoodPreset().split("____")[1]);

            // The observers below add to this list and assign it straight into AppConstants; type
            // matches at most one branch, so at most one lookup runs.
            List<RecipeFilterEntity> filters = new ArrayList();

            if ("meal_type".equals(type)) {
                RxHelper.single(emitter -> {
                    Category category = new CategoryReceiver().query(id);
                    // When nothing is found, no value is emitted, and this branch leaves the
                    // AppConstants filters unchanged.
                    if (category == null) {
                        return;
                    }
                    emitter.onSuccess(category);
                }, new RxHelper.BaseSingleObserver<Category>() {
                    @Override
                    public void onSuccess(@NonNull Category category) {
                        // Html.fromHtml turns the stored name into plain text; the "" +
                        // concatenation turns a null name into the string "null" instead of
                        // failing.
                        RecipeFilterEntity recipeFilterEntity = new RecipeFilterEntity(id, Html.fromHtml("" + category.getName()).toString());
                        filters.add(recipeFilterEntity);
                        // A meal-type filter empties the ingredient filters, so only one kind of
                        // filter is active at a time.
                        AppConstants.categoryFilters = filters;
                        AppConstants.ingredientFilters.clear();
                    }
                });
            }

            if ("ingredient".equals(type)) {
                RxHelper.single(emitter -> {
                    SysIngredientCategory category = LocalDataManager.getInstance().querySysIngredientCategory(id);
                    if (category == null) {
                        return;
                    }
                    emitter.onSuccess(category);
                }, new RxHelper.BaseSingleObserver<SysIngredientCategory>() {
                    @Override
                    public void onSuccess(@NonNull SysIngredientCategory category) {
                        RecipeFilterEntity recipeFilterEntity = new RecipeFilterEntity(id, Html.fromHtml("" + category.getName()).toString());
                        filters.add(recipeFilterEntity);
                        // This mirrors the meal-type branch: the ingredient filter replaces
                        // ingredientFilters and the category filters are cleared.
                        AppConstants.categoryFilters.clear();
                        AppConstants.ingredientFilters = filters;
                    }
                });
            }

            // These resets and the redirect below run straight away; they do not wait for either
            // lookup above to deliver.
            AppConstants.mealTypeHistory.clear();
            AppConstants.ingredientHistory.clear();
            AppConstants.selectedMealType = null;
            AppConstants.selectedIngredient = null;

            Bundle bundle = new Bundle();
            bundle.putInt("key_redirect_fragment_id", 302);
            host.redirect(bundle);

            // The unit is always NO_UNITS, which matches the value reported through ControlSender
            // above.
            AppConstants.quantity = entity.getParam().getQuantity();
            AppConstants.unit = "NO_UNITS";
            AppConstants.foodPreset = entity.getParam().getFoodPreset();

        }
    }
}
