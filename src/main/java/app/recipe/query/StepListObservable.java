/*
 * Loads the step groups of one recipe version and prepares them for display before emitting them
 * as one list. Steps in ramp mode get their device settings attached first, because the generated
 * mode name reads those settings. A step with neither a name nor a description is named from its
 * cooking mode, except scale and turbo. A step that still has no name but has a description takes
 * the description as its name.
 */
package app.recipe.query;

import android.text.TextUtils;

import com.velronex.device.application.DeviceApplication;
import com.dalrodor.library.device.database.command.DeviceSettingEntityCommand;
import com.dalrodor.library.device.database.command.StepEntityCommand;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.receiver.DeviceSettingReceiver;
import com.dalrodor.library.device.database.receiver.StepReceiver;

import app.download.CookModes;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class StepListObservable extends CursorListQuery<List<StepEntity>> {

    private final long recipeId;
    private final long versionId;

    public StepListObservable(long recipeId, long versionId){
        this.recipeId = recipeId;
        this.versionId = versionId;
    }

    private List<StepEntity> queryStepGroups(long recipeId, long versionId) {
        return new StepEntityCommand(new StepReceiver()).queryStepGroupList(recipeId, versionId);
    }

    private List<DeviceSettingEntity> queryDeviceSettings(String mode, long stepId, long versionId) {
        return new DeviceSettingEntityCommand(new DeviceSettingReceiver()).queryDeviceSettingList(mode, stepId, versionId);
    }

    @Override
    public void subscribe(ObservableEmitter<List<StepEntity>> emitter) {
        List<StepEntity> list = queryStepGroups(recipeId, versionId);
        // An empty or missing step list ends the stream with an error, and nothing is emitted.
        if(list == null || list.isEmpty()){
            emitter.onError(new Throwable());
            return;
        }

        for(StepEntity entity : list){
            // Only ramp-mode steps receive settings from this query; other steps keep whatever the
            // step query already set.
            if(entity.isRampMode()){
                entity.setDeviceSettings(queryDeviceSettings(entity.getMode(), entity.getStepId(), versionId));
            }
            // Steps without text get a name built from their cooking mode (scale and turbo excluded)
            if(TextUtils.isEmpty(entity.getName()) && TextUtils.isEmpty(entity.getDescription())){
                if(!TextUtils.isEmpty(entity.getMode())){
                    // The match is case-insensitive, so "Scale" and "TURBO" are also skipped and
                    // those steps stay unnamed unless they have a description.
                    if(!entity.getMode().equalsIgnoreCase("scale") && !entity.getMode().equalsIgnoreCase("turbo")) {
                        entity.setName(CookModes.buildModeName(DeviceApplication.getContext(), entity.getMode(), entity.getDeviceSettings()));
                    }
                }
            }
            // Otherwise fall back to the description, cut to 80 characters
            if (TextUtils.isEmpty(entity.getName()) && !TextUtils.isEmpty(entity.getDescription())) {
                // Runs after the mode-name step, so a generated mode name wins. A 100-character
                // description becomes its first 80 characters plus "...", 83 characters in all,
                // while one of exactly 80 characters is kept whole.
                entity.setName(entity.getDescription().length() > 80 ? entity.getDescription().substring(0, 80) + "..." : entity.getDescription());
            }
        }

        // The modified entities are emitted as one list, then the stream completes.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
