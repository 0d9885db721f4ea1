/*
 * Applies a server list of deleted recipes to the local store and returns a sync marker. subscribe
 * first deletes every listed recipe id. computeLastUpdateTime then finds the newest lastUpdated
 * among the entries, formats it, stores it for the user and emits it. An empty string is emitted
 * when no usable time exists.
 */
package app.recipe.query;

import android.text.TextUtils;

import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.entity.DeletedRecipeEntity;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DeletedRecipeSync extends CursorListQuery<String> {

    private final List<DeletedRecipeEntity> deletedRecipes;
    private final String userId;
    /**
     * When true, the stored marker is set one second past the newest deletion time.
     */
    private final boolean inclusive;

    public DeletedRecipeSync(String userId,
                             List<DeletedRecipeEntity> deletedRecipes,
                             boolean inclusive) {
        this.userId = userId;
        this.deletedRecipes = deletedRecipes;
        this.inclusive = inclusive;
    }

    private void saveUpdateTime(String userId, String updateTime) {
        // One key per user, so each user keeps a separate marker.
        String key = "recipe_delete_last_update_time_" + userId;
        MapConfigReceiver receiver = new MapConfigReceiver();
        receiver.setUpdateTime(key, updateTime);
    }

    private String computeLastUpdateTime() {
        long newest = 0;
        for (DeletedRecipeEntity deletedRecipeEntity : deletedRecipes) {
            // Each entry's time is parsed to epoch milliseconds in the same pattern used for
            // output, and the largest value wins.
            long time = TimeUtils.clientUTCStringToUTCLong(deletedRecipeEntity.getLastUpdated(), "yyyy-MM-dd HH:mm:ss");
            if (time > newest) {
                newest = time;
            }
        }
        // newest stays 0 when the list is empty or no date parses to a positive value.
        if (newest <= 0) {
            return "";
        }
        // Shift by one second so the latest deleted entry is not fetched again.
        String utcString = TimeUtils.clientUTCLongToUTCString(
                inclusive ? newest + 1000L : newest,
                "yyyy-MM-dd HH:mm:ss"
        );
        if (TextUtils.isEmpty(utcString)) {
            return "";
        } else {
            // The marker is saved only when formatting produced text, so a failed conversion
            // leaves any stored value untouched.
            saveUpdateTime(userId, utcString);
            return utcString;
        }
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<String> emitter) {
        List<Long> recipeIds = new ArrayList<>();
        for (DeletedRecipeEntity deletedRecipeEntity : deletedRecipes) {
            recipeIds.add(deletedRecipeEntity.getId());
        }
        new RecipeReceiver().deleteByRecipeIds(recipeIds);
        emitter.onNext(computeLastUpdateTime());
        emitter.onComplete();
    }

}
