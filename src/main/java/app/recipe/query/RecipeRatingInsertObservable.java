/*
 * Applies one page of rating updates for a language and works out the next sync time. subscribe
 * first writes the ratings through the rating command, then scans their lastUpdated strings for
 * the newest time. That time is saved under a per-language key and emitted as a single value
 * before completing. A null or empty page, or one without a usable time, emits an empty string and
 * saves nothing.
 */
package app.recipe.query;

import android.text.TextUtils;

import com.dalrodor.library.device.database.command.RecipeRatingCommand;
import com.dalrodor.library.device.database.info.RecipeRatingInfo;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Writes one page of recipe ratings from the cloud into the recipes of the language, then emits
 * the newest lastUpdated among them as the next sync time (one second later on the last page, so
 * the newest rating is not fetched again), or an empty string if none can be found. The time is
 * saved per language, where DataSyncManager reads it at its next start.
 */
public class RecipeRatingInsertObservable extends CursorListQuery<String> {

    private final String language;
    private final List<RecipeRatingInfo> ratings;
    /**
     * When true, the saved time is one second past the newest rating.
     */
    private final boolean inclusive;

    public RecipeRatingInsertObservable(String language, List<RecipeRatingInfo> ratings, boolean inclusive) {
        this.language = language;
        this.ratings = ratings;
        this.inclusive = inclusive;
    }

    /**
     * Worked example: with newest = 5000 ms and inclusive set, 6000 ms is formatted and saved;
     * without inclusive, 5000 ms is used as is.
     */
    private String computeLastUpdateTime() {
        long newest = 0;
        for (RecipeRatingInfo rating : ratings) {
            // Null entries in the page are skipped instead of failing the whole page.
            if (rating == null) {
                continue;
            }
            long time = TimeUtils.clientUTCStringToUTCLong(rating.getLastUpdated(), "yyyy-MM-dd HH:mm:ss");
            if (time > newest) {
                newest = time;
            }
        }
        // No rating produced a positive time, so nothing is saved and the caller gets "".
        if (newest <= 0) {
            return "";
        }
        String utcString = TimeUtils.clientUTCLongToUTCString(inclusive ? newest + 1000L : newest, "yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(utcString)) {
            return "";
        }
        // The time is saved only on this path, before it is returned, so the stored value always
        // matches the emitted one.
        new MapConfigReceiver().setUpdateTime("recipe_rating_last_update_time_" + language, utcString);
        return utcString;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // A null or empty page never reaches the database and emits "".
        if (ratings != null && !ratings.isEmpty()) {
            // If the update throws, Observable.create routes it to onError and no time is saved.
            new RecipeRatingCommand(new RecipeReceiver()).update(ratings, language);
            emitter.onNext(computeLastUpdateTime());
        } else {
            emitter.onNext("");
        }
        // The emitter always gets exactly one value before completing.
        emitter.onComplete();
    }
}
