/*
 * Fetches the nutrient rows of one recipe. subscribe does not use runQuery; it asks an Invoker
 * wrapping NutrientEntityCommand for the list matching a RecipeId equality condition and emits it
 * once.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.NutrientDao;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.NutrientEntityCommand;
import com.dalrodor.library.device.database.entity.NutrientEntity;
import com.dalrodor.library.device.database.receiver.NutrientReceiver;

import java.util.List;

public class NutrientQuery extends CursorListQuery<List<NutrientEntity>> {

    private long recipeId;

    public NutrientQuery(long recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<NutrientEntity>> emitter) {
        NutrientReceiver receiver = new NutrientReceiver();
        NutrientEntityCommand command = new NutrientEntityCommand(receiver);
        // recipeId is boxed for the equality condition, and the whole list goes out as a single
        // item before completion.
        emitter.onNext(new Invoker<NutrientEntity>(command).queryList(NutrientDao.Properties.RecipeId.eq(Long.valueOf(recipeId))));
        emitter.onComplete();
    }
}
