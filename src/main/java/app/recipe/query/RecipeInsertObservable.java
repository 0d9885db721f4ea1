/*
 * Stores a batch of downloaded recipes and reports the newest update time among them. subscribe
 * inserts the recipes first, because the notification is built from the row ids that the insert
 * returns. It then starts the image downloads for the same list and finally derives the
 * last-update string. That string is saved under a per-user key and emitted through onSuccess, so
 * it can be "" when no usable time is found.
 */
package app.recipe.query;

import android.text.TextUtils;

import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

import java.util.Arrays;
import java.util.List;

public class RecipeInsertObservable implements MaybeOnSubscribe<String> {

    private final String userKey;
    private final List<RecipeInfo> recipes;
    /**
     * When set, the stored time is one second after the newest recipe's lastUpdated.
     */
    private final boolean padOneSecond;
    private final String notificationContent;

    public RecipeInsertObservable(String userKey,
                                  List<RecipeInfo> recipes,
                                  boolean padOneSecond,
                                  String notificationContent) {
        this.userKey = userKey;
        this.recipes = recipes;
        this.padOneSecond = padOneSecond;
        this.notificationContent = notificationContent;
    }

    private List<Long> insertRecipes() {
        return new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
    }

    private void saveLastUpdateTime(String userKey, String time) {
        String prefix = "recipe_last_update_time_";
        new MapConfigReceiver().setUpdateTime(prefix + userKey, time);
    }

    private void notifyInserted(List<Long> ids) {
        // A null or empty insert result adds no notification at all.
        if (ids == null || ids.size() == 0) {
            return;
        }

        NotificationEntity entity = new NotificationEntity();
        entity.setAction(-2);
        entity.setContent(notificationContent);
        // The link field carries the inserted ids as text, for example ids 12 and 13 become "[12,
        // 13]".
        entity.setLink(Arrays.toString(ids.toArray(new Long[ids.size()])));
        // A single clock reading serves as both the event timestamp and the message id.
        long timestamp = TimeUtils.clientGetUTCMilliSec();
        entity.setEventTimestamp(timestamp);
        entity.setMessageId(timestamp);
        entity.setFromUserId(UserManager.getInstance().getUserId());
        entity.setEntry(false);
        entity.setPush(false);
        entity.setRead(false);
        entity.setView(false);
        entity.setLanguage(LocalDataManager.getInstance().getLanguage());

        LocalDataManager.getInstance().insertNotification(entity);
    }

    // Latest lastUpdated of the inserted recipes, optionally one second later; stored for the user key
    private String computeLastUpdateTime() {
        // Starting from 0 means any lastUpdated that converts to zero or less never becomes the
        // maximum.
        long time = 0;
        for (RecipeInfo recipe : recipes) {
            long currentTime = TimeUtils.clientUTCStringToUTCLong(
                    recipe.getLastUpdated(), "yyyy-MM-dd HH:mm:ss");
            if (currentTime > time) {
                time = currentTime;
            }
        }

        // If no recipe gave a positive time, nothing is saved and the result is "".
        if (time <= 0) {
            return "";
        }

        // For example, a maximum time T is stored as the string for T + 1000 ms when padding is
        // on, or for T when it is off.
        time = padOneSecond ? time + 1000 : time;
        String lastUpdateTime = TimeUtils.clientUTCLongToUTCString(time,
                "yyyy-MM-dd HH:mm:ss");

        // An empty formatted time is neither saved nor returned as anything but "".
        if (TextUtils.isEmpty(lastUpdateTime)) {
            return "";
        }
        saveLastUpdateTime(userKey, lastUpdateTime);

        return lastUpdateTime;
    }

    @Override
    public void subscribe(MaybeEmitter<String> emitter) {
        List<Long> ids = insertRecipes();
        notifyInserted(ids);

        RecipeResourceDownloader.getInstance().downloadRecipeListImages(recipes);

        String lastUpdateTime = computeLastUpdateTime();

        LogUtils.Jacob("RecipeInsertListObservable.success");
        emitter.onSuccess(lastUpdateTime);
        emitter.onComplete();
    }
}
